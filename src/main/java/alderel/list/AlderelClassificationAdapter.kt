/*
 * Shows each AlderelClassification as a row holding only its name. onCreateViewHolder inflates the
 * same layout for every view type into a ClassificationViewHolder, and onBindViewHolder runs the
 * base binding first, then writes item.name into that holder's text view.
 */
package alderel.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelClassification

class AlderelClassificationAdapter : BaseListAdapter<AlderelClassification>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        (holder as ClassificationViewHolder).nameView.text = item.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ClassificationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_alderel_soft, parent, false)
        )
    }

    /**
     * Looks up tv_name once per holder, so rebinding a recycled row reuses the stored view.
     */
    class ClassificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }
}
