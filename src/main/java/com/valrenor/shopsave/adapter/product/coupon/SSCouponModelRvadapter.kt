/*
 * Shows coupons as claimable cards and claims one when its collect button is tapped.
 * onBindViewHolder sizes each card, fills in the amount and expiry text, and wires the button to a
 * login check, a claim request through PickUpCouponsPersenter and a click-statistics record. The
 * presenter answers through the PickUpCouponsIF.View callbacks at the end, which open the coupon's
 * jump target or show a toast, and pass loading and error states on to the shared listener.
 */
package com.valrenor.shopsave.adapter.product.coupon

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.persenter.mine.PickUpCouponsIF
import com.valrenor.shopsave.persenter.mine.PickUpCouponsPersenter
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.isLogin
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.time.FormatTimeHelp

import kotlin.math.roundToInt

class SSCouponModelRvadapter(
    private val context: Context
) :
    BaseRvAdapter<ContentData>(), PickUpCouponsIF.View {

    /**
     * Home module the list belongs to, set through setHomeBean and read only for the statistics
     * fields. While it is null, each of those fields falls back to -1.
     */
    private var mHomeBean: HomeBean? = null

    private val mInternational = AppRuntimeCache.getInstance().getCurrency(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val heroView =
            LayoutInflater.from(context)
                .inflate(R.layout.item_model_17_ss_coupon, parent, false)
        return MyVh(heroView)
    }

    /**
     * Property initializers run in declaration order during construction, so this value and the
     * presenter below exist before any bind. For example, a 1080px screen at density 3 gives 1080
     * - 60 = 1020px.
     */
    private val itemWidth = SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 20f)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val vh = holder as MyVh
        val lp = vh.itemView.layoutParams
        // With more than one coupon, each card is 90% of itemWidth, rounded, so 1020 becomes
        // 918px. A single coupon takes the full 1020px.
        lp.width = if (mDataList.size > 1) (itemWidth * 0.9).roundToInt() else itemWidth
        vh.itemView.layoutParams = lp
        // Type 1 shows a fixed amount with the currency symbol. Other types show coupon_amount
        // truncated to a whole percentage.
        if (data.coupon_type == 1) {
            vh.tv_ss_money.text = mInternational.currencySymbol + data.coupon_amount_format
        } else {
            vh.tv_ss_money.text = data.coupon_amount.toInt().toString() + "%"
        }
        vh.tv_ss_title.text = context.getString(R.string.commission2).uppercase()
        vh.tv_ss_rules.text = data.title
        val mdhm = FormatTimeHelp.getMDHM(context, data.end_time)
        // An empty detail drops the leading line, so the condition text starts with the expiry.
        if (TextUtils.isEmpty(data.detail)) {
            vh.tv_ss_condition.text = context.getString(R.string.valid_until) + ": " + mdhm
        } else {
            vh.tv_ss_condition.text =
                data.detail + "\n" + context.getString(R.string.valid_until) + ": " + mdhm
        }
        vh.tv_ss_collected.setSingleClickListener {
            // isLogin is called with true, and the tap is dropped when it returns false, so
            // neither a claim nor a statistic is sent.
            if (!isLogin(context, true)) return@setSingleClickListener
            // Claims only this coupon and passes its jump along, so the callback can open it.
            mPickUpCouponsPersenter.APIpickUpCoupons(longArrayOf(data.id), data.jump)
            // The click is recorded as soon as the request is issued, without waiting for the
            // claim result.
            ResourceStatisticsHelp.setClickData(
                ExposureBean(
                    "",
                    -99,
                    data.id,
                    -1,
                    mHomeBean?.homeModelVo?.regionType ?: -1,
                    mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    fun setHomeBean(data: HomeBean?) {
        mHomeBean = data
    }

    private val mPickUpCouponsPersenter = PickUpCouponsPersenter(context, this)

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_ss_money: TextView = itemView.findViewById(R.id.tv_ss_money)
        val tv_ss_title: TextView = itemView.findViewById(R.id.tv_ss_title)
        val tv_ss_rules: TextView = itemView.findViewById(R.id.tv_ss_rules)
        val tv_ss_condition: TextView = itemView.findViewById(R.id.tv_ss_condition)
        val tv_ss_collected: TextView = itemView.findViewById(R.id.tv_ss_collected)
    }

    override fun psAPIpickUpCoupons(list: IntArray?, jump: Jump?, code: Int) {
        // A toast appears only when JumpHelp.go returns false. Code 40016 selects the
        // ss_coupon_tips1 message, and any other code selects the success message.
        if (!JumpHelp.go(jump, context)) {
            if (code == 40016) {
                showToast(context.getString(R.string.ss_coupon_tips1), 1)
            } else {
                showToast(
                    context.getString(R.string.congratulations_successfully_received) +
                            "\n" +
                            context.getString(R.string.coupon_tips_1)
                    , 1
                )
            }
        }
    }

    /**
     * Loading and error states reach mOnRvLoadingListener when one is set and are dropped
     * otherwise.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        mOnRvLoadingListener?.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        mOnRvLoadingListener?.psShowErrorMsg(apiType, code, msg)
    }
}
