/*
 * Binds a single product card whose size, visible fields and favourite button depend on
 * layoutType. It also receives CollectionPresenter results as the CollectionView. bind sizes the
 * card, stores the bean as exposureData, then fills the title, prices, image, rank icon and the
 * productType-specific labels. For two layouts it wires a collect button. A collect click flips
 * bean.isCollection and the icon at once, keeping the earlier state in the pending fields so
 * psShowErrorMsg can roll it back. reportExposure records one event for the bound bean, and a
 * click anywhere on the card goes to ProductClickAction.
 */
package app.home.holder

import com.bumptech.glide.Glide
import analytics.ExposureReporter
import android.content.Context
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.utils.help.click
import image.ImageLoader2
import app.log.DebugLog
import app.request.CollectionPresenter
import app.request.CollectionView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import unnamed.SharedPrefsUtil
import app.config.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * The default layoutType, 2021121300, matches none of bind's special cases. It therefore gets
 * thumbnail size, no title, no original price, no promotion label and no collect button.
 */
abstract class SelfProductHolder(
    val mContext: Context,
    itemView: View,
    val layoutType: Int = 2021121300,
    val mPageJson: JSONObject? = null) : HomeItemHolder(mContext, itemView), CollectionView {
    val currencyTv: TextView
    val priceTv: TextView
    val imgLayout: RelativeLayout
    val imgView: ImageView
    val discountTv: TextView
    val discountPromotionTv: TextView
    val collectLayout: RelativeLayout
    val collectIcon: ImageView
    val collectAnim: LottieAnimationView
    val tagTv: TextView
    val titleTv: TextView
    val originalPriceTv: TextView
    val rankIcon: ImageView
    val favoriteManager: CollectionPresenter
    /**
     * Recomputed on every bind. itemHeight sets the image container's height, and both values size
     * the decoded image.
     */
    var itemWidth = 0
    var itemHeight = 0
    /**
     * Only the latest collect click is kept here, so a later click on another bean replaces the
     * one an earlier failure would restore.
     */
    private var pendingCollectBean: SelfProductBean? = null
    private var pendingCollectState = 0

    init {
        currencyTv = itemView.findViewById(R.id.tv_item_product_currency_new)
        priceTv = itemView.findViewById(R.id.tv_item_product_price)
        imgLayout = itemView.findViewById(R.id.rl_item_product)
        imgView = itemView.findViewById(R.id.iv_item_product)
        discountTv = itemView.findViewById(R.id.tv_item_product_discount_new)
        discountPromotionTv = itemView.findViewById(R.id.tv_item_product_discount_promotion_new)
        collectLayout = itemView.findViewById(R.id.rl_item_product_collect)
        collectIcon = itemView.findViewById(R.id.iv_item_product_collect)
        collectAnim = itemView.findViewById(R.id.iv_item_product_collect_anim)
        tagTv = itemView.findViewById(R.id.tv_item_product_tag_new)
        titleTv = itemView.findViewById(R.id.tv_item_product_title_new)
        originalPriceTv = itemView.findViewById(R.id.tv_item_product_original_price_new)
        rankIcon = itemView.findViewById(R.id.iv_item_product_top)
        // The presenter gets this holder as its view, so its success and error callbacks arrive in
        // the overrides below.
        favoriteManager = CollectionPresenter(mContext, this)
    }

    /**
     * Success needs no work here, because the click handler has already changed bean.isCollection
     * and the icon.
     */
    override fun onCollectionChanged(code: Int, message: String?, state: Int) {}
    /**
     * A failure is logged and bean.isCollection goes back to its value before the click. The icon
     * follows when the same bean is still bound.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        DebugLog.logError("BaseSelfProduct", "列表上收藏失败 code:$code  msg:$msg")
        pendingCollectBean?.let {
            it.isCollection = pendingCollectState
            if (exposureData === it) updateCollectIcon(it.isCollection)
        }
    }

    override fun psShowLoading(apiType: String, isCollected: Boolean) {}

    override fun reportExposure() {
        // A null homeBean does not match -1, so it still reports, with regionType and regionType2
        // both -1. Only an explicit xRegionType of -1 is skipped.
        if (!checkState() || exposureData !is SelfProductBean)
            return
        if (homeBean?.xRegionType == -1)
            return

        // Unlike the group row, this record always uses index -1, layoutId -1L and modelType 10.
        ExposureReporter.recordExposureEvent(
            ExposureBean(
                "",
                position,
                (exposureData as SelfProductBean).productId,
                -1,
                homeBean?.xRegionType ?: -1,
                -1L,
                10,
                regionType2 = homeBean?.xRegionType2 ?: -1
            )
        )
    }

    /**
     * 0 shows the static icon. Any other value shows the animation view instead. INVISIBLE rather
     * than GONE keeps both in place, so the button does not shift.
     */
    fun updateCollectIcon(isCollected: Int) {
        if (isCollected == 0) {
            collectIcon.visibility = View.VISIBLE
            collectAnim.visibility = View.INVISIBLE
        } else {
            collectIcon.visibility = View.INVISIBLE
            collectAnim.visibility = View.VISIBLE
        }
    }

    fun bind(bean: SelfProductBean, searchInfo: String) {
        // 2021121302 uses the cached card size. 2022012401 uses a fixed 103x137 dp and also
        // rewrites the item's width and its 5 dp side margins. Every other layout uses the cached
        // thumbnail size.
        if (layoutType == 2021121302) {
            itemWidth = AppRuntimeCache.getInstance().getCardWidth(mContext)
            itemHeight = AppRuntimeCache.getInstance().getCardHeight(mContext)
        } else if (layoutType == 2022012401) {
            itemWidth = DensityUtil.dp2px(mContext, 103f)
            itemHeight = DensityUtil.dp2px(mContext, 137f)
            val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = itemWidth
            lp.setMargins(DensityUtil.dp2px(mContext, 5f), 0, DensityUtil.dp2px(mContext, 5f), 0)
            itemView.layoutParams = lp
        } else {
            itemWidth = AppRuntimeCache.getInstance().getThumbWidth(mContext)
            itemHeight = AppRuntimeCache.getInstance().getThumbHeight(mContext)
        }

        // reportExposure reads this, and psShowErrorMsg compares against it to tell whether its
        // bean is still shown.
        exposureData = bean
        itemView.visibility = View.VISIBLE
        // Only the image container's height is forced; the image's width comes from the override
        // below.
        val lp = imgLayout.layoutParams
        lp.height = itemHeight
        imgLayout.layoutParams = lp
        //标题分行
        if (layoutType == 2021121306 || layoutType == 2021121307) {
            titleTv.text = bean.title
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.visibility = View.GONE
        }
        //原价
        if (layoutType == 2021121306 || layoutType == 2021121307) {
            // The original price appears only in layouts 2021121306 and 2021121307, and only when
            // formatOriginPrice is not empty.
            if (TextUtils.isEmpty(bean.formatOriginPrice)) {
                originalPriceTv.visibility = View.GONE
            } else {
                originalPriceTv.visibility = View.VISIBLE
                originalPriceTv.text = bean.currency + bean.formatOriginPrice
                originalPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        } else {
            originalPriceTv.visibility = View.GONE
        }
        // override decodes at itemWidth x itemHeight, so changing the size rules above also
        // changes the image resolution.
        val requests = Glide.with(mContext)
        ImageLoader2.load(bean.productImg, mContext, requests, R.drawable.ic_rm_1_1_150)
                .error(R.drawable.ic_rm_1_1_150).centerCrop().override(itemWidth, itemHeight).into(imgView)
        currencyTv.text = bean.currency
        priceTv.text = bean.formatPrice
        // A positive midPageRank is used directly as a drawable resource id.
        if (bean.midPageRank > 0) {
            rankIcon.setImageResource(bean.midPageRank)
            rankIcon.visibility = View.VISIBLE
        } else {
            rankIcon.visibility = View.GONE
        }
        // These three labels are hidden before the switch so a recycled card does not keep them. A
        // productType outside 0..3 leaves them hidden and keeps whatever price colours the views
        // already had.
        discountTv.visibility = View.GONE
        discountPromotionTv.visibility = View.GONE
        tagTv.visibility = View.GONE
        // 0 uses color_FF2000 for the price. 1 shows the tag except in layout 2021121307. 2 shows
        // the discount label. 3 shows the promotion label only in four layouts.
        when (bean.productType) {
            0 -> {
                currencyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF2000))
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF2000))
            }
            1 -> {
                if (layoutType == 2021121307) {
                    tagTv.visibility = View.GONE
                } else {
                    tagTv.visibility = View.VISIBLE
                }
                currencyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
            2 -> {
                // A discount of "20%" is shown as "-20%". An empty discount or "0%" stays hidden.
                if (!TextUtils.isEmpty(bean.discountFormat) && bean.discountFormat != "0%") {
                    discountTv.text = "-" + bean.discountFormat
                    discountTv.visibility = View.VISIBLE
                } else {
                    discountTv.visibility = View.GONE
                }
                currencyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
            3 -> {
                if (layoutType == 2022010402 || layoutType == 2021121305 || layoutType == 2021121302 || layoutType == 2022012401) {
                    if (!TextUtils.isEmpty(bean.discountFormat) && bean.discountFormat != "0%") {
                        discountPromotionTv.text = "-" + bean.discountFormat
                        discountPromotionTv.visibility = View.VISIBLE
                    } else {
                        discountPromotionTv.visibility = View.GONE
                    }
                }
                currencyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
        }
        // Hidden by default. Only layouts 2021121305 and 2022010402 show the button and attach the
        // handler.
        collectLayout.visibility = View.GONE
        if (layoutType == 2021121305 || layoutType == 2022010402) {
            collectLayout.visibility = View.VISIBLE
            updateCollectIcon(bean.isCollection)
            // Taps within 1500 ms of each other are handled once.
            collectLayout.setSingleClickListener(1500L, {
                val connectivityManager = mContext.applicationContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                // With no active network, nothing changes and the failure is only logged.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    // Saved before any change so psShowErrorMsg can put the old value back.
                    pendingCollectBean = bean
                    pendingCollectState = bean.isCollection
                    // Collecting needs a stored token: without one, the login screen opens and
                    // isCollection stays 0, so the icon is redrawn unchanged. Uncollecting does
                    // not check the token.
                    if (bean.isCollection == 0) {
                        // 检测用户是否已经登录，没有登录的话跳转到登录页面
                        val isLogin = if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(mContext))) {
                            LoginActivity.start(mContext, 0)
                            false
                        } else {
                            true
                        }
                        if (isLogin) {
                            // For a bean at 0: the animation plays, the presenter is asked to set
                            // it to 1, and isCollection becomes 1, which shows the animation view.
                            // If the request fails, psShowErrorMsg sets it back to 0.
                            collectAnim.playAnimation()
                            favoriteManager.toggleCollection(bean.productId, 1, position, false)
                            bean.isCollection = 1
                        }
                    } else {
                        favoriteManager.toggleCollection(bean.productId, 0, position, false)
                        bean.isCollection = 0
                    }
                    updateCollectIcon(bean.isCollection)
                } else {
                    DebugLog.logError("BaseSelfProduct", "网络不可用,收藏状态未改变")
                }
            })
        }
        // A click anywhere on the card is handed to ProductClickAction with this holder, the bean
        // and searchInfo.
        itemView.run { click(block = ProductClickAction(this@SelfProductHolder, bean, searchInfo)) }
    }
}
