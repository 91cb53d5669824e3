/*
 * Shows one image per ContentData item, loaded through ImageLoader2 with a square default picture.
 * When a positive itemSize is given, each cell is resized to a square one fifth of that value, so
 * five cells fit across that length. Otherwise the layout's own size is kept.
 */
package app.home.adapter

import com.bumptech.glide.Glide
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import image.ImageLoader2

class SquareImageAdapter(private val context: Context, private val itemSize: Int) : BaseListAdapter<ContentData>() {

    class SquareImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        val vh = holder as SquareImageViewHolder
        if (itemSize > 0) {
            // Integer division applies here: an itemSize of 1003 gives 200 px cells, and the
            // remainder is dropped.
            val itemW = itemSize / 5
            val itemH = itemSize / 5
            val layoutParams = vh.itemView.layoutParams
            layoutParams.width = itemW
            layoutParams.height = itemH
            vh.itemView.layoutParams = layoutParams
        }
        // The default square image shows during loading and on failure.
        ImageLoader2.load(item.img, context, Glide.with(context), R.drawable.square_default)
            .error(R.drawable.square_default)
            .into(vh.image)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_model_23, parent, false)

        return SquareImageViewHolder(view)
    }
}
