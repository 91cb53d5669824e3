/*
 * Loads one page of area product detail. loadAreaDetailPage puts areaType, pageNum and pageSize
 * into a map, and CommonUtils.appendQueryParams builds the request from the endpoint name. The
 * request is bound by LifecycleBinder before subscribing. The anonymous BaseObserver forwards
 * errors, loading state and the PrefectureBean payload to the view. Errors and loading state are
 * tagged with the endpoint string so the view can tell requests apart.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.PrefectureBean

/**
 * 描述: 区域列表详情
 */
class AreaDetailPresenter(private val context: Context, private val view: AreaDetailView) {
    fun loadAreaDetailPage(areaType:Int, current:Int, size:Int) {
        val params = mutableMapOf<String, Any>()
        params["areaType"] = areaType
        params["pageNum"] = current
        params["pageSize"] = size
        val mCallback = object : BaseObserver<PrefectureBean>(context, "self/product/getAreaSelfProductDetailPageByType") {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.showError("self/product/getAreaSelfProductDetailPageByType", errorCode, errorMsg)
            }

            override fun showLoading(show: Boolean) {
                view.showLoading("self/product/getAreaSelfProductDetailPageByType", show)
            }

            override fun onSuccess(data: BaseData<PrefectureBean>, code: Int) {
                view.showAreaDetail(data.data)
            }
        }
        ApiServiceFactory.getService(context).getPrefecture(CommonUtils.appendQueryParams(context, "self/product/getAreaSelfProductDetailPageByType", params))
            .compose(LifecycleBinder(context)).subscribe(mCallback)
    }
}
