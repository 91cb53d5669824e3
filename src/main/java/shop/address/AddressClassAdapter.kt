/*
 * Binds AddressClassBean items into RecyclerView rows that show a name and an optional icon. The
 * selectIndex given at construction decides icons for the whole list. When it equals 2021082801,
 * each row's icon is loaded with Glide from getImageUrl and shown. Any other value hides the icon
 * in every row.
 */
package shop.address

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AddressClassBean
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl

class AddressClassAdapter(
    private val context: Context, private val selectIndex: Int
) : BaseListAdapter<AddressClassBean>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast relies on onCreateViewHolder below, which always creates a ClassViewHolder.
        val classHolder = holder as ClassViewHolder
        val addressClassBean = items[position]
        if (selectIndex == 2021082801) {
            Glide.with(context).load(
                getImageUrl(addressClassBean.img, context)
            ).into(classHolder.iconView)
            // Visibility is set on both branches because recycled holders keep whatever state
            // their previous row left.
            classHolder.iconView.visibility = View.VISIBLE
        } else classHolder.iconView.visibility = View.GONE
        classHolder.nameView.text = addressClassBean.name
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return ClassViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_address_class_choose, parent, false))
    }

    /**
     * Looks up the icon and name views once per holder, so binding does no view searches.
     */
    class ClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }
}
