package app.cart

import com.valrenor.shopsave.bean.CartAddBean
import com.valrenor.shopsave.bean.SiteSku

/**
 * The view of [CartAddSession]: loading state and errors tagged with the request path, and the result.
 */
interface CartAddView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onAddSuccess(type: Int?, upData: CartAddBean, site: SiteSku)
}
