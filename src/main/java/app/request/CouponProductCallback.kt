/*
 * Observer for the coupon product list request. It reports through the view of the given
 * CouponPresenter: errors and loading state are tagged with the endpoint name, and the parsed
 * SelfCouponProBean goes to onProductsLoaded.
 */
package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfCouponProBean

/**
 * 描述: 优惠券商品列表回调
 */
class CouponProductCallback(private val couponPresenter: CouponPresenter, context: Context):BaseObserver<SelfCouponProBean>(context, "self/product/coupon/proList/new") {
    override fun showError(errorCode: Int, errorMsg: String) {
        couponPresenter.view.showError("self/product/coupon/proList/new", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        couponPresenter.view.showLoading("self/product/coupon/proList/new", show)
    }

    override fun onSuccess(data: BaseData<SelfCouponProBean>, code: Int) {
        couponPresenter.view.onProductsLoaded(data.data)
    }
}
