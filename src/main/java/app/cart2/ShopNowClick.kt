/*
 * Handles a tap on a shop-now text view. It reads the jump target from the first content item of
 * the first home bean, navigates with the fragment's params as exposure data, then logs a
 * cart_fs_shop_now event with the same params.
 */
package app.cart2

import android.widget.TextView
import analytics.EventLogger
import app.intl.JumpHelper
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean

class ShopNowClick(
    private val mHomeBeans: List<HomeBean>,
    private val cartFragment: CartFragment
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // mHomeBeans must not be empty, because [0] is indexed directly; the nullable chain after
        // it can still leave jumpTo null.
        val jumpTo =
            mHomeBeans[0].homeModelVo?.contentData?.get(0)?.jump
        JumpHelper.jump(
            jumpTo,
            cartFragment.mContext,
            exposureBean = ExposureBean(pushDara = cartFragment.params)
        )

        EventLogger.instance.logEvent(
            cartFragment.mContext,
            "cart_fs_shop_now",
            common = cartFragment.params
        )
    }
}
