/*
 * Fetches one page of the feed list and forwards the FeedClassificationBean to the view. Unlike
 * the presenters that send a body map, this one passes the path and the paging map to mergeGetUrl.
 * The result of mergeGetUrl is the only argument given to the API call. Progress and errors are
 * reported under the same path.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.FeedClassificationBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class FeedGetListPersenter(private val context: Context, private val view: FeedGetListContract.View): FeedGetListContract.Data {

    override fun APIfeedGetList(pageNum: Int, pageSize: Int) {
        val params  = mutableMapOf<String, Any>()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)

        // The path given to mergeGetUrl matches the observer's tag, so loading and error events
        // name the endpoint that was actually called.
        RetorfitTools.getInstance(context).APIfeedGetList(mergeGetUrl(context, "feed/getList", params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<FeedClassificationBean>(context, "feed/getList"){
                override fun onSuccess(data: BaseData<FeedClassificationBean>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIfeedGetList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("feed/getList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("feed/getList", isLoading)
                }
            })
    }

}
