/*
 * Shows the buyer's payment methods as a list in which one row at a time is the chosen method, and
 * only that row reveals its description and a default-payment switch. onBindViewHolder loads the
 * logo with Glide, paints each row from its PayBean flags and wires two handlers. A row tap goes
 * through changeSelect, which rewrites the flags on every item and refreshes the list. The switch
 * flips isSaveDetails on the bound item only, and one direction asks for confirmation first. Both
 * paths log events tagged with orderSn and transferField.
 */
package com.valrenor.shopsave.adapter.self

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp

/**
 * 个人中心-支付方式 rv-adapter
 *
 */
class SelfPaymentMethodRvAdapter(
    private val context: BaseActivity,
    val orderSn: String,
    val transferField: JSONObject?
) :
    BaseRvAdapter<PayBean>() {
    /**
     * Looks up the row's views once when the holder is made, so each bind only sets text, images
     * and visibility.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val ll_default: LinearLayout = itemView.findViewById(R.id.ll_default)
        val iv_default_select: ImageView = itemView.findViewById(R.id.iv_default_select)
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_choose: ImageView = itemView.findViewById(R.id.iv_choose)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_payment_method, parent, false)
        return MyVh(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mDataList[position]
        val vh = holder as MyVh
        // The logo is loaded with into() on the row's image view, and the listener below also
        // sets it by hand.
        Glide.with(context).asBitmap().listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide, which clears the row's image
                // because no error drawable is set.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Posting through runOnUiThread keeps the manual setImageBitmap on the main
                // thread, whichever thread Glide calls back on; returning false still lets the
                // into() target receive the bitmap too.
                context.runOnUiThread {
                    vh.iv_img.setImageBitmap(resource)
                }
                return false
            }

        }).load(item.localLogo).into(vh.iv_img)
        vh.tv_name.text = item.localName
        vh.tv_info.text = item.localContent
        // Unselected rows hide the description and the switch with GONE, so those views take no
        // space.
        if (item.isSelect) {
            vh.iv_choose.setImageResource(R.mipmap.ic_cir_choose)
            vh.ll_default.visibility = View.VISIBLE
            vh.tv_info.visibility = View.VISIBLE
        } else {
            vh.iv_choose.setImageResource(R.mipmap.ic_cir_unchoose)
            vh.ll_default.visibility = View.GONE
            vh.tv_info.visibility = View.GONE
        }
        // The switch image follows isSaveDetails: true shows ic_switch_close and false shows
        // ic_switch_open, the same pairing the click handler below uses.
        if (item.isSaveDetails) {
            vh.iv_default_select.setImageResource(R.mipmap.ic_switch_close)
        } else {
            vh.iv_default_select.setImageResource(R.mipmap.ic_switch_open)
        }
        // Every row tap goes through changeSelect, even on the row already selected, which still
        // clears that row's isSaveDetails.
        holder.itemView.setSingleClickListener(1000L, block = {
            changeSelect(item)
        })
        // Updates the icon in place without refreshing the list. When the flag is false, a dialog
        // comes first, and the flag turns true only on confirm, logged with vL2 = 2. When it is
        // true, it turns false at once, logged with vL2 = 1. Cancelling the dialog changes
        // nothing.
        vh.ll_default.setSingleClickListener {
            if (!item.isSaveDetails) {
                context.showAlertDialog(
                    "",
                    context.getString(R.string.remove_default_payment_tips)
                        .format(item.localName),
                    context.getString(R.string.confirm),
                    context.getString(R.string.cancel),
                    { _, _ ->
                        //默认支付
                        item.isSaveDetails = !item.isSaveDetails
                        vh.iv_default_select.setImageResource(R.mipmap.ic_switch_close)
                        EventHelp.instance.logEvent(
                            context,
                            "pay_choose_default",
                            mapOf(
                                "vS1" to orderSn,
                                "vL1" to item.id,
                                "vL2" to 2
                            ),
                            transferField = transferField
                        )
                    },
                    { _, _ -> },
                    true
                )
            } else {
                item.isSaveDetails = !item.isSaveDetails
                vh.iv_default_select.setImageResource(R.mipmap.ic_switch_open)
                EventHelp.instance.logEvent(
                    context,
                    "pay_choose_default",
                    mapOf(
                        "vS1" to orderSn,
                        "vL1" to item.id,
                        "vL2" to 1
                    ),
                    transferField = transferField
                )
            }
        }
    }

    /**
     * 切换支付
     */
    private fun changeSelect(data: PayBean) {
        // Resets both flags on every item, so after a change of method no row keeps isSaveDetails
        // true, not even the newly chosen one.
        mDataList.forEach {
            it.isSelect = false
            it.isSaveDetails = false
        }
        data.isSelect = true
        // Views catch up with the changed flags only through this refresh; the event is logged
        // afterwards with the chosen item's id.
        refreshData(0)
        EventHelp.instance.logEvent(
            context,
            "pay_choose_select",
            mapOf(
                "vS1" to orderSn,
                "vL1" to data.id
            ),
            transferField = transferField
        )
    }

}
