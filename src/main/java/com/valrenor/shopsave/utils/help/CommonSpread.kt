/*
 * Shared helpers for login checks, returning home, language and currency checks, reading assets,
 * and formatting addresses, SKUs, order statuses and countdown digits. Login state is read from
 * whether the stored user token is non-empty. goHome posts a JUMP_MAIN event before it starts
 * MainActivity.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import app.config.AppRuntimeCache
import app.event.IntObjectTag
import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.eventbus.ETag7100Jump
import org.greenrobot.eventbus.EventBus
import unnamed.SharedPrefsUtil
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 判断是否登陆
 */
fun isLogin(context: Context? = null, needGoLogin: Boolean = false, loginType: Int = 0): Boolean {
    val isLogin = !TextUtils.isEmpty(SharedPrefsUtil.getUserToken(BaseApplication.INSTANCE))
    // The login screen opens only when the user is logged out, needGoLogin is true and a context
    // is given. The function still returns false, so the caller must stop its own action.
    if (!isLogin && needGoLogin && context != null) {  //没登陆去登录
        LoginActivity.start(context, loginType)
    }
    return isLogin
}

fun goHome(context: Context) {
    EventBus.getDefault().post(IntObjectTag(ETag7100Jump.JUMP_MAIN, 0))
    MainActivity.start(context, 0)
}

//去除空格
fun String.clearBlank(): String {
    if(TextUtils.isEmpty(this)) return ""
    // Trim removes outer whitespace, and then every inner space is dropped, so " a b " becomes
    // "ab".
    return this.trim().replace(" ","")
}

//是否是美元
fun isUSD(context: Context) = AppRuntimeCache.getInstance().getCurrency(context).code.uppercase() == "USD"

/**
 * 判断语言是否支持  支持英文 西班牙文 葡萄牙文 俄文
 */
fun langIsSupport(language: String): String {

    // Matching ignores case, so "es" gives "ES". Any other value, including an empty string, falls
    // back to "EN".
    val lang = when (language.uppercase()) {
        "EN" -> "EN"
        "ES" -> "ES"
        "PT" -> "PT"
        "RU" -> "RU"
        else -> "EN"
    }
    DebugLog.logInfo("langIsSupport", "language：$language -> lang:$lang")
    return lang
}

/**
 * 是否是debug
 */
fun isDebug() = DebugLog.loggingEnabled
/**
 * 获取assets目录下面的文件内容
 */
fun getFromAssets(context: Context, fileName: String): String {
    val result = ""
    try {
        val inputReader = InputStreamReader(context.resources.assets.open(fileName))
        BufferedReader(inputReader).use { bufReader ->
            var content = ""
            while (true) {
                // Lines are joined with no separator, so line breaks from the file are lost. The
                // loop ends by returning the text from inside use, which closes the reader.
                val line = bufReader.readLine() ?: return content
                content += line
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This is reached only after an exception, so a failed read gives an empty string.
    return result
}

/**
 * addressBean 转字符串显示
 */
fun addressBean2String(bean: AddressBean?): String {
    // A null bean gives "". Non-empty parts are joined by commas with no spaces, in this order:
    // detailAddress, street, area, city, provice, langName.
    bean?.run {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(detailAddress)) sb.append(detailAddress)
        if (!TextUtils.isEmpty(street)) {
            if (!TextUtils.isEmpty(sb.toString())) sb.append(",")
            sb.append(street)
        }
        if (!TextUtils.isEmpty(area)) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(area)
        }

        if (!TextUtils.isEmpty(city)) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(city)
        }

        if (!TextUtils.isEmpty(provice)) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(provice)
        }

        if (!TextUtils.isEmpty(langName)) {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(langName)
        }
        return sb.toString()
    }
    return ""
}
//获取商品详情的sku
fun getSkuShowString(sku: String?): String {
    if(TextUtils.isEmpty(sku)) return ""
    // Dashes become commas, and everything up to the first comma is dropped: "Red-XL-Cotton"
    // becomes "XL,Cotton". With no separator, indexOf gives -1 + 1 = 0, and the whole string is
    // returned.
    var string = sku?.replace("-",",")
    var index = string!!.indexOf(",")+1
    return string.substring(index)
}

//获取订单的状态
fun getSelfOrderStatus(context: Context,status: Int): String {
    var string = ""
    // Codes outside 0 to 7 match no branch and return "".
    when(status){
        0 -> string = context.getString(R.string.unpaid)
        1 -> string = context.getString(R.string.paid)
        2 -> string = context.getString(R.string.shipped)
        3 -> string = context.getString(R.string.completed)
        4 -> string = context.getString(R.string.in_dispute)
        5 -> string = context.getString(R.string.refunding)
        6 -> string = context.getString(R.string.refunded)
        7 -> string = context.getString(R.string.closed)
    }
    return string
}

//获得订单color
fun getSelfOrderStatusColor(status: Int): Int {
    return Color.parseColor("#0091FF")
}

//倒计时补全数字
fun completeDoubleDigits(value:Long):String{
    // Pads to two digits for the timer: 5 becomes "05" and 12 stays "12".
    return if(value<10) "0$value"  else value.toString()
}
