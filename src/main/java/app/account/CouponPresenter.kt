package app.account

import android.content.Context
import app.click.bindContext
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Jump

class CouponPresenter(val context: Context, val view: JumpIdsView) : SelectableView {
    /**
     * All ids go in one "list" entry. jump is not sent; it is only handed back to the view with
     * the result.
     */
    override fun pickUpCoupons(list: LongArray, jump: Jump?) {
        val map = mutableMapOf<String, Any>("list" to list)
        ApiServiceFactory.createService(context).pickUpCoupons(map)
                .bindContext(context)
                .subscribe(object : BaseObserver<IntArray>(context, "shopsaveCoupon/pickUpCoupons") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.onError("shopsaveCoupon/pickUpCoupons", code, errorMsg)
                    }

                    override fun showLoading(isLoading: Boolean) {
                        view.onLoadingChanged("shopsaveCoupon/pickUpCoupons", isLoading)
                    }

                    // dataCode is the response code, forwarded so the view can act on it with the
                    // returned ids.
                    override fun onSuccess(data: BaseData<IntArray>, dataCode: Int) {
                        view.showJumpIds(data.data, jump, dataCode)
                    }

                })
    }
}
