/*
 * Fetches the store list for a code as a GET with the code in the query and hands the list to the
 * view. PATH serves as both the URL base and the tag on errors and loading state.
 */
package app.data.deal

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.BaseData

class NationListLoader(
    val context: Context,
    val view: ActivityCallbacks
) {
    companion object {
        private const val PATH = "goods/get/nations/list"
    }

    fun loadNations(code: String) {
        val params = mutableMapOf<String, Any>("code" to code)
        // The request URL is built from PATH plus the single code parameter.
        val url = CommonUtils.appendQueryParams(context, PATH, params)
        val service = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, service.getAlderelStoreList(url))
            .subscribe(object : BaseObserver<List<AlderelStoreBean>>(context, PATH) {
                override fun showError(code: Int, info: String) = view.onRequestError(PATH, code, info)
                override fun showLoading(show: Boolean) = view.onRequestLoading(PATH, show)
                override fun onSuccess(response: BaseData<List<AlderelStoreBean>>, code: Int) {
                    // The cast passes a null data through as null and does not check the element
                    // type.
                    view.showAlderelStores(response.data as MutableList<AlderelStoreBean>?)
                }
            })
    }
}
