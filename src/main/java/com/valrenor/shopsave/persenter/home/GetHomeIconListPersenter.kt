/*
 * Fetches the home page icon list by building a GET URL from the page number and size, running the
 * request through RxHelper.observableIO2Main, and handing the outcome to the View. A successful
 * body goes to psAPIgetHomeIconList, while failures and loading changes go to the BaseView error
 * and loading callbacks, each tagged with the same endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.HomeSmallFunBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * 获取首页小图标列表
 */
class GetHomeIconListPersenter(private val context: Context, private val view: GetHomeIconListContract.View)
    : GetHomeIconListContract.Data {
    override fun APIgetHomeIconList(pageNum: Int, pageSize: Int) {
        // Both paging values are added as given, with no range check here.
        val map = mutableMapOf<String, Int>("pageNum" to pageNum, "pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetHomeIconList(mergeGetUrl(context, "homePage/getHomeIconList", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<HomeSmallFunBean>(context, "homePage/getHomeIconList") {
                    override fun onSuccess(data: BaseData<HomeSmallFunBean>, code: Int) {
                        // needStoreSP is left at its default of true.
                        view.psAPIgetHomeIconList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomeIconList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getHomeIconList", isLoading)
                    }

                })
    }

}
