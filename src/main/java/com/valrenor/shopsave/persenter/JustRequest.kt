/*
 * Helpers that each build a parameter map, send one request through RetorfitTools, switch threads
 * with RxHelper.observableIO2Main, and handle the result in a BaseObserver tagged with the
 * endpoint path. Most of them only log success or failure under TAG and ignore progress.
 * APIGetModelVo instead hands success, error and progress to a JustRequestListener. APIaddShare,
 * APIclickReceptionNew and APIGetModelVo first fold their map into a URL with mergeGetUrl, while
 * the other calls pass the map itself. Every method returns Unit, so callers get no handle on the
 * request.
 */
package com.valrenor.shopsave.persenter

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * Stateless singleton. Every method needs a Context for RetorfitTools.getInstance, the thread
 * transformer and the observer.
 */
object JustRequest {
    const val TAG = "JustRequest"

    /**
     * Callback used only by APIGetModelVo. Success receives the whole BaseData wrapper, not just
     * its payload.
     */
    interface JustRequestListener<T> {
        fun success(datas: BaseData<T>)
        fun error(code: Int, errorMsg: String)
        fun progress(isLoading: Boolean)
    }

    /**
     * 金币任务-复制优惠券记录
     */
    fun APIaddCouponPointCard(context: Context) {
        val map = mutableMapOf<String, Any>()
        // The map holds one fixed entry, so no caller data goes into this request.
        map["a"] = 1
        RetorfitTools.getInstance(context).APIaddCouponPointCard(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userPoint/addCouponPointCard") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "金币任务-复制优惠券记录成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "金币任务-复制优惠券记录失败  code:" + code + "   errorMsg:" + errorMsg)
                }

                // Progress is ignored, so this logging-only call shows no loading state to the
                // user.
                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 金币任务-记录
     */
    fun APIaddPoint(context: Context, type: Int, productId: Long = 0L, aliProductLink: String = "") {
        val map = mutableMapOf<String, Any>()
        map["type"] = type
        // productId and aliProductLink are optional: a default or non-positive id and an empty
        // link are left out, so only type is always sent.
        if (productId > 0L) {
            map["productId"] = productId
        }
        if (!aliProductLink.isEmpty()) {
            map["aliProductLink"] = aliProductLink
        }

        RetorfitTools.getInstance(context).APIaddPoint(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userPoint/addPoint") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "金币任务-记录成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "金币任务-记录失败 code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 金币任务-记录复制到的商品id
     */
    fun APIaddCopyProduct(context: Context, productId: Long = 0L) {
        val map = mutableMapOf<String, Any>()
        // Unlike APIaddPoint, productId is sent even when it is the default 0.
        map["productId"] = productId
        RetorfitTools.getInstance(context).APIaddCopyProduct(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userPoint/addCopyProduct") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "金币任务-添加复制的商品id记录成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "金币任务-添加复制的商品id记录失败  code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 金币任务-补签
     */
    fun APIsupplementSign(context: Context, data: JSONObject?) {
        // A null object, or one without signTime, ends the call with only an error log. No request
        // is made and the caller gets no signal.
        if (data == null) {
            Jlog.e(TAG, "金币任务-补签失败，JSONObject为空")
            return
        }
        if (!data.containsKey("signTime")) {
            Jlog.e(TAG, "金币任务-补签失败，请求参数signTime为空")
            return
        }
        // Every key in data, not only signTime, is copied into the request map.
        RetorfitTools.getInstance(context).APIsupplementSign(data.toMutableMap())
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userPoint/supplementSign") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "金币任务-补签成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "金币任务-补签失败   code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })

    }


    /**
     * 发送kochava 数据给后台
     */
    fun APIpostKochavaData(context: Context, param: String?) {
        // A null or empty param skips the request silently, with no log.
        if (param == null || param.isEmpty()) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["param"] = param
        RetorfitTools.getInstance(context).APIpostKochavaData(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/postKochavaData") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "kochava数据提交成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "kochava数据提交失败  code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 点击分享
     */
    fun APIaddShare(context: Context, feedId: Long) {
        val map = mutableMapOf<String, Any>()
        map["feedId"] = feedId
        // The map is merged into a URL by mergeGetUrl, and that URL, not the map, is what
        // RetorfitTools receives.
        val url = mergeGetUrl(context, "feed/addShare", map)
        RetorfitTools.getInstance(context).APIaddShare(url)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "feed/addShare") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "APIaddShare数据提交成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "APIaddShare数据提交失败   code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 用户点击资源位新消息标识 APIclickReceptionNew
     */
    fun APIclickReceptionNew(context: Context, keySign: String) {
        val map = mutableMapOf<String, Any>()
        map["keySign"] = keySign
        // Same URL-building path as APIaddShare. keySign is sent as given, with no empty check.
        val url = mergeGetUrl(context, "shopsaveCoupon/clickReceptionNew", map)
        RetorfitTools.getInstance(context).APIclickReceptionNew(url)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "shopsaveCoupon/clickReceptionNew") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    Jlog.i(TAG, "用户点击资源位新消息标识 APIclickReceptionNew 提交成功")
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    Jlog.e(TAG, "用户点击资源位新消息标识 APIclickReceptionNew 提交失败   code:" + code + "   errorMsg:" + errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {}

            })
    }

    /**
     * 获取首页模块数据
     */
    fun APIGetModelVo(context: Context, regionType: Int, listener: JustRequestListener<List<HomeBean>>) {
        val map = mutableMapOf<String, Any>()
        // regionType is sent without any range check.
        map["regionType"] = regionType
        val url = mergeGetUrl(context, "homePage/getModelVo_V2_0", map)
        RetorfitTools.getInstance(context).APIgetModelVo_V2_0(url)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<HomeBean>>(context, "homePage/getModelVo_V2_0") {
                override fun onSuccess(data: BaseData<List<HomeBean>>, code: Int) {
                    // This is the only method here that reports back. Success, error and progress
                    // pass straight to the listener, so the caller owns loading state and error
                    // display.
                    listener.success(data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    listener.error(code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    listener.progress(isLoading)
                }

            })
    }

}
