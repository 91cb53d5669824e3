/*
 * Requests one page of browsing history and hands the decoded AllCommodityBean to the view. The
 * paging values go into the body map unchanged. The presenter keeps no page counter, so the caller
 * has to track which page comes next. Loading and error events are tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class BrowseHistoryPersenter(private val context: Context, private val view: BrowseHistoryConract.View): BrowseHistoryConract.Data {

    override fun APIbrowseHistory(pageNum: Int, pageSize: Int) {
        // There is no range check here: a zero or negative pageNum or pageSize is sent as given,
        // and the server decides how to treat it.
        val params  = mutableMapOf<String, Any>()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        RetorfitTools.getInstance(context).APIbrowseHistory(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AllCommodityBean>(context, "productBrowsingHistory/post_list"){
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIbrowseHistory(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("productBrowsingHistory/post_list", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("productBrowsingHistory/post_list", isLoading)
                }
            })
    }

}
