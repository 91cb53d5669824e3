/*
 * Requests home page data for one region type and reports it to the View together with that type,
 * so one View can tell responses for different regions apart. The query always carries regionType,
 * and it carries paging values only for type 2. Errors and loading state go through BaseView,
 * tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetHomePageModelPersenter(private val context: Context, private val view: GetHomePageModelIF.View)
    : GetHomePageModelIF.Data {
    override fun APIgetHomePageModel(regionType: Int, pageNum: Int, pageSize: Int) {
        // Example: regionType 1 with pageNum 5 sends only regionType=1, while regionType 2 with
        // the defaults sends regionType=2, pageNum=1 and pageSize=3.
        val map = mutableMapOf("regionType" to regionType)
        if (regionType == 2) {//只有传递的是猜你喜欢,才会传分页信息
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
        }
        RetorfitTools.getInstance(context)
                .APIgetHomePageModel(mergeGetUrl(context, "homePage/getHomePageModel", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<HomeAllModelBean>(context, "homePage/getHomePageModel") {
                    override fun onSuccess(data: BaseData<HomeAllModelBean>, code: Int) {
                        // regionType is captured from the enclosing call, so each response is
                        // reported under the region that requested it.
                        view.psAPIgetHomePageModel(regionType, data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomePageModel", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getHomePageModel", isLoading)
                    }

                })
    }

}
