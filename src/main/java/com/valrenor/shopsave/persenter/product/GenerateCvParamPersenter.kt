/*
 * Builds the parameter map for the conversion-parameter endpoint and reports the returned Long to
 * the view together with the caller's myType. Required fields are always sent, while the optional
 * promotion fields are sent only when they are non-empty. aeFlag comes from whether a given
 * package is installed on the device. myType never goes to the server: the observer captures it
 * and hands it back on success, so one view can tell which request completed.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GenerateCvParamPersenter(private val context: Context, private val view: GenerateCvParamContract.View): GenerateCvParamContract.Data {

    override fun APIgenerateCvParam(myType: Int, af2: Long, currency: String, lang: String, productId: Long, shopType: Int, time: String, promoLink: String, transferField: JSONObject?, promotionFlag: String?, promotionType: String?, activityType: String?) {
        val params  = mutableMapOf<String, Any>()
        params.put("af2", af2)
        params.put("currency", currency)
        params.put("lang", lang)
        params.put("productId", productId)
        params.put("shopType", shopType)
        params.put("time", time)
        //设备类型
        params.put("deviceType", "android")

        // Empty strings are left out rather than sent as blank keys. For example, promoLink ""
        // adds nothing, and a non-empty promoLink adds one entry.
        if (!TextUtils.isEmpty(promoLink))
            params.put("promoLink", promoLink)
        if (promotionFlag != null && !TextUtils.isEmpty(promotionFlag))
            params.put("promotionFlag", promotionFlag)
        if (promotionType != null && !TextUtils.isEmpty(promotionType))
            params.put("promotionType", promotionType)
        if (activityType != null && !TextUtils.isEmpty(activityType))
            params.put("activityType", activityType)
        // A non-null but empty JSONObject is skipped as well, so transferField appears only when
        // it holds at least one key.
        if (transferField != null && !transferField.isEmpty())
            params.put("transferField", transferField)
        //判断是否安装了AliExpress APP  是2  否1
        if (OtherAppPackageUtil.checkPackInfo(context, "com.alibaba.aliexpresshd"))
            params.put("aeFlag", 2)
        else
            params.put("aeFlag", 1)

        RetorfitTools.getInstance(context).APIgenerateCvParam(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Long>(context, "link/generateCvParam"){
                // myType comes from the enclosing call, not from the response, so each observer
                // returns the value it was created with.
                override fun onSuccess(data: BaseData<Long>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIgenerateCvParam(myType, data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("link/generateCvParam", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("link/generateCvParam", isLoading)
                }
            })
    }

}
