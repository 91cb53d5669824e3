/*
 * Handles the deliver-goods response for DeliverGoodsPresenter's view. The address and isDefault
 * flag are captured when the callback is built and handed back unchanged with the response, so the
 * view knows which address the returned list refers to.
 */
package app.order

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CantDeliverBean

class DeliverGoodsCallback(val presenter: DeliverGoodsPresenter,
                           val address: AddressBean,
                           val isDefault:Boolean,
                           context: Context) : BaseObserver<Any>(context, "self/order/deliver/goods") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/deliver/goods", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("self/order/deliver/goods", loading)
    }

    override fun onSuccess(data: BaseData<Any>, code: Int) {
        // The response is declared as Any and is read here as a list of CantDeliverBean.
        presenter.view.showAddressAndCantDeliver(address,data.data as List<CantDeliverBean>,isDefault)
    }
}
