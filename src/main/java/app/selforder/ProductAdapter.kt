/*
 * Binds self-service product rows by passing each SelfProductBean, with an empty string, to the
 * shared SelfProductHolder logic. Each holder is built with the adapter's context, the code
 * 2022012401 and the optional JSON object.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.holder.SelfProductHolder
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfProductBean

class ProductAdapter(val context:Context, val json:JSONObject?) : BaseListAdapter<SelfProductBean>() {


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = items[position]
            (holder as ProductAdapter.ProductViewHolder).bind(data,"")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_self_rv_product_3, parent, false))
        }

        /**
         * The holder is inner so that it can reach the adapter's context and json; its loading and
         * error-message callbacks do nothing in this list.
         */
        inner class ProductViewHolder(itemView: View) : SelfProductHolder(context,itemView,2022012401,json) {
            // The rows of this list show no collection state, so a collection change needs no redraw here.
            override fun onCollectionChanged(newState: Int, msg: String?, source: Int) {}

            override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {}

            override fun psShowLoading(apiType: String, visiable: Boolean) {}
        }
}
