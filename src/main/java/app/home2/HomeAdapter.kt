/*
 * Turns a list of HomeBean items into RecyclerView rows, where each item's rvItemType picks both
 * the view holder built in onCreateViewHolder and the branch that binds it in onBindViewHolder.
 * Many types hand binding to the holder's own method. Types 20, 21, 31 to 38 are bound inline
 * here, sizing views, loading images with Glide and attaching click objects. Holders that are
 * HomeItemHolder receive their bean and position before the type dispatch, so later steps can read
 * them back from the holder. setPlaybackActive and the attach and detach callbacks act on holders
 * already bound, and params from the secondary constructor only reaches holders created after it
 * is set.
 */
package app.home2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.adapter.*
import app.home.holder.*
import adapter.base.BaseListAdapter
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ITEMVIEW_TITLE
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.view.vg.banner.XBanner
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.AnyGlideImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import kotlin.math.roundToInt
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import image.ImageLoader2
import com.valrenor.shopsave.utils.help.click

/**
 * sourceId is passed into the constructors of types 20, 69, 50, 57, 64, 67, 71 and the fallback
 * holder. When a caller leaves it out, the default value is used.
 */
class HomeAdapter constructor(
    private val context: Context, private val sourceId: Int = 2021121300
) : BaseListAdapter<HomeBean>() {

    /**
     * Stays null unless the secondary constructor sets it. That constructor assigns it right after
     * the primary one, before any holder exists, so types 70, 50 and 51 see it when
     * onCreateViewHolder builds them.
     */
    private var params: JSONObject? = null

    /**
     * Read only while binding type 31, where it is wrapped in a MultiTask for banner clicks.
     * Assigning it later only affects banners bound after that point.
     */
    var listener: OnItemListener? = null
    private val cachedItems = ArrayList<HomeBean>()
    /**
     * Keyed by holder instance so that rebinding a recycled BannerHolder can unregister its
     * previous page callback before registering the new one. Without this, callbacks would pile up
     * on the same ViewPager and each would react to every page change.
     */
    private val pageCallbacks = HashMap<BannerHolder, ContentPageListener>()

    /**
     * active == 0 starts playback and any other value stops it, for type 31 banners, type 40
     * flippers and the visibility hook of types 41, 52 and 54. It walks every item but only
     * touches positions that currently have a laid-out holder. Off-screen items are skipped, and
     * nothing happens while recyclerView is null.
     */
    fun setPlaybackActive(active: Int) {
        items.forEachIndexed { index, bean ->
            if (bean.rvItemType == 31) {
                // findViewHolderForAdapterPosition gives null for positions without a bound
                // holder, and the type check below then skips them. Holders of another class at
                // this position are also ignored.
                val v = recyclerView?.findViewHolderForAdapterPosition(index)
                if (v is HomeBannerHolder) {
                    if (active == 0) {
                        v.topBanner.startAutoPlay()
                        v.bottomBanner.startAutoPlay()
                    } else {
                        v.topBanner.stopAutoPlay()
                        v.bottomBanner.stopAutoPlay()
                    }
                }
            }
            if (bean.rvItemType == 40) {
                val v = recyclerView?.findViewHolderForAdapterPosition(index)
                if (v is BroadcastHolder) {
                    if (active == 0) {
                        v.flipper.startFlipping()
                    } else {
                        v.flipper.stopFlipping()
                    }
                }
            }
            // These three types share the HomeItemHolder visibility hook. Passing true means
            // playback is active, for example onVisibilityChanged(true) when active is 0.
            if (bean.rvItemType == 41 || bean.rvItemType == 52 || bean.rvItemType == 54) {
                val v = recyclerView?.findViewHolderForAdapterPosition(index)
                if (v is HomeItemHolder) {
                    if (active == 0) {
                        v.onVisibilityChanged(true)
                    } else {
                        v.onVisibilityChanged(false)
                    }
                }
            }
        }
    }

    /**
     * The view type is the bean's rvItemType itself, so the numbers used in onCreateViewHolder and
     * onBindViewHolder must match the values the data carries.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].rvItemType
    }

    /**
     * Counts items whose rvItemType appears in myType. For item types [20, 21, 21, 40] and myType
     * [21] it returns 2. An empty array or an empty list gives 0.
     */
    fun countItemsOfType(myType: Array<Int>): Int {
        var count = 0
        for (item in items) {
            if (myType.contains(item.rvItemType)) {
                ++count
            }
        }
        return count
    }

    /**
     * Each type inflates its own layout and never attaches it to parent, leaving that to
     * RecyclerView. Types 37 and 38 share one layout but use different holders. Any unlisted type
     * falls back to a HeaderHolder with the type-20 layout. Its itemViewType is still the unlisted
     * number, though, so onBindViewHolder finds no branch for it and leaves it unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            21 -> ProductExposureHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.item_rv_commodity3, parent, false
                )
            )
            20 -> HeaderHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_mtl, parent, false
                ), sourceId
            )
            31 -> HomeBannerHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_1, parent, false
                )
            )
            32 -> BannerHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_2, parent, false
                )
            )
            33 -> ModelGridHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_3, parent, false
                )
            )
            34 -> HomeCarouselHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_4, parent, false
                )
            )
            35 -> HomeSingleImageHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_5, parent, false
                )
            )
            36 -> StoreViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_6, parent, false
                )
            )
            37 -> StoreSectionHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_7and8, parent, false
                )
            )
            38 -> SectionViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_7and8, parent, false
                )
            )
            61 -> BannerHolder2(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_14, parent, false
                )
            )
            40 -> BroadcastHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_10, parent, false
                )
            )
            41 -> HomeModel11ViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_11, parent, false
                )
            )
            42 -> ProductGridHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_12, parent, false
                )
            )
            43 -> ImageTitleHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_13, parent, false
                )
            )
            44 -> ModuleListHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_17, parent, false
                )
            )
            46 -> HomeDealsHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_20, parent, false
                )
            )
            47 -> DealsViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_21, parent, false
                )
            )
            48 -> ContentListViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_23, parent, false
                )
            )
            52 -> Model26ViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_26, parent, false
                )
            )
            53 -> ProductCardHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_27, parent, false
                )
            )
            54 -> ProductCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_28, parent, false
                )
            )
            55 -> ProductSectionHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_29, parent, false
                )
            )
            56 -> ProductGroupHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_30, parent, false
                )
            )
            58 -> ContentGridHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_31, parent, false
                )
            )
            65 -> {
                HomeProductListHolder(
                    context, LayoutInflater.from(context).inflate(
                        R.layout.layout_rv_vh_home_model_32, parent, false
                    )
                )
            }
            66 -> {
                FlashSaleHolder(
                    context, LayoutInflater.from(context).inflate(
                        R.layout.layout_rv_vh_home_model_33, parent, false
                    )
                )
            }
            69 -> SingleImageHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_home_model_38, parent, false
                ), sourceId
            )

            49 -> SectionTitleHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_self_local, parent, false
                )
            )
            // Types 70, 50 and 51 receive params at construction time, so they keep whatever value
            // params had when the holder was created.
            70 -> CartRecommendHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_cart_recommend, parent, false
                ), params
            )
            50 -> SelfCartProductViewHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.item_rv_self_cart_product, parent, false
                ), sourceId
                , params
            )
            51 -> CountdownHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_self_cart_no_data, parent, false
                ), params
            )
            57 -> ProductSearchHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.item_self_rv_product_2, parent, false
                ), sourceId
            )
            64 -> SelfProductSearchHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.item_self_rv_product_3, parent, false
                ), sourceId
            )
            67 -> EmptyHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_mtl_2, parent, false
                ), sourceId
            )
            71 -> PlaceholderHolder(
                context,
                LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_mtl_3, parent, false
                ), sourceId
            )
            else -> HeaderHolder(
                context, LayoutInflater.from(context).inflate(
                    R.layout.layout_rv_vh_mtl, parent, false
                ),
                sourceId
            )
        }
    }

    /**
     * Dispatch uses holder.itemViewType, which equals items[position].rvItemType through
     * getItemViewType. Branches that return early leave the holder hidden or partly cleared, and
     * types with no branch get no binding at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        // This must run before the type branches. Type 20 reads holder.homeBean, and types 37 and
        // 38 copy homeBean and itemPosition from the holder into their inner adapters.
        if (holder is HomeItemHolder) {
            holder.homeBean = data
            holder.itemPosition = position
        }
        when (holder.itemViewType) {
            49 -> {
                (holder as SectionTitleHolder).bindTitle()
            }
            // Unlike the other delegated types, this holder gets the whole item list rather than
            // only the bean at this position.
            50 -> {
                (holder as SelfCartProductViewHolder).bindData(items)
            }
            70 -> {
                (holder as CartRecommendHolder).bindRecommend(data)
            }
            51 -> {
                (holder as CountdownHolder).bindData(data)
            }
            57 -> {
                (holder as ProductSearchHolder).bindSearch(data.selfProduct)
            }
            64 -> {
                (holder as SelfProductSearchHolder).bindSearch(data.selfProduct)
            }
            61 -> {
                (holder as BannerHolder2).bindData(data)
            }
            41 -> {
                (holder as HomeModel11ViewHolder).bindData(data)
            }
            46 -> {
                (holder as HomeDealsHolder).bindDeals(data)
            }
            47 -> {
                (holder as DealsViewHolder).bindDeals(data)
            }
            69 -> {
                (holder as SingleImageHolder).bindData(data)
            }
            52 -> {
                (holder as Model26ViewHolder).bindData(data)
            }
            48 -> {
                (holder as ContentListViewHolder).bindContent(data)
            }
            42 -> {
                (holder as ProductGridHolder).bindData(data)
            }
            43 -> {
                (holder as ImageTitleHolder).bindData(data)
            }
            65 -> {
                (holder as HomeProductListHolder).bindData(data)
            }
            66 -> {
                (holder as FlashSaleHolder).bindData(data)
            }
            44 -> {
                (holder as ModuleListHolder).bindData(data)
            }
            54 -> {
                (holder as ProductCardViewHolder).bind(data)
            }
            53 -> {
                (holder as ProductCardHolder).bind(data)
            }
            55 -> {
                (holder as ProductSectionHolder).bindData(data)
            }
            58 -> {
                (holder as ContentGridHolder).bind(data)
            }
            56 -> {
                (holder as ProductGroupHolder).bindModel(data)
            }
            40 -> {
                (holder as BroadcastHolder).bind(data)
            }
            67 -> {
                (holder as EmptyHolder).show()
            }
            71 -> {
                (holder as PlaceholderHolder).show()
            }
            33 -> {
                // Up to three content entries are shown, mapped by index to image2, image3 and
                // image4. Entries past the third are ignored, and the background goes into image1.
                val gridHolder = holder as ModelGridHolder
                if (data == null) {
                    return
                }
                // The row height is reset from imageHeight on every bind, so a recycled view never
                // keeps a height set elsewhere.
                val layoutParams = gridHolder.layout.layoutParams
                layoutParams.height = gridHolder.imageHeight
                gridHolder.layout.layoutParams = layoutParams
                gridHolder.exposureData = data.homeModelVo?.contentData
                // Clearing all three images and their clicks first means a recycled holder bound
                // to fewer entries shows nothing stale. With one entry, image3 and image4 stay
                // empty and can't be clicked.
                listOf(gridHolder.image2, gridHolder.image3, gridHolder.image4).forEach {
                    Glide.with(gridHolder.context).clear(it)
                    it.setOnClickListener(null)
                }
                data.homeModelVo?.contentData
                    ?.forEachIndexed { i, contentData ->
                        when (i) {
                            0 -> {
                                Glide.with(gridHolder.context).load(contentData.img)
                                    .error(R.mipmap.ic_default2).placeholder(R.mipmap.ic_default2)
                                    .transform(MultiTransformation(RoundedCorners(gridHolder.spacing)))
                                    .into(gridHolder.image2)
                                // Each of the three slots uses its own click class, and each
                                // receives the entry, the holder and its index i.
                                gridHolder.image2.click(ItemClickHandler(contentData, gridHolder, i))
                            }
                            1 -> {
                                Glide.with(gridHolder.context).load(contentData.img)
                                    .error(R.mipmap.ic_default2).placeholder(R.mipmap.ic_default2)
                                    .transform(MultiTransformation(RoundedCorners(gridHolder.spacing)))
                                    .into(gridHolder.image3)
                                gridHolder.image3.click(ContentJumpClick(contentData, gridHolder, i))
                            }
                            2 -> {
                                Glide.with(gridHolder.context).load(contentData.img)
                                    .error(R.mipmap.ic_default2).placeholder(R.mipmap.ic_default2)
                                    .transform(MultiTransformation(RoundedCorners(gridHolder.spacing)))
                                    .into(gridHolder.image4)
                                gridHolder.image4.click(ContentJumpTrackClick(contentData, gridHolder, i))
                            }
                        }
                    }
                gridHolder.titleView.text = data.homeModelVo?.layoutTitle
                // The background is loaded as a bitmap with every corner rounded by spacing. A
                // null background URL is turned into an empty string before loading.
                Glide.with(gridHolder.context)
                    .asBitmap()
                    .load(data.homeModelVo?.layoutBackgroundImg ?: "")
                    .transform(
                        RoundedCornersTransformation(
                            gridHolder.spacing,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        ),
                    )
                    .into(gridHolder.image1)
                // image1 takes the item view's height as measured at bind time, which is the size
                // from this holder view's last layout pass.
                val backgroundParams = gridHolder.image1.layoutParams
                backgroundParams.height = gridHolder.itemView.height
                gridHolder.image1.layoutParams = backgroundParams
            }
            34 -> {
                // Type 34 shows shortcut entries either as a fixed grid of five columns or as a
                // sideways-scrolling grid of two rows, depending on how many entries there are.
                val cInner = holder as HomeCarouselHolder
                // A null bean, model or list, or an empty list, hides the whole row. The next bind
                // that has data makes it visible again.
                if (data?.homeModelVo?.contentData.isNullOrEmpty()) {
                    cInner.itemView.visibility = View.GONE
                    return
                }
                cInner.itemView.visibility = View.VISIBLE
                cInner.recyclerView.visibility = View.VISIBLE
                // maxSize is the ceiling of size / 2, the number of columns in a two-row grid. For
                // example, 13 entries give 7 and 12 entries give 6.
                val spanCount = 2
                val maxSize = if (data.homeModelVo?.contentData!!.size % spanCount == 0) {
                    data.homeModelVo?.contentData!!.size / spanCount
                } else {
                    data.homeModelVo?.contentData!!.size / spanCount + 1
                }
                // Up to 10 entries (5 × spanCount) use a vertical grid of five columns. With 11 or
                // more, a horizontal GridLayoutManager with two rows is used, which fills each
                // column top then bottom.
                cInner.recyclerView.layoutManager = if (data.homeModelVo?.contentData!!.size <= 5 * spanCount) {
                    androidx.recyclerview.widget.GridLayoutManager(
                        cInner.context, 5
                    )
                } else {
                    androidx.recyclerview.widget.GridLayoutManager(
                        cInner.context, spanCount, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false
                    )
                }
                // soft is written onto the shared ContentData objects. The first maxSize entries
                // get odd values and the rest get even values. With 12 entries (maxSize 6),
                // indices 0 to 5 get 1, 3, 5, 7, 9, 11 and indices 6 to 11 get 2, 4, 6, 8, 10, 12.
                // Because the values are stored on the bean's data, they persist across binds.
                if (data.homeModelVo?.contentData!!.size > 5 * spanCount) {
                    // reorder so that the horizontal two-row grid reads row by row
                    data.homeModelVo?.contentData!!.forEachIndexed { index, item ->
                        if (index <= maxSize - 1) {
                            item.soft =
                                (index + 1) * spanCount - 1
                        } else {
                            item.soft =
                                ((index + 1) - maxSize) * spanCount
                        }
                    }
                }
                // With 10 or fewer entries, the model's own list is displayed as is. Otherwise
                // sortedWith returns a new list ordered by ContentSoftComparator, and the order
                // inside contentData itself is left unchanged.
                val sorted = if (data.homeModelVo?.contentData!!.size <= 5 * spanCount) {
                    data.homeModelVo?.contentData!!
                } else {
                    data.homeModelVo?.contentData!!.sortedWith(
                        ContentSoftComparator<ContentData>()
                    )
                }
                // Exposure tracking gets the list in the order it is displayed, not the model's
                // order.
                cInner.exposureData = sorted
                // A fresh SmallFunctionAdapter is built on every bind. exposedCount is reset to 0
                // so exposure counting starts over for the new data.
                cInner.recyclerView.adapter =
                    SmallFunctionAdapter(
                        cInner.context, cInner.contentWidth
                    ).also {
                        it.clearItems()
                        it.addAll(sorted)
                        cInner.exposedCount = 0
                        it.setItemClickListener(HomeContentClickListener(cInner))
                    }
                // The indicator appears only when there are more than five columns. For example,
                // 11 entries give maxSize 6, and diff = (6 − 5) × cellWidth is the scroll distance
                // handed to HomeScrollListener.
                if (maxSize <= 5) {
                    cInner.indicator.visibility = View.GONE
                } else {
                    val diff = (maxSize - 5) * cInner.cellWidth
                    cInner.indicator.visibility = View.VISIBLE
                    // Clearing first keeps a rebound holder from stacking a second scroll
                    // listener.
                    cInner.recyclerView.clearOnScrollListeners()
                    cInner.recyclerView.addOnScrollListener(
                        HomeScrollListener(
                            cInner, diff
                        )
                    )
                }
            }
            35 -> {
                // Type 35 shows only the first content entry as one image whose height follows the
                // model's aspect ratio.
                val sInner = holder as HomeSingleImageHolder
                val homeModelVo = data?.homeModelVo
                if (homeModelVo == null || homeModelVo.contentData.isNullOrEmpty()) {
                    sInner.imageView.visibility = View.GONE
                    return
                }
                sInner.imageView.visibility = View.VISIBLE
                val p = sInner.imageView.layoutParams
                // When high is 0 or less, the height is 40% of imageWidth. Otherwise it is high /
                // wide × imageWidth, rounded and capped at imageWidth. For high 300, wide 750 and
                // width 1000 this gives 400. For high 900 and wide 600 it would be 1500, so it is
                // capped to 1000. A wide of 0 divides as a float to Infinity, which rounds to
                // Int.MAX_VALUE and is then capped.
                p.height = if (homeModelVo.high <= 0) {
                    (sInner.imageWidth * 0.4).roundToInt()
                } else {
                    (homeModelVo.high.toFloat() / homeModelVo.wide * sInner.imageWidth).roundToInt().let {
                        if (it > sInner.imageWidth) sInner.imageWidth else it
                    }
                }
                sInner.imageView.layoutParams = p
                val contentData = homeModelVo.contentData!![0]
                sInner.exposureData = contentData
                Glide.with(sInner.context)
                    .load(getImageUrl(contentData.img, sInner.context))
                    .error(R.mipmap.ic_default2).placeholder(R.mipmap.ic_default2)
                    .transform(MultiTransformation(RoundedCorners(sInner.spacing)))
                    .into(sInner.imageView)
                // The click action gets the same first entry that was used for the image and the
                // exposure data.
                sInner.imageView.click(HomeImageClickAction(contentData, sInner))

            }
            32 -> {
                // Type 32 pages its content entries into groups of four on a ViewPager2, with an
                // indicator shown only when there is more than one page.
                val bannerHolder = holder as BannerHolder
                val homeModelVo = data?.homeModelVo
                if (homeModelVo == null) {
                    bannerHolder.title.visibility = View.GONE
                    bannerHolder.banner.visibility = View.GONE
                    bannerHolder.indicator.visibility = View.GONE
                    return
                }
                bannerHolder.title.visibility = View.VISIBLE
                bannerHolder.banner.visibility = View.VISIBLE
                bannerHolder.title.text = homeModelVo.layoutTitle
                // four entries per page, at most three pages
                val pages = ArrayList<List<ContentData>>()
                // Entries are copied into a new list, so the subList pages below are views over
                // this copy and not over the model's list.
                val entries = ArrayList<ContentData>()
                homeModelVo.contentData?.forEach {
                    entries.add(it)
                }
                val size = entries.size
                // Entries are paged four at a time. 10 entries give pages of 4, 4 and 2, and 15
                // entries give 4, 4 and 4. With no entries there are no pages.
                if (size in 1..4) {
                    pages.add(entries)
                } else if (size in 5..8) {
                    pages.add(entries.subList(0, 4))
                    pages.add(entries.subList(4, entries.size))
                } else if (size in 9..12) {
                    pages.add(entries.subList(0, 4))
                    pages.add(entries.subList(4, 8))
                    pages.add(entries.subList(8, entries.size))
                } else if (size > 12) {
                    pages.add(entries.subList(0, 4))
                    pages.add(entries.subList(4, 8))
                    pages.add(entries.subList(8, 12))
                }
                // A new page adapter is created on each bind, replacing any adapter the recycled
                // pager had.
                val pageAdapter = FourImageAdapter(bannerHolder.context)
                val viewPager = bannerHolder.banner
                // ViewPager2 keeps up to three pages on each side of the current one alive, which
                // covers every page this branch can create.
                viewPager.offscreenPageLimit = 3
                viewPager.adapter = pageAdapter
                // This removes the callback registered by this holder's previous bind, using the
                // map kept at class level.
                pageCallbacks[bannerHolder]?.let { viewPager.unregisterOnPageChangeCallback(it) }
                val pageCallback = ContentPageListener(bannerHolder, pages)
                pageCallbacks[bannerHolder] = pageCallback
                viewPager.registerOnPageChangeCallback(pageCallback)
                pageAdapter.listener = ContentClickCallback(bannerHolder)
                // The page list is passed to the adapter here and also to ContentPageListener
                // above, so both work from the same pages.
                pageAdapter.addAll(if (pages.size > 3) pages.subList(0, 3) else pages)
                // One page or none hides the indicator. Two or three pages bind it to the pager.
                if (pages.size > 1) {
                    bannerHolder.indicator.visibility = View.VISIBLE
                    bannerHolder.indicator.setViewPager(bannerHolder.banner)
                } else {
                    bannerHolder.indicator.visibility = View.GONE
                }
            }

            36 -> {
                // Type 36 shows a store header with up to three featured products. A missing store
                // hides the whole row.
                val cInner = holder as StoreViewHolder
                val store = data.store
                if (store == null) {
                    holder.itemView.visibility = View.GONE
                    return
                }
                cInner.exposureData = store
                // A starFlag of 0 hides the store logo, and any other value shows it.
                if (store.starFlag == 0) {
                    cInner.storeLogo.visibility = View.GONE
                } else {
                    cInner.storeLogo.visibility = View.VISIBLE
                }
                holder.itemView.visibility = View.VISIBLE
                Glide.with(cInner.context)
                    .load(store.imageurl)
                    .placeholder(R.mipmap.ic_default3)
                    .error(R.mipmap.ic_default3)
                    .into(cInner.storeBanner)
                cInner.storeNameText.text = store.title
                if (TextUtils.isEmpty(store.detail)) {
                    cInner.storeDescText.visibility = View.GONE
                } else {
                    cInner.storeDescText.visibility = View.VISIBLE
                    cInner.storeDescText.text = store.detail
                }
                // The banner, the name and the description each get their own click action over
                // the same store.
                cInner.storeBanner.click(StoreImageAction(cInner, store))
                cInner.storeNameText.click(StoreTextAction(cInner, store))
                cInner.storeDescText.click(StoreNameAction(cInner, store))
                // All three product groups and their coupon rows are hidden before the loop, so a
                // recycled holder shows only as many groups as this store has products. With two
                // products, group3 stays hidden. Products past the third are ignored.
                cInner.group1.visibility = View.GONE
                cInner.group2.visibility = View.GONE
                cInner.group3.visibility = View.GONE
                cInner.ll_coupon.visibility = View.GONE
                cInner.ll_coupon2.visibility = View.GONE
                cInner.ll_coupon3.visibility = View.GONE
                for ((index, pro) in store.productList.withIndex()) {
                    when (index) {
                        0 -> {
                            cInner.group1.visibility = View.VISIBLE
                            cInner.bindProduct(
                                cInner.iv_1,
                                cInner.tv_commission,
                                cInner.tv_unit,
                                cInner.tv_price,
                                cInner.tv_original_price,
                                cInner.view_click,
                                cInner.ll_coupon,
                                cInner.tv_coupon,
                                pro,
                                index
                            )
                        }
                        1 -> {
                            cInner.group2.visibility = View.VISIBLE
                            cInner.bindProduct(
                                cInner.iv_2,
                                cInner.tv_commission2,
                                cInner.tv_unit2,
                                cInner.tv_price2,
                                cInner.tv_original_price2,
                                cInner.view_click2,
                                cInner.ll_coupon2,
                                cInner.tv_coupon2,
                                pro,
                                index
                            )
                        }
                        2 -> {
                            cInner.group3.visibility = View.VISIBLE
                            cInner.bindProduct(
                                cInner.iv_3,
                                cInner.tv_commission3,
                                cInner.tv_unit3,
                                cInner.tv_price3,
                                cInner.tv_original_price3,
                                cInner.view_click3,
                                cInner.ll_coupon3,
                                cInner.tv_coupon3,
                                pro,
                                index
                            )
                        }
                    }
                }
            }
            37 -> {
                // Type 37 shows a store title and a horizontal list of its products. A missing
                // store hides the row.
                val cInner = holder as StoreSectionHolder
                val store = data.store
                if (store == null) {
                    cInner.itemView.visibility = View.GONE
                    return
                }
                cInner.itemView.visibility = View.VISIBLE
                // The layout title wins when it is non-empty, otherwise the store's own title is
                // shown.
                if (TextUtils.isEmpty(data.homeModelVo?.layoutTitle)) {
                    cInner.titleView.text = store.title
                } else {
                    cInner.titleView.text = data.homeModelVo?.layoutTitle
                }
                val homeModelVo = data.homeModelVo
                // Without a model, the title falls back to one line at 16sp. With a model,
                // isTitleLine 0 means one line and any other value allows wrapping. A
                // titleFontSize of 0 or less also falls back to 16sp.
                if (homeModelVo == null) {
                    cInner.titleView.setSingleLine()
                    cInner.titleView.textSize = 16f
                } else {
                    if (homeModelVo.isTitleLine == 0) {
                        cInner.titleView.setSingleLine()
                    } else {
                        cInner.titleView.setSingleLine(false)
                    }
                    if (homeModelVo.titleFontSize > 0) {
                        cInner.titleView.textSize = homeModelVo.titleFontSize.toFloat()
                    } else {
                        cInner.titleView.textSize = 16f
                    }
                }
                cInner.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                    cInner.context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false
                )
                // The inner adapter gets the holder's currency and the store id, and receives at
                // most the first nine products.
                cInner.recyclerView.adapter =
                    ProductListAdapter(
                        cInner.context, cInner.currency, store.indexStoreId
                    ).also {
                        // show at most nine products
                        if (store.productList.size > 9) {
                            it.addAll(store.productList.subList(0, 9))
                        } else {
                            it.addAll(store.productList)
                        }
                        // These come from the holder fields set at the top of onBindViewHolder, so
                        // the inner adapter knows which home module and position it belongs to.
                        it.homeBean = cInner.homeBean
                        it.modelPosition = cInner.itemPosition
                    }

                // Removing the same listener before adding it keeps exactly one registration
                // across rebinds.
                cInner.recyclerView.removeOnScrollListener(cInner.scrollListener)
                cInner.recyclerView.addOnScrollListener(cInner.scrollListener)
                cInner.moreView.click(StoreClickListener(cInner, data))

            }
            38 -> {
                // Type 38 works like type 37 but lists the model's content entries through a
                // StoreListAdapter that is given the model's jump value.
                val cInner = holder as SectionViewHolder
                val homeModelVo = data.homeModelVo
                if (homeModelVo == null) {
                    cInner.itemView.visibility = View.GONE
                    return
                }
                cInner.itemView.visibility = View.VISIBLE
                cInner.titleView.text = homeModelVo.layoutTitle
                // The title rules match type 37: isTitleLine 0 means one line, and a font size of
                // 0 or less falls back to 16sp.
                if (homeModelVo.isTitleLine == 0) {
                    cInner.titleView.setSingleLine()
                } else {
                    cInner.titleView.setSingleLine(false)
                }
                if (homeModelVo.titleFontSize > 0) {
                    cInner.titleView.textSize = homeModelVo.titleFontSize.toFloat()
                } else {
                    cInner.titleView.textSize = 16f
                }
                cInner.productList.layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(
                        cInner.context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false
                    )
                cInner.productList.adapter = StoreListAdapter(
                    cInner.context, homeModelVo.jump
                ).also {
                    // show at most nine entries
                    if ((homeModelVo.contentData?.size ?: 0) > 9) {
                        it.addAll(homeModelVo.contentData?.subList(0, 9))
                    } else {
                        it.addAll(homeModelVo.contentData)
                    }
                    it.homeBean = cInner.homeBean
                    it.modelPosition = cInner.itemPosition
                }
                // As in type 37, removing before adding keeps exactly one scroll listener on the
                // list.
                cInner.productList.removeOnScrollListener(cInner.scrollListener)
                cInner.productList.addOnScrollListener(cInner.scrollListener)
                cInner.moreView.click(JumpClickLambda(data, cInner))
            }
            20 -> {
                (holder as HeaderHolder).itemView.visibility = View.VISIBLE
                if (holder.layoutType == 2021121303 || holder.layoutType == 2022010401) {
                    holder.contentView.visibility = View.VISIBLE
                } else {
                    holder.contentView.visibility = View.GONE
                }
                // The title comes from holder.homeBean, set at the top of this method, rather than
                // from data. A missing bean or an empty title returns before the header text is
                // touched.
                val item = holder.homeBean
                if (null == item || item.xitemTitle.length <= 0) {
                    return
                }
                // The title is stored on the item view under the ITEMVIEW_TITLE key, so code
                // holding only the view can read it back.
                holder.itemView.setTag(ITEMVIEW_TITLE, item.xitemTitle)
                holder.headerText.text = item.xitemTitle
                holder.headerText.textSize = item.xitemSize
            }
            21 -> {
                // Type 21 is a single product card with an image, title, prices, discount,
                // commission, sold count and coupon. A missing product hides the card.
                val productHolder = holder as ProductExposureHolder
                val myProduct = data.myProduct
                if (myProduct == null) {
                    productHolder.itemView.visibility = View.GONE
                    return
                }
                productHolder.exposureData = myProduct
                productHolder.itemView.visibility = View.VISIBLE
                // The image area takes the product's own xHeight, so cards in the staggered grid
                // can differ in height.
                val layoutParams = productHolder.imageLayout.layoutParams
                layoutParams.height = myProduct.xHeight
                productHolder.imageLayout.layoutParams = layoutParams
                val requestManager = Glide.with(productHolder.context)
                // Only the top two corners are rounded, by 10 pixels, so the image meets the text
                // area below it squarely.
                ImageLoader2.load(myProduct.productMainImageUrl, productHolder.context, requestManager, R.mipmap.ic_default2)
                    .error(R.mipmap.ic_default2)
                    .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(productHolder.productImage)
                // All four badge slots are hidden first, so only the slot picked below can show on
                // a recycled card.
                productHolder.activityImage1.visibility = View.GONE
                productHolder.activityImage3.visibility = View.GONE
                productHolder.activityImage4.visibility = View.GONE
                productHolder.activityImage2.visibility = View.GONE
                // The badge needs both an image and a positive position index. Values 1 to 4 pick
                // a slot, and any larger value falls back to slot 1.
                if (!TextUtils.isEmpty(myProduct.activityShowImg) && myProduct.activityPositionIndex > 0) {
                    val activityImage = when (myProduct.activityPositionIndex) {
                        1 -> productHolder.activityImage1
                        2 -> productHolder.activityImage2
                        3 -> productHolder.activityImage3
                        4 -> productHolder.activityImage4
                        else -> productHolder.activityImage1
                    }
                    activityImage.visibility = View.VISIBLE
                    Glide.with(productHolder.context)
                        .load(getImageUrl(myProduct.activityShowImg, productHolder.context))
                        .into(activityImage)
                }
                // the leading space is covered by the span icon
                val title = SpannableString("  ${myProduct.productTitle}")
                // The icon span covers only the first of the two leading spaces, from index 0 to
                // 1. The second space separates the icon from the title text.
                title.setSpan(CenteredImageSpan(productHolder.context, R.mipmap.ic_ep_2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                productHolder.titleText.text = title
                productHolder.currencyText.text = productHolder.currency.currencySymbol
                // The discount is hidden with INVISIBLE rather than GONE by default, so its space
                // is kept even when no discount applies.
                productHolder.discountText.visibility = View.INVISIBLE
                // With a sale price, the sale price is shown, and the original price and a
                // discount appear only when the original is higher. For original 50 and sale 35,
                // the discount is (15 / 50 × 100) = 30, giving "-30%". For original 10.00 and sale
                // 9.95 the percent truncates to 0, so no discount is shown.
                if (myProduct.targetAppSalePrice > 0.0) {
                    productHolder.priceText.text = myProduct.appSalePriceFormat
                    if (myProduct.targetOriginalPrice > myProduct.targetAppSalePrice) {
                        productHolder.originalPriceText.text =
                            "${productHolder.currency.currencySymbol}${myProduct.originalPriceFormat}"
                        val targetOriginalPrice = myProduct.targetOriginalPrice
                        val percent = ((targetOriginalPrice - myProduct.targetAppSalePrice)
                                / targetOriginalPrice * 100).toInt()
                        var discount = ""
                        if (percent > 0) {
                            try {
                                discount = "-$percent%"
                            } catch (e: Exception) {
                            }
                        }
                        if (!TextUtils.isEmpty(discount)) {
                            productHolder.discountText.text = discount
                            productHolder.discountText.visibility = View.VISIBLE
                        }
                    } else {
                        productHolder.originalPriceText.text = ""
                    }
                } else {
                    // Without a positive sale price, the original price is shown as the main price
                    // and no struck-through price appears.
                    productHolder.priceText.text = myProduct.originalPriceFormat
                    productHolder.originalPriceText.text = ""
                }
                // Assigning the flags directly replaces any other paint flags, leaving only
                // strike-through and anti-aliasing, and this is applied on every bind.
                productHolder.originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                productHolder.commissionText.text =
                    "${productHolder.currency.currencySymbol}${myProduct.totalCommissionFormat}"
                // The sold count is followed by a space and a string looked up by numeric resource
                // id.
                productHolder.soldText.text =
                    "${myProduct.lastestVolume} ${productHolder.context.getString(2131821405)}"
                productHolder.starView.visibility = if (myProduct.starFlag == 0) View.GONE else View.VISIBLE
                if (TextUtils.isEmpty(myProduct.promoCode)) {
                    productHolder.couponLayout.visibility = View.GONE
                } else {
                    // With a promo code present, codeType "1" shows a currency amount, "2" shows a
                    // percentage, and any other value hides the coupon row.
                    when (myProduct.codeType) {
                        "1" -> {
                            productHolder.couponLayout.visibility = View.VISIBLE
                            productHolder.couponLabel.text = productHolder.context.getString(R.string.qrcode_coupon)
                            productHolder.couponAmountText.text =
                                "${productHolder.currency.currencySymbol}${myProduct.codeAmountFormat}"
                        }
                        "2" -> {
                            productHolder.couponLayout.visibility = View.VISIBLE
                            productHolder.couponLabel.text = productHolder.context.getString(R.string.qrcode_coupon)
                            productHolder.couponAmountText.text = "${myProduct.codeAmount}%"
                        }
                        else -> {
                            productHolder.couponLayout.visibility = View.GONE
                        }
                    }
                }
                productHolder.itemView.click(ProductClickAction2(productHolder, myProduct))
            }
            31 -> {
                // Type 31 is the main banner. It uses one of two XBanner views, depending on
                // whether both side images are present.
                val vHolder = holder as HomeBannerHolder
                val listener = listener
                val item = data.homeModelVo
                if (item == null) {
                    vHolder.filletGroup.visibility = View.GONE
                    return
                }

                // canExpand needs both layoutImg and layoutSubTitleImg to be non-empty. If only
                // one is set, the row uses the inset layout and no side images.
                val canExpand =
                    !TextUtils.isEmpty(item.layoutImg) && !TextUtils.isEmpty(item.layoutSubTitleImg)
                val banner: XBanner
                // Only the chosen banner is visible. The other is set to GONE, and the bottom one
                // is switched to mode 6 when used.
                if (canExpand) {
                    vHolder.topBanner.visibility = View.GONE
                    vHolder.bottomBanner.visibility = View.VISIBLE
                    banner = vHolder.bottomBanner
                    banner.mode = 6
                } else {
                    vHolder.topBanner.visibility = View.VISIBLE
                    vHolder.bottomBanner.visibility = View.GONE
                    banner = vHolder.topBanner

                }
                // 适配扩展
                if (canExpand) {
                    // In the expanded form the corners are square, the side images show, and the
                    // container has 5dp vertical margins and no horizontal margin.
                    vHolder.filletGroup.setRadii(0f, 0f, 0f, 0f)
                    vHolder.leftImage.visibility = View.VISIBLE
                    vHolder.rightImage.visibility = View.VISIBLE
                    var lp = vHolder.itemsContainer.layoutParams
                    (lp as RecyclerView.LayoutParams).setMargins(
                        0, vHolder.appHelper.getPixelsForDp(vHolder.context, 5f),
                        0, vHolder.appHelper.getPixelsForDp(vHolder.context, 5f)
                    )
                    vHolder.itemsContainer.layoutParams = lp
                    lp = vHolder.leftImage.layoutParams
                    // Both side images are 0.10555 of the screen width tall. A 1080-pixel screen
                    // gives 113.99, truncated to 113.
                    lp.height = (vHolder.screenWidth * 0.10555).toInt()
                    vHolder.leftImage.layoutParams = lp
                    lp = vHolder.rightImage.layoutParams
                    lp.height = (vHolder.screenWidth * 0.10555).toInt()
                    vHolder.rightImage.layoutParams = lp

                    val leftRequestManager = Glide.with(vHolder.context)
                    ImageLoader2.load(item.layoutImg, vHolder.context, leftRequestManager, R.mipmap.home_bg)
                        .error(R.mipmap.home_bg).into(vHolder.leftImage)
                    val rightRequestManager = Glide.with(vHolder.context)
                    ImageLoader2.load(item.layoutSubTitleImg, vHolder.context, rightRequestManager, R.mipmap.home_bg)
                        .error(R.mipmap.home_bg).into(vHolder.rightImage)
                } else {
                    // In the inset form the corners are rounded by 10, the side images are hidden,
                    // and the container has 10dp horizontal and 5dp vertical margins.
                    vHolder.filletGroup.setRadii(10f, 10f, 10f, 10f)
                    vHolder.leftImage.visibility = View.GONE
                    vHolder.rightImage.visibility = View.GONE
                    val lp = vHolder.itemsContainer.layoutParams
                    (lp as RecyclerView.LayoutParams).setMargins(
                        vHolder.appHelper.getPixelsForDp(vHolder.context, 10f),
                        vHolder.appHelper.getPixelsForDp(vHolder.context, 5f), vHolder.appHelper.getPixelsForDp(
                            vHolder.context, 10f
                        ), vHolder.appHelper.getPixelsForDp(vHolder.context, 5f)
                    )
                    vHolder.itemsContainer.layoutParams = lp
                }
                // Both side-image clicks receive canExpand together with the model, so each action
                // can tell which layout is showing.
                vHolder.leftImage.click(HomeJumpAction(canExpand, item, vHolder))
                vHolder.rightImage.click(HomeSubTitleAction(canExpand, item, vHolder))
                vHolder.filletGroup.visibility = View.VISIBLE
                val lp = vHolder.filletGroup.layoutParams
                // When high is 0 or less, the height is 40% of bannerWidth. Otherwise the model's
                // ratio high / wide is applied to screenWidth in the expanded form, or to
                // bannerWidth in the inset form. For high 400, wide 1000 and bannerWidth 1000, the
                // inset height is 400.
                lp.height = if (item.high <= 0) {
                    (vHolder.bannerWidth * 0.4).roundToInt()
                } else {
                    (item.high.toFloat() / item.wide * if (canExpand) vHolder.screenWidth else vHolder.bannerWidth).roundToInt()
                }
                vHolder.filletGroup.layoutParams = lp

                // banner images
                val images = ArrayList<String>()
                item.contentData?.forEach {
                    images.add(it.img)
                }

                // The page listener, image loader, images, page count and click listener are all
                // set before start(), which is called last.
                banner.setOnPageChangeListener(HomePageListener(vHolder, item))
                banner.imageLoader = AnyGlideImageLoader()
                banner.setImages(images)
                banner.pageCount = images.size
                banner.setOnBannerListener(MultiTask(item, listener, vHolder))
                banner.start()
            }
        }
    }

    /**
     * Every attached row is made visible again. This undoes the INVISIBLE state set on detach, and
     * also any GONE that binding set earlier.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.visibility = View.VISIBLE
        // All types except 21, 57, 64 and 69 span every column. The cast assumes the RecyclerView
        // uses a StaggeredGridLayoutManager, and the four excluded types stay in a single column.
        if (holder.itemViewType != 21
            && holder.itemViewType != 57
            && holder.itemViewType != 64
            && holder.itemViewType != 69
        ) {
            val lp = holder.itemView.layoutParams
            if (lp != null) {
                (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The row is shown again by onViewAttachedToWindow when it comes back.
        holder.itemView.visibility = View.INVISIBLE // keep size
    }

    /**
     * This is the callback type behind listener, which reaches the type-31 banner clicks through
     * MultiTask.
     */
    interface OnItemListener {
        fun onResult(result: String)
    }

    /**
     * With keepInstead false, items whose type is in myType are removed. With keepInstead true,
     * every other item is removed. For item types [20, 21, 40] and myType [21], false leaves [20,
     * 40] and true leaves [21]. An empty myType with keepInstead true removes everything.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeItemsByType(myType: Array<Int>, keepInstead: Boolean = false, notifyChange: Boolean = true) {
        var removedAny = false
        // The iterator's remove is used so items can be deleted while the list is being traversed.
        val itemIterator = items.iterator()
        while (itemIterator.hasNext()) {
            val item = itemIterator.next()
            if (keepInstead) {
                if (myType.contains(item.rvItemType)) continue
                itemIterator.remove()
                removedAny = true
            } else {
                if (myType.contains(item.rvItemType)) {
                    itemIterator.remove()
                    removedAny = true
                }
            }
        }
        // The adapter is notified only when something was removed and notifyChange is true. With
        // notifyChange false, the caller must notify the adapter itself before the next layout.
        if (removedAny && notifyChange) notifyDataSetChanged()
    }

    /**
     * params is assigned after the primary constructor runs, so it is already in place when
     * onCreateViewHolder first passes it to types 70, 50 and 51.
     */
    constructor(context: Context, sourceId: Int, params: JSONObject?) : this(context, sourceId) {
        this.params = params
    }
}
