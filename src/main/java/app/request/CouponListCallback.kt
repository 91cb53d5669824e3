/*
 * Relays the coupon list request's outcome to the presenter's view. Errors and loading state are
 * tagged with the request path, and on success the payload goes to the view.
 */
package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.ProductCoupon

class CouponListCallback(private val presenter: CouponListPresenter, context: Context)
    : BaseObserver<Any>(context, "self/user/coupon/list") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("self/user/coupon/list", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.showLoading("self/user/coupon/list", loading)
    }

    override fun onSuccess(data: BaseData<Any>, showMessage: Int) {
        // The payload is declared as Any and is cast here to a coupon list without a check.
        presenter.view.onCouponsLoaded(data.data as List<ProductCoupon>)
    }
}
