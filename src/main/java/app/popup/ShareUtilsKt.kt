/*
 * Extension that returns the bean's packageName and ignores all other parameters.
 */
package app.popup

import android.content.Context
import com.valrenor.shopsave.bean.ShareRvBean

/** 返回包名；其余字符串参数为空值校验时使用的参数名. */
fun ShareRvBean.packageName(context: Context, contextLabel: String, text: String, textLabel: String, packageLabel: String): String {
    return packageName
}
