/*
 * Feeds a banner carousel whose first slide can be a video and whose other slides are images
 * loaded with Glide. The network type is checked once at construction, and the first bound video
 * starts by itself only on Wi-Fi. bannerType decides image scaling, whether a size override is
 * applied and what a click does.
 */
package app.product.banner

import com.bumptech.glide.Glide
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.utils.video.ProductBannerVideo
import com.youth.banner.adapter.BannerAdapter
import com.valrenor.shopsave.utils.help.getImageUrl

class ProductBannerAdapter constructor(
	private val context: Context,
	private val videoPath: String,
	val videos: List<String>,
	private val bannerType: Int = 2,
	private val width: Int = 0,
	private val height: Int = 0
) : BannerAdapter<String, RecyclerView.ViewHolder>(videos) {

	/**
	 * Set from the network at construction and cleared after the first autoplay, so a rebound
	 * video holder does not restart playback.
	 */
	private var autoPlay: Boolean = false
	var itemClickListener: ItemClickListener? = null

	init {
		val info = context.applicationContext
			.getSystemService(Context.CONNECTIVITY_SERVICE)
			.let { it as ConnectivityManager }.activeNetworkInfo
		autoPlay = info != null && info.type == ConnectivityManager.TYPE_WIFI
	}

	override fun getItemViewType(position: Int): Int {
		// Type 0 (video) only at position 0 and only when videoPath is non-empty; for example,
		// three URLs with a videoPath give types 0, 1, 1.
		return if (position == 0 && !TextUtils.isEmpty(videoPath)) 0 else 1
	}

	override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if (viewType == 0) {
			val v1 = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_product_video, parent, false)
			VideoBannerViewHolder(v1)
		} else {
			val v2 = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_product_img, parent, false)
			ImageBannerViewHolder(v2)
		}
	}

	override fun onBindView(holder: RecyclerView.ViewHolder, data: String, position: Int, size: Int) {
		if (holder.itemViewType == 0) {
			val videoHolder = holder as VideoBannerViewHolder
			// The video source is the list entry at this position, not videoPath, which only
			// switches the view type.
			videoHolder.videoBanner.setUp(data, "")
			// The poster is taken from the second entry, so it is loaded whenever that entry exists.
			if (mDatas.isNotEmpty() && mDatas.size > 1) {

					val url = mDatas[1]



				Glide.with(context).load(url).centerInside()
					.into(videoHolder.videoBanner.posterImageView)
			}
			if (autoPlay) {
				autoPlay = false
				videoHolder.videoBanner.startVideo()
			}
		} else {
			val imgHolder = holder as ImageBannerViewHolder
			// Type 3 fits the whole image inside the view; every other type crops to fill it.
			if (bannerType == 3) {
				imgHolder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
			} else {
				imgHolder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
			}
			// Type 5 loads without a size override; all other types resize to width and height,
			// which default to 0.
			if (bannerType == 5) {
				Glide.with(context).load(getImageUrl(data, context)).centerInside()
					.placeholder(R.drawable.default_head_icon)
					.error(R.drawable.default_head_icon)
					.into(imgHolder.imageView)
			} else {
				Glide.with(context).load(getImageUrl(data, context)).centerInside()
					.placeholder(R.drawable.default_head_icon)
					.error(R.drawable.default_head_icon)
					.override(width, height)
					.into(imgHolder.imageView)
			}
			holder.itemView.setSingleClickListener {

				// Clicks act only for types 4 and 5: type 4 notifies the listener and also opens
				// ShowImgActivity at this position with the whole list, while type 5 only notifies
				// the listener.
				if (bannerType == 4) {
					itemClickListener?.onItemClick(position)
					ShowImgActivity.start(context, position, videos as java.util.ArrayList<String>, true)
				}
				if (bannerType == 5) {
					itemClickListener?.onItemClick(position)
				}
			}
		}
	}

	override fun setIncreaseCount(count: Int) {
		// The count passed in is ignored and 0 is always handed to the base class.
		super.setIncreaseCount(0)
	}

	interface ItemClickListener {
		fun onItemClick(position: Int)
	}

	class ImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val imageView: ImageView = itemView.findViewById(R.id.banner_image)
	}

	class VideoBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val videoBanner: ProductBannerVideo = itemView.findViewById(R.id.video)
	}
}
