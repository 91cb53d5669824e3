package app.data.deal

import com.valrenor.shopsave.bean.AlderelStoreBean

/**
 * The view of [NationListLoader]: loading state and errors tagged with the request path, and the
 * partner stores of a deal store code.
 */
interface ActivityCallbacks {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showAlderelStores(storeBeans: MutableList<AlderelStoreBean>?)
}
