/*
 * Shows one row per category group: a title above a nested three-column grid of that group's
 * subcategories. Each bind builds a new GridLayoutManager and a new SmallCategoryAdapter for the
 * row's RecyclerView, fills that adapter from the group's categoryList and attaches it. Taps on
 * subcategories are handled inside SmallCategoryAdapter.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfCategoryBean

class CategoryGroupAdapter(
    val context:Context
): BaseListAdapter<SelfCategoryBean>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val categoryViewHolder = holder as CategoryGroupViewHolder
        categoryViewHolder.title.text = data.title
        // Three columns, laid out vertically and not reversed; for example, seven subcategories
        // fill grid rows of 3, 3 and 1.
        val gl = GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false)
        categoryViewHolder.list.layoutManager = gl

        val adapter = SmallCategoryAdapter(context)
        adapter.run {
            clearItems()
            addAll(data.categoryList)
        }
        categoryViewHolder.list.adapter = adapter


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_category, parent, false))
    }

    class CategoryGroupViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val title = itemView.findViewById<TextView>(R.id.title)
        val list = itemView.findViewById<RecyclerView>(R.id.list)
    }
}
