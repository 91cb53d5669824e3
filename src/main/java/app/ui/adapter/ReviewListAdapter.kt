/*
 * Lists a product's reviews: avatar, name, rating, time, text and an optional nested grid of
 * review images. Each bind builds a fresh 3-column GridLayoutManager and FeedImageAdapter for the
 * nested RecyclerView. layoutMode picks between small fixed thumbnails (mode 1) and thumbnails
 * sized to a third of the screen (any other value).
 */
package app.ui.adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import app.selforder.FeedImageAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Evaluate
import per.wsj.library.AndRatingBar
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * 商品评价列表
 */
class ReviewListAdapter(private val context: Context, private val layoutMode: Int, private val goodsId: Long) : BaseListAdapter<Evaluate>() {

    private val screenWidth = context.resources.displayMetrics.widthPixels
    /**
     * Splits the screen width, less 25dp, into 3 columns. For example, 1080px at density 3 gives
     * (1080 - 75) / 3 = 335px.
     */
    private val imageSize = (context.resources.displayMetrics.widthPixels - AppRuntimeCache.getInstance().getPixelsForDp(context, 25f)) / 3
    private val smallImageSize = AppRuntimeCache.getInstance().getPixelsForDp(context, 48f)
    private val largeImageSize = AppRuntimeCache.getInstance().getPixelsForDp(context, 64f)
    /**
     * Spacing is used only to widen or narrow the nested grid, not between cells.
     */
    private val spacing = AppRuntimeCache.getInstance().getPixelsForDp(context, 7f)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class's bind runs first, before the review fields are filled.
        super.onBindViewHolder(holder, position)
        val evaluate = items[position]
        val viewHolder = holder as ReviewViewHolder
        Glide.with(context)
            .load(getImageUrl(evaluate.userImage, context))
            .placeholder(R.drawable.default_user_image)
            .error(R.drawable.default_user_image)
            .circleCrop()
            .into(viewHolder.userImage)

        viewHolder.userNameView.text = evaluate.userName
        viewHolder.ratingBar.setRating(evaluate.goodsScore.toFloat())
        viewHolder.timeView.text = evaluate.formatTime
        // An empty or null comment shows a fixed string instead of a blank line.
        viewHolder.contentView.text = if (TextUtils.isEmpty(evaluate.commentContent)) context.getString(R.string.user_did_not_comment) else evaluate.commentContent

        // Each bind creates a new layout manager, because the recycled view may have held one from
        // another row.
        viewHolder.imageList.layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)

        val thumbSize: Int
        val bigSize: Int
        // Mode 1 uses a 48dp thumbnail and a 64dp large size. Other modes use the screen-third
        // size for both.
        if (layoutMode == 1)
        {
            thumbSize = smallImageSize
            bigSize = largeImageSize
        }
        else
        {
            thumbSize = imageSize
            bigSize = thumbSize
        }

        val params = viewHolder.imageList.layoutParams
        // In mode 1, at density 3, the width is 3 * 144 + 21 = 453px. Otherwise it is the screen
        // width less 14dp.
        if (layoutMode == 1)
        {
            params.width = 3 * smallImageSize + spacing
        }
        else
        {
            params.width = screenWidth - spacing * 2
        }
        viewHolder.imageList.layoutParams = params

        // An empty image string hides the grid. The else branch must set VISIBLE again, because a
        // recycled row may still be hidden.
        if (TextUtils.isEmpty(evaluate.evaluateImage))
        {
            viewHolder.imageList.visibility = View.GONE
        }
        else
        {
            val urls = ArrayList<String>()
            // Splits on commas and drops empty pieces. For example, "a.jpg,,b.jpg," yields [a.jpg,
            // b.jpg].
            evaluate.evaluateImage.split(",").forEach { url ->
                if (url.isNotEmpty()) {
                    urls.add(url)
                }
            }

            viewHolder.imageList.visibility = View.VISIBLE
            // A new adapter is built for each row. It gets goodsId and both sizes, and its list is
            // cleared before the URLs are added.
            val adapter = FeedImageAdapter(context, layoutMode, goodsId, thumbSize, bigSize).apply {
                clearItems()
                addAll(urls)
            }
            viewHolder.imageList.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReviewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_pro_self_reviews, parent, false))
    }

    class ReviewViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var userImage = itemView.findViewById<ImageView>(R.id.iv_user_head)
        internal var timeView = itemView.findViewById<TextView>(R.id.tv_time)
        internal var ratingBar = itemView.findViewById<AndRatingBar>(R.id.item_rb)
        internal var userNameView = itemView.findViewById<TextView>(R.id.tv_user_name)
        internal var contentView = itemView.findViewById<TextView>(R.id.tv_content)
        internal var imageList = itemView.findViewById<RecyclerView>(R.id.rc_img)
    }
}
