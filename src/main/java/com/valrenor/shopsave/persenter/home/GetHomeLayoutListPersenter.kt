/*
 * Loads the home page section layout with a GET that has no query parameters, passes it through
 * RxHelper.observableIO2Main, and forwards the result to the View. On success the body goes out as
 * a list of HomeModelBean with needStoreSP left true, and errors and loading state are reported
 * through BaseView, each keyed by the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.HomeModelBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * 获取首页专区的数据
 */
class GetHomeLayoutListPersenter(private val context: Context, private val view: GetHomeLayoutListContract.View)
    : GetHomeLayoutListContract.Data {
    override fun APIgetHomeLayoutList() {
        RetorfitTools.getInstance(context)
                .APIgetHomeLayoutList(mergeGetUrl(context, "homePage/getHomeLayoutList"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, "homePage/getHomeLayoutList") {
                    override fun onSuccess(data: BaseData<Any>, code: Int) {
                        // The observer is typed Any, so the body is cast to a list here; generic
                        // types are erased, so this cast checks only that the body is a List, not
                        // the type of each element.
                        view.psAPIgetHomeLayoutList(data.data as List<HomeModelBean>)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomeLayoutList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getHomeLayoutList", isLoading)
                    }

                })
    }

}
