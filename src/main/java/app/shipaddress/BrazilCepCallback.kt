/*
 * Observer for the "address/getBrazilAddressByCep" request. It forwards errors and loading state
 * to the presenter's view under that route and passes the returned list to showCandidates.
 */
package app.shipaddress

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.AddressCEPBean

 internal class BrazilCepCallback(presenter: BrazilCepPresenter, context: Context) :
    BaseObserver<List<*>?>(context, "address/getBrazilAddressByCep") {
    private val presenter = presenter

    public override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("address/getBrazilAddressByCep", code, errorMsg)
    }

    public override fun showLoading(loading: Boolean) {
        presenter.view.showLoading("address/getBrazilAddressByCep", loading)
    }

    override fun onSuccess(data: BaseData<List<*>?>, totalCount: Int) {
        // This cast is unchecked, so list elements are not verified here; a wrong element type
        // only surfaces when the view reads them.
        presenter.view.showCandidates(data.data as MutableList<AddressCEPBean>?)
    }
}
