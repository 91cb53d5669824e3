/*
 * Produces a tracked store link. getAldeRelSubid checks its input, picks the query-parameter name
 * from the shop type, and stores the link and type. It then calls generateCvParam with fixed
 * values and the current user id. generateCvParam builds a request map, sends it through
 * RetorfitTools with BaseObserver, and on success appends the returned value to the stored link.
 * Results, failures and loading state reach only the listener given to setOnCvListener, and with
 * none set they are dropped. The link, parameter name and type are read from fields when the
 * response arrives, not captured when the request is sent.
 */
package com.valrenor.shopsave.utils.cv

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class CvUtils(val context: Context) {
    companion object {
        /**
         * Query-parameter name used only when shopType is 1.
         */
        private const val SUB_ALDEREL = "subid"
        /**
         * Query-parameter name used for every shopType other than 1.
         */
        private const val SUB_AWIN = "pref1"
    }

    private val TAG = "CvUtils"
    private var mSubString = SUB_ALDEREL
    private var mOldLink = ""
    /**
     * Passed back unchanged as the second argument of OnCvListener.result.
     */
    private var mType = 0

    /** 请求参数缓存*/
    private val mRequestParameter = AppRuntimeCache.getInstance().getRequestParameter(context)

    /** 时间转换类*/
    private val mXFormatTimeUtil = XFormatTimeUtil()

    /** CV监听*/
    private var mOnCvListener: OnCvListener? = null

    /**
     * CV监听
     * 成功、失败、处理回调
     */
    interface OnCvListener {
        /**
         * 成功回调
         * @param link 链接
         * @param type 类型
         */
        fun result(link: String, type: Int)

        /**
         * 失败回调
         * @param code 错误码
         * @param errorMsg 错误信息
         */
        fun onFailure(code: Int, errorMsg: String?)

        /**
         * @param isLoading 加载状态
         */
        fun onProgress(isLoading: Boolean)
    }

    /**
     * 设置CV监听器
     * @param listener OnCvListener 监听器
     */
    fun setOnCvListener(listener: OnCvListener) {
        // Replaces any earlier listener. The listener is called through ?., so clearing it is not
        // possible here, and an unset listener makes every callback a no-op.
        this.mOnCvListener = listener
    }

    /**
     * 生成cv参数值
     * @param shopType 商店类型
     * @param storeLink String
     * @param type Int 类型
     */
    fun getAldeRelSubid(shopType: Int?, storeLink: String?, type: Int = 0) {
        //数据校验
        if (shopType == null || storeLink == null || TextUtils.isEmpty(storeLink)) {
            // A null shop type or a null or empty link fails with code -1 before any field is
            // changed.
            Jlog.e(TAG, "shopType or storeLink error, storeLink:$storeLink shopType:$shopType")
            mOnCvListener?.onFailure(
                -1,
                context.getString(R.string.abnormal_parameter)
            )
            return
        }

        // Only 1 selects "subid"; 0, 2 or any other value selects "pref1".
        mSubString = when (shopType) {
            1 -> {
                //Alderel
                SUB_ALDEREL
            }
            else -> {
                //Awin
                SUB_AWIN
            }
        }
        this.mOldLink = storeLink
        this.mType = type

        //当前用户id
        val userId = AppRuntimeCache.getInstance().getUserInfo(context).userId
        // At this point the fields are already updated. An empty user id returns without calling
        // the listener, so the caller gets neither a result nor a failure.
        if (TextUtils.isEmpty(userId)) {
            Jlog.e(TAG, "生成CV时 userId为空")
            return
        }

        // productId -1 and the empty strings below fail the checks in generateCvParam and are left
        // out of the request. af2 -1 is always sent, and dp 1 is included.
        val af2 = -1L
        val currency = mRequestParameter.currency
        val lang = mRequestParameter.lang
        val time = mXFormatTimeUtil.nowTime3
        val productId = -1L
        // The shopType sent to the server is always 2, whatever shop type the caller passed.
        val cvShopType = 2
        val promoLink = ""
        val transferField: JSONObject? = null
        val promotionFlag = ""
        val promotionType = ""
        val activityType = ""
        val dp = 1
        generateCvParam(
            af2,
            currency,
            lang,
            productId,
            cvShopType,
            time,
            promoLink,
            transferField,
            promotionFlag,
            promotionType,
            activityType,
            userId,
            dp
        )
    }


    /**
     * 生成cv参数
     * @param af2 long
     * @param currency String 币种
     * @param lang String 语言
     * @param productId Long 商品id
     * @param shopType Int 商店类型
     * @param time String 时间
     * @param promoLink String
     * @param transferField JSONObject?
     * @param promotionFlag String
     * @param promotionType String
     * @param activityType String
     * @param af String 用户id
     * @param dp Int
     */
    private fun generateCvParam(
        af2: Long,
        currency: String,
        lang: String,
        productId: Long,
        shopType: Int,
        time: String,
        promoLink: String? = "",
        transferField: JSONObject? = null,
        promotionFlag: String? = "",
        promotionType: String? = "",
        activityType: String? = "",
        af: String? = "",
        dp: Int = 0
    ) {
        //定义一个值可为多种类型对象的map
        val map = mutableMapOf<String, Any>(
            Pair("af2", af2),
            Pair("currency", currency),
            Pair("lang", lang),
            Pair("shopType", shopType),
            Pair("time", time),
            Pair("deviceType", "android")
        )
        // Optional entries are added only when positive or non-empty, so absent values never
        // appear as keys.
        if (productId > 0) {
            map["productId"] = productId
        }
        if (dp > 0) {
            map["dp"] = dp
        }
        if (af != null && !TextUtils.isEmpty(af)) {
            map["af"] = af
        }
        if (promoLink != null && !TextUtils.isEmpty(promoLink)) {
            map["promoLink"] = promoLink
        }
        if (promotionFlag != null && !TextUtils.isEmpty(promotionFlag)) {
            map["promotionFlag"] = promotionFlag
        }
        if (promotionType != null && !TextUtils.isEmpty(promotionType)) {
            map["promotionType"] = promotionType
        }
        if (activityType != null && !TextUtils.isEmpty(activityType)) {
            map["activityType"] = activityType
        }
        if (transferField != null && !transferField.isEmpty()) {
            map["transferField"] = transferField
        }
        // aeFlag is 2 when OtherAppPackageUtil.checkPackInfo reports that package, otherwise 1.
        if (OtherAppPackageUtil.checkPackInfo(context, "com.alibaba.aliexpresshd")) {
            map["aeFlag"] = 2
        } else {
            map["aeFlag"] = 1
        }
        RetorfitTools.getInstance(context).APIgenerateCvParam(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Long>(context, "link/generateCvParam") {
                override fun onSuccess(t: BaseData<Long>, code: Int) {
                    // With mOldLink "store/item?a=1", "subid" and data 123, the result is
                    // "store/item?a=1&subid=123". Without a "?", it is "store/item?subid=123".
                    if (mOldLink.contains("?")) {
                        mOnCvListener?.result("$mOldLink&$mSubString=${t.data}", mType)
                    } else {
                        mOnCvListener?.result("$mOldLink?$mSubString=${t.data}", mType)
                    }
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // Server and network failures are passed through with their own code, unlike
                    // the fixed -1 for bad input.
                    mOnCvListener?.onFailure(code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    // Forwards loading start and end so the caller can show progress while the
                    // request runs.
                    mOnCvListener?.onProgress(isLoading)
                }
            })
    }
}
