/*
 * Each bind rebuilds a card from its bean, name and logo first, then a fresh row per property, so
 * the beans in items hold the typed values and the views only mirror them.
 */
package app.social

import adapter.base.BaseListAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SociaAccountBean
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * The user's own social accounts, one card a platform with one editable row a property. What is
 * typed goes straight into the property's propertiesValue, which SocialAccountActivity sends on
 * save.
 */
class SocialAccountAdapter(val context: Context) : BaseListAdapter<SociaAccountBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SocialAccountHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_social_account, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder as SocialAccountHolder
        holder.nameView.text = item.platName
        Glide.with(context).load(getImageUrl(item.platImage, context)).into(holder.logoView)
        // Rows of the platform bound before are dropped first, as the holder is recycled.
        holder.propertiesView.removeAllViews()
        // A platform with no properties leaves the card with an empty properties layout.
        for (property in item.properties) {
            // Inflated with attachToRoot false so the row takes the layout's params without being
            // added; addView below adds it.
            val row = LayoutInflater.from(context).inflate(R.layout.item_rv_social_property, holder.propertiesView, false)
            row.findViewById<TextView>(R.id.tv_key).text = property.propertiesName
            val valueView = row.findViewById<EditText>(R.id.et_value)
            // The text is set before the watcher is attached, so filling the field does not write
            // back.
            valueView.setText(property.propertiesValue)
            // Each watcher holds its own property, so an edit changes only that property; removed
            // rows take their watchers with them.
            valueView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is stored as an empty string.
                    property.propertiesValue = s?.toString() ?: ""
                }
            })
            holder.propertiesView.addView(row)
        }
    }

    /**
     * Looks up the logo, name and properties views once per inflated card.
     */
    class SocialAccountHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoView: ImageView = view.findViewById(R.id.iv_logo)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val propertiesView: LinearLayout = view.findViewById(R.id.ll_properties)
    }
}
