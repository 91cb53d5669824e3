package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SSCouonBean

class StoreCouponCallback(val presenter: StoreCouponPresenter, mContext: Context) : BaseObserver<Any?>(mContext, "shopsaveCoupon/getShopsaveCouponListFromStore") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("shopsaveCoupon/getShopsaveCouponListFromStore", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("shopsaveCoupon/getShopsaveCouponListFromStore", loading)
    }

    /**
     * The payload is typed Any? and is cast to a List<SSCouonBean>?, which may be null, before showCouponList.
     */
    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        presenter.view.showCouponList(data.data as List<SSCouonBean>?)
    }
}
