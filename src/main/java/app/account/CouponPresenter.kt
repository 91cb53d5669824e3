/*
 * Claims a batch of coupons by id and reports the server's integer array to a JumpIdsView,
 * together with the caller's Jump.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Jump

class CouponPresenter(val context: Context, val view: JumpIdsView) : SelectableView {
    override fun pickUpCoupons(list: LongArray, jump: Jump?) {
        // The ids go in the request body under "list". The jump is never sent and only travels to
        // onSuccess.
        val map = mutableMapOf<String, Any>("list" to list)
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).postPickUpCoupons(map))
                .subscribe(object : BaseObserver<IntArray>(context, "shopsaveCoupon/pickUpCoupons") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("shopsaveCoupon/pickUpCoupons", code, errorMsg)
                    }

                    override fun showLoading(isLoading: Boolean) {
                        view.psShowLoading("shopsaveCoupon/pickUpCoupons", isLoading)
                    }

                    override fun onSuccess(data: BaseData<IntArray>, dataCode: Int) {
                        // The view gets the server array, the unchanged jump and the response code
                        // together.
                        view.showJumpIds(data.data, jump, dataCode)
                    }

                })
    }
}
