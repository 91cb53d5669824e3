/*
 * Keeps a home-list header row's line view and header text, looked up once at construction, with
 * the layoutType it was given.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R

class HeaderHolder(
    mContext: Context,
    itemView: View,
    val layoutType: Int) : HomeItemHolder(mContext, itemView) {
    val contentView: View = itemView.findViewById(R.id.v_item_home_line)
    val headerText: TextView = itemView.findViewById(R.id.tv_item_home_header)
}
