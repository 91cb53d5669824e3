/*
 * Binds coupon cards and lets a logged-in user claim one by tapping its button. A tap calls
 * CouponPresenter.pickUpCoupons with the coupon's id and jump and records a click event built from
 * homeBean. The presenter answers through the JumpIdsView callbacks, which this adapter forwards
 * to resultListener or turns into a toast. If homeBean is still null at tap time, the region,
 * layout and model fields of the event each fall back to -1.
 */
package shop.ui.coupon

import adapter.base.BaseListAdapter
import analytics.ExposureReporter
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.CouponPresenter
import app.account.JumpIdsView
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import app.display.DensityUtil
import java.util.Locale
import kotlin.math.roundToInt
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.isLogin

class CouponModelAdapter(private val context: Context) : BaseListAdapter<ContentData>(), JumpIdsView {
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    private val presenter: CouponPresenter = CouponPresenter(context, this)
    var homeBean: HomeBean? = null
    /**
     * Screen width less 20dp; if dp2px yields 60px for 20dp on a 1080px screen, this is 1020px.
     */
    private val itemWidth: Int = AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 20.0f)

    /**
     * Loading state from the presenter is forwarded as onRequestSucceeded; nothing happens while
     * no resultListener is set.
     */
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
        return CouponModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_model_17_ss_coupon, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as CouponModelViewHolder
        val params = viewHolder.itemView.getLayoutParams()
        // With two or more items each card is 90% of itemWidth, rounded, e.g. 1020 * 0.9 = 918px;
        // a lone item takes the full itemWidth.
        params.width = (if (items.size > 1) (itemWidth.toDouble() * 0.9).roundToInt() else itemWidth)
        viewHolder.itemView.setLayoutParams(params)
        // coupon_type 1 shows the currency symbol plus the pre-formatted amount; any other type
        // shows coupon_amount converted with toInt() and followed by a percent sign.
        if (data.coupon_type == 1) {
            viewHolder.amountView.setText(currency.currencySymbol + data.coupon_amount_format)
        } else {
            viewHolder.amountView.setText(data.coupon_amount.toInt().toString() + "%")
        }
        viewHolder.commissionView.setText(context.getString(R.string.commission2).uppercase(Locale.ROOT))
        viewHolder.titleView.setText(data.title)
        val endTime = DateFormatter.formatTimeOrDate(context, data.end_time)
        // An empty or null detail leaves only the validity line; otherwise detail sits above it on
        // its own line.
        if (TextUtils.isEmpty(data.detail)) {
            viewHolder.detailView.setText(context.getString(R.string.valid_until) + ": " + endTime)
        } else {
            viewHolder.detailView.setText(data.detail + "\n" + context.getString(R.string.valid_until) + ": " + endTime)
        }
        // The listener is set again on every bind, so a recycled holder always claims the coupon
        // it currently shows; isLogin(context, true) gates both the claim and the click event.
        viewHolder.timeView.setSingleClickListener {
            if (isLogin(context, true)) {
                presenter.pickUpCoupons(longArrayOf(data.id), data.jump)
                ExposureReporter.recordClickEvent(ExposureBean("", -99, data.id, -1, homeBean?.homeModelVo?.regionType ?: -1, homeBean?.homeModelVo?.layoutId ?: -1L, homeBean?.homeModelVo?.modelType ?: -1))
            }
        }
    }

    /**
     * When the returned jump can be followed, no toast is shown; otherwise error 40016 shows the
     * claimed string and any other code shows the two-line failure text.
     */
    override fun showJumpIds(ids: IntArray?, jump: Jump, errorCode: Int) {
        if (!JumpHelper.jump(jump, context)) {
            if (errorCode == 40016) {
                showToast(context.getString(R.string.claimed), 1)
            } else {
                showToast(context.getString(R.string.coupon_collection_failed) + "\n" + context.getString(R.string.coupon_collection_failed_tips), 1)
            }
        }
    }

    class CouponModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView: TextView = itemView.findViewById(R.id.tv_ss_money)
        val commissionView: TextView = itemView.findViewById(R.id.tv_ss_title)
        val titleView: TextView = itemView.findViewById(R.id.tv_ss_rules)
        val detailView: TextView = itemView.findViewById(R.id.tv_ss_condition)
        val timeView: TextView = itemView.findViewById(R.id.tv_ss_collected)
    }
}
