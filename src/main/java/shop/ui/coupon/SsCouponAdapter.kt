/*
 * Binds SSCouonBean coupons into the item layout CouponModelAdapter also uses, for the brand whose
 * id is given at construction. Each tap on the claim button logs an event carrying singleBrandId
 * and the coupon id, then, if the user is logged in, asks CouponPresenter to claim the coupon with
 * no jump. Results come back through the JumpIdsView callbacks: loading and errors go to
 * resultListener, and showJumpIds always ends in a toast.
 */
package shop.ui.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import analytics.EventLogger
import app.account.CouponPresenter
import app.account.JumpIdsView
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SSCouonBean
import java.util.Locale
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.isLogin

/**
 * singleBrandId is used only in the logged event payload.
 */
class SsCouponAdapter(private val context: Context, private val singleBrandId: Long) : BaseListAdapter<SSCouonBean>(), JumpIdsView {
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    private val presenter: CouponPresenter = CouponPresenter(context, this)

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        val listener = resultListener
        if (listener != null) {
            listener.onRequestSucceeded(apiType, isLoading)
        }
    }

    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        val listener = resultListener
        if (listener != null) {
            listener.onRequestFailed(apiType, errorCode, msg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SsCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_model_17_ss_coupon, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as SsCouponViewHolder
        // couponType 1 shows the currency symbol plus the formatted amount; any other type shows
        // couponAmount converted with toInt() and followed by a percent sign.
        if (data.couponType == 1) {
            viewHolder.amountView.setText(currency.currencySymbol + data.couponAmountFormat)
        } else {
            viewHolder.amountView.setText(data.couponAmount.toInt().toString() + "%")
        }
        viewHolder.commissionView.setText(context.getString(R.string.commission2).uppercase(Locale.ROOT))
        viewHolder.titleView.setText(data.couponTitle)
        val endTime = DateFormatter.formatTimeOrDate(context, data.endTime)
        // couponDescribe always comes first, with the validity line below it.
        viewHolder.detailView.setText(data.couponDescribe + "\n" + context.getString(R.string.valid_until) + ": " + endTime)
        viewHolder.timeView.setSingleClickListener {
            // The event is logged on every tap, before the isLogin check, so it is recorded even
            // when no claim is sent.
            EventLogger.instance.logEvent(context, "single_brand_coupon_ss", mapOf("singleBrandId" to singleBrandId, "id" to data.id))
            if (isLogin(context, true)) {
                // No jump is passed, and showJumpIds here never follows one, so every answer ends
                // in a toast.
                presenter.pickUpCoupons(longArrayOf(data.id), null)
            }
        }
    }

    /**
     * Error 40016 shows the claimed string; any other code, including the non-error cases, shows
     * the two-line failure text.
     */
    override fun showJumpIds(ids: IntArray?, jump: Jump?, errorCode: Int) {
        if (errorCode == 40016) {
            showToast(context.getString(R.string.claimed), 1)
        } else {
            showToast(context.getString(R.string.coupon_collection_failed) + "\n" + context.getString(R.string.coupon_collection_failed_tips), 1)
        }
    }

    class SsCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView: TextView = itemView.findViewById(R.id.tv_ss_money)
        val commissionView: TextView = itemView.findViewById(R.id.tv_ss_title)
        val titleView: TextView = itemView.findViewById(R.id.tv_ss_rules)
        val detailView: TextView = itemView.findViewById(R.id.tv_ss_condition)
        val timeView: TextView = itemView.findViewById(R.id.tv_ss_collected)
    }
}
