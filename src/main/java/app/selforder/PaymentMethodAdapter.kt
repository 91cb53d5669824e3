/*
 * Shows payment options as selectable cards, loads each option's logo with Glide, and tracks two
 * flags per PayBean: isSelect and isSaveDetails. Binding reads both flags to pick icons and to
 * show or hide the details area. A card click rewrites the flags on every item and then rebinds
 * the whole list. A click on the details area flips only that card's save flag and updates its
 * icon in place. Each click logs an event with orderSn, the bean id and trackParams.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.h5.DispatchRunnable
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PayBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * activity serves as the Glide context, the thread for runOnUiThread and the logging context,
 * while orderSn and trackParams are only used in logged events.
 */
class PaymentMethodAdapter(private val activity: BaseActivity, private val orderSn: String, private val trackParams: JSONObject?) : BaseListAdapter<PayBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentMethodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_payment_method, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val viewHolder = holder as PaymentMethodViewHolder
        // The logo is loaded into logoImage, and the ready bitmap is also passed to
        // DispatchRunnable with the holder. Returning false in both callbacks keeps Glide's own
        // handling.
        Glide.with(activity).asBitmap().listener(object : RequestListener<Bitmap?> {
            override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Bitmap?>?,
                    isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
            ): Boolean {
                // The ready bitmap goes to DispatchRunnable along with this holder, and
                // activity.runOnUiThread runs it.
                activity.runOnUiThread(DispatchRunnable(viewHolder, resource!!))
                return false
            }
        })
                .load(getImageUrl(bean.localLogo, activity))
                .into(viewHolder.logoImage)
        viewHolder.nameText.text = bean.localName
        viewHolder.contentText.text = bean.localContent
        // Only the selected card shows the details area and content text, so the save-details
        // toggle can be reached only on the selected option.
        if (bean.isSelect) {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_sel_payment_select)
            viewHolder.detailsLayout.visibility = View.VISIBLE
            viewHolder.contentText.visibility = View.VISIBLE
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_sel_payment_unselect)
            viewHolder.detailsLayout.visibility = View.GONE
            viewHolder.contentText.visibility = View.GONE
        }
        // The save icon is set from isSaveDetails even when the details area is hidden, so it is
        // already correct when the card becomes selected.
        if (bean.isSaveDetails) {
            viewHolder.defaultIcon.setImageResource(R.drawable.bg_payment_save_default)
        } else {
            viewHolder.defaultIcon.setImageResource(R.drawable.bg_payment_unsave_default)
        }
        viewHolder.itemView.setSingleClickListener(1000) {
            // Clearing isSaveDetails on every item means that switching method drops any earlier
            // save choice. Example: A is selected and saved and B is not; clicking B leaves A
            // unselected and unsaved, and B selected but unsaved.
            for (bean in items) {
                bean.isSelect = false
                bean.isSaveDetails = false
            }
            bean.isSelect = true
            // Rebinding every row is needed because the flags changed on all items, not just on
            // the clicked one.
            refreshAll(0L)
            EventLogger.instance.logEvent(activity, "pay_choose_select", mapOf("vS1" to orderSn, "vL1" to bean.id), common = trackParams)
        }
        // Only this bean changes here, so the icon is set directly without refreshAll; vL2 logs
        // the new state, 2 when saving is turned on and 1 when it is turned off.
        viewHolder.detailsLayout.setSingleClickListener {
            if (!bean.isSaveDetails) {
                bean.isSaveDetails = !bean.isSaveDetails
                viewHolder.defaultIcon.setImageResource(R.drawable.bg_payment_save_default)
                EventLogger.instance.logEvent(activity, "pay_choose_default", mapOf("vS1" to orderSn, "vL1" to bean.id, "vL2" to 2), common = trackParams)
            } else {
                bean.isSaveDetails = !bean.isSaveDetails
                viewHolder.defaultIcon.setImageResource(R.drawable.bg_payment_unsave_default)
                EventLogger.instance.logEvent(activity, "pay_choose_default", mapOf("vS1" to orderSn, "vL1" to bean.id, "vL2" to 1), common = trackParams)
            }
        }
    }

    /**
     * Caches the child views of one inflated item_card_payment_method layout so that binding does
     * not look them up again.
     */
    class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectIcon = itemView.findViewById<ImageView>(R.id.select_icon)
        val logoImage = itemView.findViewById<ImageView>(R.id.logo_image)
        val nameText = itemView.findViewById<TextView>(R.id.payment_method_name)
        val contentText = itemView.findViewById<TextView>(R.id.payment_method_content)
        val detailsLayout = itemView.findViewById<LinearLayout>(R.id.payment_details)
        val defaultIcon = itemView.findViewById<ImageView>(R.id.default_icon)
    }
}
