/*
 * Shows a list of share targets, each row being an icon and a title taken from a ShareRvBean.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder calls the base bind before
 * setting both views.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ShareRvBean

class ShareAdapter(context: Context) : BaseListAdapter<ShareRvBean>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = items[position]
        holder as ShareViewHolder
        // imgPath is passed as a drawable resource id, not a file path.
        holder.iconView.setImageResource(data.imgPath)
        holder.titleView.text = data.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_share, parent, false))
    }

    /**
     * Caches the icon and name views once per inflated row.
     */
    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iconView: ImageView = itemView.findViewById(R.id.iv_img)
        val titleView: TextView = itemView.findViewById(R.id.tv_name)
    }
}
