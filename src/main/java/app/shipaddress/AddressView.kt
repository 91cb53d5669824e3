package app.shipaddress

import com.valrenor.shopsave.bean.AddressClassBean

/**
 * The view of [AreaPresenter]: loading state and errors tagged with the request path, and the
 * areas of one level (all countries on a first load, else the children of upId).
 */
interface AddressView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onAreasLoaded(firstLoad: Boolean, level: Int, upId: Long, list: List<AddressClassBean>?)

    fun onRefresh()
}
