/*
 * Binds function-entry tiles for a home section, where each ContentData supplies an image, a name,
 * an optional badge and a jump target. The host sets homeBean so that clicks can report which home
 * module a tile belongs to. homeBean is read at click time, so a later assignment still applies to
 * rows already bound.
 */
package app.social

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import image.ImageLoader2

//功能入口列表
class HomeContentAdapter(private val context: Context) : BaseListAdapter<ContentData>() {
    //首页真实对象
    var homeBean: HomeBean? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val pHolder = holder as ContentHolder
        //加载显示图片
        val requestManager = Glide.with(context)
        // ImageLoader2 receives the placeholder drawable, and the same drawable is set again as
        // the Glide placeholder.
        ImageLoader2.load(bean.img, context, requestManager, R.drawable.shape_placeholder_image_bg)
            .placeholder(R.drawable.shape_placeholder_image_bg)
            .into(pHolder.imageView)
        pHolder.titleView.text = bean.name
        // Both badges are hidden first because holders are recycled. superscriptType 1 then shows
        // the tag, 3 shows the count with superscriptCon, and any other value leaves both hidden.
        pHolder.countView.visibility = View.GONE
        pHolder.tagView.visibility = View.GONE
        when (bean.superscriptType) {
            1 -> pHolder.tagView.visibility = View.VISIBLE
            3 -> {
                pHolder.countView.visibility = View.VISIBLE
                pHolder.countView.text = bean.superscriptCon.toString()
            }
        }

        //点击item
        pHolder.itemView.setSingleClickListener {
            // Each home module field falls back to -1 (or -1L for the layout id) when homeBean or
            // its homeModelVo is null, so a missing homeBean never blocks the jump.
            JumpHelper.jump(
                bean.jump,
                context,
                exposureBean = ExposureBean(
                    "",
                    -99,
                    bean.id,
                    -1,
                    homeBean?.homeModelVo?.regionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1L,
                    homeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }


    class ContentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.ivImage)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val tagView = view.findViewById<TextView>(R.id.tvTag)
        val countView = view.findViewById<TextView>(R.id.tvCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //视图
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_mine_fun, parent, false)
        return ContentHolder(view)
    }

}
