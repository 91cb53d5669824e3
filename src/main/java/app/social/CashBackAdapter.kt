/*
 * Shows the user's cash-back entries as a list of titles, one row per MyCashBackBean taken from
 * the base adapter's items. onCreateViewHolder inflates each row, and onBindViewHolder fills in
 * its title and wires a click. The click opens the bean's jump target through JumpHelper and then
 * logs the tap.
 */
package app.social

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MyCashBackBean

//我的返现
class CashBackAdapter(private val context: Context) : BaseListAdapter<MyCashBackBean>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val pHolder = holder as CashBackHolder
        pHolder.titleView.text = bean.title

        // The listener is set again on each bind, so a recycled row always acts on the bean it now
        // shows. The logged event carries the title under the key vS1.
        pHolder.itemView.setSingleClickListener {
            JumpHelper.jump(
                bean.jump,
                context
            )
            EventLogger.instance.logEvent(
                context,
                "my_cashback_item_click",
                mapOf("vS1" to bean.title)
            )
        }
    }

    class CashBackHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CashBackHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_cashback, parent, false))
    }

}
