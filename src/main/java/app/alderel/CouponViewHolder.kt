/*
 * Holds the view references for one coupon list row, plus the CvParamGenerator that turns a
 * coupon's target link into a final link. BuyClickHandler reads type to pick its analytics event,
 * and it reads buyView to show the copy-code popup.
 */
package app.alderel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelStoreBean
import app.conversion.CvParamGenerator
import com.valrenor.shopsave.utils.help.isDebug

class CouponViewHolder(
    itemView: View,
    val context: Context,
    private val listener: CvParamGenerator?,
    val type: Int
) : RecyclerView.ViewHolder(itemView) {
    //id: 2131296772
    val logo: ImageView = itemView.findViewById(R.id.iv_shop_logo)
    //id: 2131297854
    val titleView: TextView = itemView.findViewById(R.id.tv_shop_name)
    //id: 2131297517
    val discountView: TextView = itemView.findViewById(R.id.tv_shop_telegram)
    //id: 2131297849
    val codeView: TextView = itemView.findViewById(R.id.tv_shop_name_value)
    //id: 2131297762
    val dateView: TextView = itemView.findViewById(R.id.tv_reg_number)
    //id: 2131297482
    val buyView: TextView = itemView.findViewById(R.id.tv_flash_buy_gov_plat)

    init {
        isDebug()
    }

    companion object {
        /**
         * Installs a CouponLinkListener for this store as the generator's callback before
         * requesting a link built from the shop type and the coupon's goto link, which may be
         * null. A null generator makes both calls no-ops.
         */
        fun showCoupon(holder: CouponViewHolder, bean: AlderelStoreBean) {
            holder.listener?.callback = CouponLinkListener(holder, bean)
            holder.listener?.generateCvParam(
                bean.shopType,
                bean.coupon?.couponGotoLink
            )
        }
    }
}
