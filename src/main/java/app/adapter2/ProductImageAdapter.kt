/*
 * Displays a list of product image addresses, one image per row, loaded through ImageLoader2 with
 * a Glide request manager.
 */
package app.adapter2

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import image.ImageLoader2

class ProductImageAdapter(
    private val context: Context,
) : BaseListAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_product_img, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageView = (holder as ProductImageViewHolder).imageView
        val requestManager = Glide.with(context)
        // The same default drawable is passed to ImageLoader2 as its fallback argument and is also
        // set as Glide's error image, so a row whose load fails still shows that drawable.
        ImageLoader2.load(
            items[position], context, requestManager, R.drawable.defult_img_10
        ).error(R.drawable.defult_img_10).into(imageView)
    }

    private class ProductImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.iv_category)
    }
}
