package app.shipaddress

import com.valrenor.shopsave.bean.AddressCEPBean

/**
 * The view of [BrazilCepPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface BrazilCepView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showCandidates(data: MutableList<AddressCEPBean>?)
}
