/*
 * Loads home page modules for a region from homePage/getModelVo_V2_0 and hands them to HomeView
 * together with regionType and true. Parameters go into a map appended as query parameters, the
 * observable is bound to the context and subscribed, and loading and error callbacks are forwarded
 * with the path as tag.
 */
package presenter

import android.content.Context
import android.util.Log

import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.InternationalHelper
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HomeBean
import com.google.firebase.crashlytics.FirebaseCrashlytics

class HomeModelPresenter(@JvmField val context: Context, @JvmField val view: HomeView) {

    fun getHomeModels(regionType: Int, pageNum: Int = 1, pageSize: Int = 1, customCategoryId: Long = 0) {
        val map = mutableMapOf<String, Any>(Pair("regionType", regionType))
        // Paging is sent only when it differs from the 1 and 1 defaults: pageNum 2 with pageSize 1
        // sends both values, while 1 and 1 sends neither.
        if (pageNum != 1 || pageSize != 1) {
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
        }
        // Zero or negative ids are left out of the request.
        if (customCategoryId > 0) map["customCategoryId"] = customCategoryId
        val observable = ApiServiceFactory.getService(context)
            .getHomeList(CommonUtils.appendQueryParams(context,
                "homePage/getModelVo_V2_0", map))
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MutableList<HomeBean>>(context,
                "homePage/getModelVo_V2_0") {
                override fun showLoading(isLoading: Boolean) {
                    view.onLoading("homePage/getModelVo_V2_0", isLoading)
                }

                override fun showError(code: Int, errorMsg: String) {
                    view.onError("homePage/getModelVo_V2_0", code, errorMsg)
                }

                override fun onSuccess(data: BaseData<MutableList<HomeBean>>, code: Int) {
                    // An exception thrown by the view's handler is caught here rather than
                    // propagated: it is logged when DebugLog.loggingEnabled is set, and
                    // Crashlytics receives the request map, the URL from
                    // InternationalHelper.buildH5Url and the exception itself.
                    try {
                        view.onHomeModels(data.data, regionType, true)
                    } catch (e: Exception) {
                        val errorString = "APIgetModelVo_V2_0出錯 map:$map"
                        if (DebugLog.loggingEnabled) {
                            Log.e("GetModelVo_V2_0Persenter", errorString, e)
                        }
                        FirebaseCrashlytics.getInstance().log(errorString)
                        FirebaseCrashlytics.getInstance().log("环境：" + InternationalHelper.buildH5Url(context, ""))
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            })
    }
}
