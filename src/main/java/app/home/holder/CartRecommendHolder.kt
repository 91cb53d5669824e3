/*
 * Builds a row of category tabs above a horizontal product list of cart recommendations.
 * bindRecommend turns each CartPd into a tagged TextView tab, attaches the shared ProductAdapter
 * and selects the first category. highlightTab then restyles every tab and reloads the adapter
 * with the chosen category's products. Tabs are found again only through their tags, so the two
 * methods depend on the views that bindRecommend creates.
 */
package app.home.holder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.CartPd
import com.valrenor.shopsave.bean.HomeBean
import androidx.core.content.ContextCompat
import app.config.AppRuntimeCache
import app.selforder.ProductAdapter

class CartRecommendHolder(
    val context: Context,
    view: View,
    jsonObject: JSONObject?,
) : HomeItemHolder(context, view) {

    val tabLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_recommend_tab)
    val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.ry_recommend)
    var tabPadding: Int
    val adapter: ProductAdapter

    init {
        // Horizontal padding of each tab, 10dp converted to pixels for this context.
        tabPadding =
            AppRuntimeCache.getInstance().getPixelsForDp(context, 10f)
        adapter = ProductAdapter(context, jsonObject)
    }

    fun highlightTab(category: CartPd) {
        for (i in 0 until tabLayout.childCount) {
            val tabView: View = tabLayout.getChildAt(i)
            val textView = tabView as TextView
            // These casts assume every child is a TextView tagged with a CartPd, as bindRecommend
            // builds them; any other child view would throw here.
            val tabCategory = tabView.getTag() as CartPd
            if (tabCategory.id == category.id) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
                // The selected category's products replace the adapter contents; if several tabs
                // match the id, each reloads it and the last match wins.
                adapter.clearItems()
                adapter.addAll(tabCategory.selfProductDetailsVoList)
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.setTextColor(
                    ContextCompat.getColor(context, R.color.black_50)
                )
            }
        }
    }

    fun bindRecommend(homeBean: HomeBean?) {
        // A null bean, a null list or an empty list returns before removeAllViews, so any earlier
        // tabs stay as they were.
        if (homeBean == null) return
        val categoryList: List<CartPd> = homeBean.cartRecommendPdList ?: return
        if (categoryList.isEmpty()) return
        tabLayout.removeAllViews()
        for (category in categoryList) {
            val textView = TextView(context)
            textView.text = category.categoryName
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.black_50)
            )
            textView.textSize = 12f
            textView.tag = category
            textView.setPadding(tabPadding, 0, tabPadding, 0)
            textView.setSingleClickListener {
                // The scroll is stopped and reset before reloading, so the newly chosen category
                // starts from its first product.
                recyclerView.stopScroll()
                recyclerView.scrollToPosition(0)
                highlightTab(category)
            }
            tabLayout.addView(textView)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        highlightTab(categoryList[0])
    }


}
