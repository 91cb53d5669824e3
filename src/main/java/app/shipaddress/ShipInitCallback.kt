/*
 * Observer for the "ship/init" request, which reports errors and loading to the presenter's view
 * under that route. On success it passes the possibly null address to onShipInit.
 */
package app.shipaddress

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.BaseData

 internal class ShipInitCallback(presenter: ShipInitPresenter, context: Context) :
    BaseObserver<AddressBean?>(context, "ship/init") {
    private val presenter = presenter

    public override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("ship/init", code, errorMsg)
    }

    public override fun showLoading(loading: Boolean) {
        presenter.view.showLoading("ship/init", loading)
    }

    override fun onSuccess(data: BaseData<AddressBean?>, totalCount: Int) {
        // The second argument is always true on this path.
        presenter.view.onShipInit(data.data, true)
    }
}
