/*
 * Holds one event row of a RecyclerView list. The constructor looks up the row's child views by id
 * in the inflated item layout, and only the details view is kept in a field for callers.
 */
package app.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R

class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * JvmField exposes this as a public field with no getter. It is nullable because findViewById
     * returns null when the layout has no view with that id.
     */
    @JvmField
    val detailsView: View?

    init {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val title = itemView.findViewById<TextView>(R.id.title)
        val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
        val subtitle2 = itemView.findViewById<TextView>(R.id.subtitle2)

        val time = itemView.findViewById<TextView>(R.id.time)
        val list = itemView.findViewById<RecyclerView>(R.id.list)

        val amount = itemView.findViewById<TextView>(R.id.view_amount)
        val brand = itemView.findViewById<TextView>(R.id.view_brand)
        val criteria = itemView.findViewById<TextView>(R.id.view_criteria)
        val index = itemView.findViewById<TextView>(R.id.view_index)
        val label = itemView.findViewById<TextView>(R.id.view_label)
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        detailsView = itemView.findViewById(R.id.view_details)
        val details = itemView.findViewById<TextView>(R.id.details)
        val detailsFields = itemView.findViewById<TextView>(R.id.details_fields)
        // A ConstraintLayout Group sets the visibility of all the views it references at once.
        val detailsGroup = itemView.findViewById<Group>(R.id.details_group)
        val detailsFieldsGroup = itemView.findViewById<Group>(R.id.details_fields_group)
    }
}
