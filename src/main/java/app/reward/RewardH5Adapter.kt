/*
 * Lists reward H5 activities. Each row shows an item's title and, when tapped, opens that item's
 * jump link in ShowH5Activity. Rows are read from the inherited items list by adapter position.
 * The title view is found once when the holder is created and then reused on every bind.
 */
package app.reward

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.bean.RewardH5Bean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class RewardH5Adapter(val context: Context) : BaseListAdapter<RewardH5Bean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward_h5_list, parent, false)
        return RewardH5ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter's binding runs first, before this row's title and click handler are
        // set.
        super.onBindViewHolder(holder, position)
        val h5 = items[position]
        (holder as RewardH5ViewHolder).let {
            it.titleView.text = h5.activityTitle
            // The listener is set again on each bind, so a recycled row always opens the link of
            // the item it currently shows.
            it.itemView.setSingleClickListener {
                // jumpLink is passed for both link arguments, and an empty string and false fill
                // the last two options.
                ShowH5Activity.startShowH5(context, h5.activityTitle, h5.jumpLink, h5.jumpLink, "", false)
            }
        }
    }

    inner class RewardH5ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
    }
}
