/*
 * Shows each push setting as a title, a description and a switch that reflects its stored status.
 */
package app.social

import adapter.base.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.PushSwitchBean

//推送开关
class PushSwitchAdapter : BaseListAdapter<PushSwitchBean>(){
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val pHolder = holder as PushSwitchHolder
        pHolder.titleView.text = bean.pushSwitchName
        pHolder.descriptionView.text = bean.description
        // Only status 1 turns the switch on; 0 and any other value show it off. No listener is
        // attached here, so toggling the switch does not write back to the bean.
        pHolder.switchView.isChecked = bean.status == 1
    }

    class PushSwitchHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val descriptionView: TextView = view.findViewById(R.id.tvDescription)
        /**
         * This uses the framework Switch class, so the layout's view with id switchView must be a
         * Switch or a subclass of it.
         */
        val switchView: Switch = view.findViewById(R.id.switchView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PushSwitchHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_notice_setting, parent, false))
    }

}
