/*
 * Requests a page of the deal list with optional filters and returns it to the view. Page number
 * and size are always sent, and the other filters enter the map only when set. The map is logged
 * through Jlog and then passed straight to APIdealGetList. BaseObserver callbacks forward the
 * data, errors and loading state, tagged with "goods/news/getList".
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class DealGetListPersenter(private val context: Context, private val view: DealGetListIF.View) :
    DealGetListIF.Data {

    override fun APIdealGetList(
        pageNum: Int,
        pageSize: Int,
        status: Int,
        dealTitle: String,
        codes: List<Long>,
        tags: List<Long>
    ) {

         var mmp = mutableMapOf<String, Any>()
        mmp["pageNum"] = pageNum
        mmp["pageSize"] = pageSize
        // Each if covers only the next assignment. For example, APIdealGetList(1, 20, status = 2)
        // yields {pageNum=1, pageSize=20, status=2}, while a call with all defaults yields just
        // the two paging keys.
        if(status >= 0)
        mmp["status"] = status
        if(! TextUtils.isEmpty(dealTitle))
        mmp["dealTitle"] = dealTitle //String  标题筛选
        if(codes.isNotEmpty())
        mmp["codes"] = codes
        if(tags.isNotEmpty())
        mmp["tags"] = tags //List<Long> 标签筛选


        Jlog.i("deal列表请求参数:",mmp.toString())
        RetorfitTools.getInstance(context).APIdealGetList(
            mmp
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<Deals>(context,"goods/news/getList") {
                override fun onSuccess(data: BaseData<Deals>, code: Int) {
                    view.psAPIdealGetList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("goods/news/getList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("goods/news/getList", isLoading)
                }
            })

    }
}
