/*
 * Requests a Long value for a product from the link/generateCvParam endpoint and returns it to
 * CvParamView together with the caller's op code. Fixed fields and a constant deviceType go into a
 * map, and the optional strings and JSON object are added only when they are non-empty. An aeFlag
 * is then set from whether a given package is installed. The map becomes the body of
 * postLinkGenerateCvParam, wrapped by ContextBinder.bindContext and observed by a BaseObserver
 * that forwards errors and loading changes tagged with the path.
 */
package app.shop.request

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.click.ContextBinder
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.BaseData

/**
 * 生成Cv参数
 */
class CvParamPresenter(
    private val context: Context,
    val view: CvParamView
) : CvParamApi {

    /**
     * 发起生成Cv参数请求.
     *
     * @param op 回调时原样返回
     * @param currency 货币类型
     * @param lang 语言
     * @param productId 商品id
     * @param promoLink 推广链接
     * @param transferField 转换字段
     */
    override fun generateCvParam(
        op: Int,
        af2: Long,
        currency: String,
        lang: String,
        productId: Long,
        shopType: Int,
        time: String,
        promoLink: String,
        transferField: JSONObject?,
        promotionFlag: String?,
        promotionType: String?,
        activityType: String?
    ) {
        val param = mutableMapOf<String, Any>(
            "af2" to af2,
            "currency" to currency,
            "lang" to lang,
            "productId" to productId,
            "shopType" to shopType,
            "time" to time,
            "deviceType" to "android"
        )

        // TextUtils.isEmpty is true for null or zero length, so an empty value leaves its key out,
        // while a string made only of spaces is still sent.
        if (!TextUtils.isEmpty(promoLink)) {
            param["promoLink"] = promoLink
        }
        if (promotionFlag != null && !TextUtils.isEmpty(promotionFlag)) {
            param["promotionFlag"] = promotionFlag
        }
        if (promotionType != null && !TextUtils.isEmpty(promotionType)) {
            param["promotionType"] = promotionType
        }
        if (activityType != null && !TextUtils.isEmpty(activityType)) {
            param["activityType"] = activityType
        }

        // A JSON object with no entries is left out in the same way.
        if (transferField != null && !transferField.isEmpty()) {
            param["transferField"] = transferField

        }

        // 检查是否安装了 AliExpress 应用
        var aeInstalled = false
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the catch
            // block is the not-installed path and only writes a log line.
            if (context.packageManager.getPackageInfo("com.alibaba.aliexpresshd", 0) != null) {
                aeInstalled = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLog.logDebug("OtherAppPackageUtil", "没有对应的app dont have: " + "com.alibaba.aliexpresshd")
        }
        // aeFlag is 2 when the package was found and 1 otherwise, including when the lookup threw.
        if (aeInstalled) {
            param["aeFlag"] = 2
        } else {
            param["aeFlag"] = 1
        }

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .postLinkGenerateCvParam(param))
            .subscribe(object : BaseObserver<Long>(context, "link/generateCvParam") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("link/generateCvParam", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("link/generateCvParam", loading)
                }

                override fun onSuccess(data: BaseData<Long>, code: Int) {
                    // op is never sent to the server; it is captured from the call and handed back
                    // unchanged with the result.
                    view.onCvParamGenerated(op, data.data)
                }
            })

    }
}
