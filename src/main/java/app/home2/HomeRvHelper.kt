/*
 * Turns one home-page response bean into RecyclerView rows and styles the text views those rows
 * bind. addHomeItems maps the bean's showType to a view type and appends at most one module row.
 * When asked, it then appends one row per product, with module rows spliced in at the product
 * indices they name. setupStaggeredGrid installs a vertical staggered grid, then the adapter, then
 * a spacing decoration built by addSpacingDecoration. bindContentText and bindLayoutText pick a
 * text field by a textKind code and copy its text, size, color and visibility onto a TextView,
 * leaving any style whose source field is empty or zero as it was.
 */
package app.home2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.recycler.GridSpacingItemDecoration
import app.display.DensityUtil
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.VT_Layout_Model1
import com.valrenor.shopsave.VT_Layout_Model2
import com.valrenor.shopsave.VT_Layout_Model3
import com.valrenor.shopsave.VT_Layout_Model4
import com.valrenor.shopsave.VT_Layout_Model5
import com.valrenor.shopsave.VT_Layout_Model6
import com.valrenor.shopsave.VT_Layout_Model7
import com.valrenor.shopsave.VT_Layout_Model8
import com.valrenor.shopsave.VT_Layout_Model10
import com.valrenor.shopsave.VT_Layout_Model11
import com.valrenor.shopsave.VT_Layout_Model12
import com.valrenor.shopsave.VT_Layout_Model13
import com.valrenor.shopsave.VT_Layout_Model14
import com.valrenor.shopsave.VT_Layout_Model17
import com.valrenor.shopsave.VT_Layout_Model20
import com.valrenor.shopsave.VT_Layout_Model21
import com.valrenor.shopsave.VT_Layout_Model23
import com.valrenor.shopsave.VT_Layout_Model26
import com.valrenor.shopsave.VT_Layout_Model27
import com.valrenor.shopsave.VT_Layout_Model28
import com.valrenor.shopsave.VT_Layout_Model29
import com.valrenor.shopsave.VT_Layout_Model30
import com.valrenor.shopsave.VT_Layout_Model31
import com.valrenor.shopsave.VT_Self_Product

/**
 * Stateless helper: every method works only on the views, adapter and beans passed in, so calls
 * need no setup and share nothing.
 */
object HomeRvHelper {

    /**
     * 将 HomeBean 的内容数据追加到 adapter 中
     */
    fun addHomeItems(
        mAllRvAdapter: HomeAdapter,
        bean: HomeBean?,
        regionType: Int,
        context: Context,
        addProducts: Boolean,
        selfSearchRows: Boolean = false,
        regionType2: Int = -1
    ) {
        // A null bean adds nothing at all, not even product rows.
        if (bean == null) {
            return
        }
        val showType = bean.homeModelVo?.showType
        // A null homeModelVo, a null showType or an unlisted showType gives -1. Then no module row
        // is added, but the product rows below are still built when addProducts is true.
        val viewType = when (showType) {
            // Each showType maps to one view type; showType values 38, 32 and 33 map to the plain
            // numbers 69, 65 and 66 instead of named constants.
            1 -> VT_Layout_Model1
            2 -> VT_Layout_Model2
            3 -> VT_Layout_Model3
            4 -> VT_Layout_Model4
            5 -> VT_Layout_Model5
            6 -> VT_Layout_Model6
            7 -> VT_Layout_Model7
            8 -> VT_Layout_Model8
            10 -> VT_Layout_Model10
            11 -> VT_Layout_Model11
            12 -> VT_Layout_Model12
            13 -> VT_Layout_Model13
            17 -> VT_Layout_Model17
            20 -> VT_Layout_Model20
            21 -> VT_Layout_Model21
            23 -> VT_Layout_Model23
            26 -> VT_Layout_Model26
            27 -> VT_Layout_Model27
            28 -> VT_Layout_Model28
            29 -> VT_Layout_Model29
            31 -> VT_Layout_Model31
            38 -> 69
            30 -> VT_Layout_Model30
            32 -> 65
            33 -> 66
            14 -> VT_Layout_Model14
            else -> -1
        }

        // 倒计时特例
        if (viewType == 66) {
            // The flash-sale value is used as a remaining duration added to the current clock, so
            // the target is fixed when the row is built. For example, a current time of 1,000,000
            // ms and a flashSaleEndTime of 60,000 give a targetTimeMillis of 1,060,000. A zero,
            // negative or null value leaves targetTimeMillis unchanged.
            if ((bean.homeModelVo?.flashSaleEndTime ?: 0L) > 0L) {
                bean.homeModelVo?.targetTimeMillis = System.currentTimeMillis() + bean.homeModelVo?.flashSaleEndTime!!
                app.log.DebugLog.logInfo("HomeRvHelp", "模板33记录目标时间:${bean.homeModelVo!!.flashSaleEndTime}")
            }
        }

        // Each branch below builds a fresh HomeBean rather than adding the input bean. The new row
        // keeps homeModelVo, parameter1, parameter2 and the two region types, and gets only the
        // fields its branch passes.
        if (viewType != -1) {
            when (viewType) {
                // View type 36 is added only when the bean has a store; otherwise the module row
                // is dropped silently.
                36 -> {
                    if (bean.store != null) {
                        mAllRvAdapter.addItem(
                            HomeBean(
                                viewType, bean.homeModelVo, null, bean.store, null, regionType,
                                "", 0f, null, null, null, null, null, null,
                                bean.parameter1, bean.parameter2, null, regionType2
                            )
                        )
                    }
                }
                // These view types need a non-empty selfProductDetailsVoList on homeModelVo, and
                // the row is built without the store.
                52, 53, 54, 55, 56 -> {
                    if (!bean.homeModelVo?.selfProductDetailsVoList.isNullOrEmpty()) {
                        mAllRvAdapter.addItem(
                            HomeBean(
                                viewType, bean.homeModelVo, null, null, null, regionType,
                                "", 0f, null, null, null, null, null, null,
                                bean.parameter1, bean.parameter2, null, regionType2
                            )
                        )
                    }
                }
                // These view types need a non-empty dealsList; only this branch also passes
                // middleCodeWithId.
                46, 47 -> {
                    if (!bean.dealsList.isNullOrEmpty()) {
                        mAllRvAdapter.addItem(
                            HomeBean(
                                viewType, bean.homeModelVo, null, bean.store, null, regionType,
                                "", 0f, bean.dealsList, bean.middleCode, bean.middleCodeWithId,
                                null, null, null, bean.parameter1, bean.parameter2, null, regionType2
                            )
                        )
                    }
                }
                else -> {
                    // Every other mapped view type is added unconditionally, even when dealsList,
                    // middleCode or store are null.
                    mAllRvAdapter.addItem(
                        HomeBean(
                            viewType, bean.homeModelVo, null, bean.store, null, regionType,
                            "", 0f, bean.dealsList, bean.middleCode, null, null, null, null,
                            bean.parameter1, bean.parameter2, null, regionType2
                        )
                    )
                }
            }
        }

        // When addProducts is false, only the module row is added and selfProductDetailsVoList is
        // ignored.
        if (!addProducts) {
            return
        }

        val items = mutableListOf<HomeBean>()
        // This is true only when the adapter is already attached to a RecyclerView whose layout
        // manager is a three-span StaggeredGridLayoutManager. A detached adapter, a different
        // manager or another span count all select the thumb height.
        val isThreeColumnGrid = (mAllRvAdapter.recyclerView?.layoutManager as? androidx.recyclerview.widget.StaggeredGridLayoutManager)?.spanCount == 3
        val thumbHeight = if (isThreeColumnGrid) {
            app.config.AppRuntimeCache.getInstance().getCardHeight(context)
        } else {
            app.config.AppRuntimeCache.getInstance().getThumbHeight(context)
        }

        // A null product list adds no product rows, and then no rows from homeModelVoList are
        // spliced in either.
        val productList = bean.selfProductDetailsVoList
        if (productList != null) {
            // ptr walks homeModelVoList in order and moves forward only when its current entry's
            // productNumber equals the product index. Entries must therefore be in ascending
            // productNumber order. With productNumbers [0, 2] and three products, the rows are
            // module, p0, p1, module, p2. An entry whose productNumber is never reached, or is out
            // of order, blocks every entry after it.
            var ptr = 0
            for ((j, prod) in productList.withIndex()) {
                // 在指定位置的商品前插入对应的模块
                if (!bean.homeModelVoList.isNullOrEmpty() && ptr < bean.homeModelVoList!!.size && bean.homeModelVoList!![ptr]?.productNumber == j) {
                    // The spliced row uses view type 69 and carries the single matched HomeModelVo
                    // wrapped in a one-element list.
                    val productBean = bean.homeModelVoList!![ptr]
                    items.add(
                        HomeBean(
                            69, null, null, null, null, regionType, "", 0f, null, null, null, null,
                            null, null, bean.parameter1, bean.parameter2, listOf(productBean), regionType2
                        )
                    )
                    // At most one module row is inserted before each product, because ptr advances
                    // once per match.
                    ptr++
                }
                // selfSearchRows chooses view type 64 instead of VT_Self_Product for every product
                // row in this call.
                val type = if (selfSearchRows) 64 else VT_Self_Product
                // This writes the height onto the product object itself, so any other holder of
                // that object sees the new xHeight.
                prod.xHeight = thumbHeight
                items.add(
                    HomeBean(
                        type, null, null, null, null, regionType, "", 0f, null, null, null, null,
                        null, prod, bean.parameter1, bean.parameter2, null, regionType2
                    )
                )
            }
        }

        // Product rows go in with one addAll after the module row, so the module row always comes
        // before them in the adapter.
        if (items.isNotEmpty()) {
            mAllRvAdapter.addAll(items)
        }
    }

    /**
     * 为 RecyclerView 添加网格间距装饰
     */
    fun addSpacingDecoration(
        view: RecyclerView,
        context: Context,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        spacingDp: Float = 8f,
        startEndSpacingDp: Float = 4f,
        i: Int = 0,
        includeEdge: Boolean = false,
        spanCount: Int = 2
    ) {
        // A spacingDp of zero or less adds no decoration. Otherwise both dp values are converted
        // to pixels for the current display density.
        if (spacingDp > 0f) {
            view.addItemDecoration(
                GridSpacingItemDecoration(
                    DensityUtil.dp2px(context, spacingDp),
                    DensityUtil.dp2px(context, startEndSpacingDp),
                    i,
                    adapter,
                    includeEdge,
                    spanCount
                )
            )
        }
    }

    /**
     * 初始化网格布局与装饰的快捷方法
     */
    fun setupStaggeredGrid(
        view: RecyclerView,
        adapter: HomeAdapter,
        spacingDp: Float = 8f,
        startEndSpacingDp: Float = 4f,
        i: Int = 0,
        spanCount: Int = 2
    ) {
        // The second argument 1 is StaggeredGridLayoutManager.VERTICAL. Setting the layout manager
        // before the adapter lets the first layout use the chosen span count.
        view.layoutManager = StaggeredGridLayoutManager(spanCount, 1)
        view.adapter = adapter
        // RecyclerView keeps every decoration added to it, so calling this setup twice on one view
        // stacks the spacing. includeEdge is always false here.
        this.addSpacingDecoration(view, view.context, adapter, spacingDp, startEndSpacingDp, i, false, spanCount)
    }

    /**
     * 绑定内容文本及样式
     */
    fun bindContentText(tv: TextView, contentData: ContentData, textKind: Int, hideEmptySubtitle: Boolean) {
        // textKind 1 to 4 selects title, sub_title, name or detail; any other value leaves the
        // view untouched. Size strings go through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text. Color strings go through Color.parseColor,
        // which throws IllegalArgumentException on unknown formats.
        when (textKind) {
            1 -> {
                tv.text = contentData.title
                // An empty string or "0" keeps the view's current size; "14" sets 14 sp, since the
                // textSize setter uses scaled pixels.
                if (!TextUtils.isEmpty(contentData.title_font_size) && Integer.parseInt(contentData.title_font_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.title_font_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.title_font_color)) {
                    // An empty color string keeps whatever color the view already had.
                    tv.setTextColor(Color.parseColor(contentData.title_font_color))
                }
            }
            2 -> {
                tv.text = contentData.sub_title
                if (!TextUtils.isEmpty(contentData.sub_title_font_size) && Integer.parseInt(contentData.sub_title_font_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.sub_title_font_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.sub_title_font_color)) {
                    tv.setTextColor(Color.parseColor(contentData.sub_title_font_color))
                }
                // Only when hideEmptySubtitle is true is an empty subtitle hidden. Otherwise the
                // view is always shown, even with empty text.
                if (hideEmptySubtitle) {
                    // An empty or null sub_title hides the view with GONE, so it takes no layout
                    // space.
                    if (TextUtils.isEmpty(contentData.sub_title)) {
                        tv.visibility = View.GONE
                    } else {
                        tv.visibility = View.VISIBLE
                    }
                } else {
                    tv.visibility = View.VISIBLE
                }
            }
            3 -> {
                tv.text = contentData.name
                if (!TextUtils.isEmpty(contentData.name_size) && Integer.parseInt(contentData.name_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.name_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.name_color)) {
                    tv.setTextColor(Color.parseColor(contentData.name_color))
                }
                if (!TextUtils.isEmpty(contentData.name_background_color)) {
                    // The background color is applied as a tint over the view's existing
                    // background, not as a new background drawable.
                    tv.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(contentData.name_background_color))
                }
            }
            4 -> {
                tv.text = contentData.detail
                if (!TextUtils.isEmpty(contentData.detail_size) && Integer.parseInt(contentData.detail_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.detail_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.detail_color)) {
                    tv.setTextColor(Color.parseColor(contentData.detail_color))
                }
            }
        }
    }

    /**
     * 绑定布局标题文本及样式
     */
    fun bindLayoutText(tv: TextView, data: HomeModelVo, textKind: Int) {
        // textKind 1 binds the layout title and 2 binds the subtitle; other values change nothing.
        // Font sizes here are already integers, so no parsing can fail.
        when (textKind) {
            1 -> {
                tv.text = data.layoutTitle
                // A titleFontSize of 0 keeps the view's current size; for example, 16 sets 16 sp.
                if (data.titleFontSize != 0) {
                    tv.textSize = data.titleFontSize.toFloat()
                }
                if (!TextUtils.isEmpty(data.layoutTitleColor)) {
                    tv.setTextColor(Color.parseColor(data.layoutTitleColor))
                }
            }
            2 -> {
                // Unlike bindContentText, the subtitle here is always hidden when empty.
                // Visibility is set before the text and style, which are applied in either case.
                if (TextUtils.isEmpty(data.layoutSubTitle)) {
                    tv.visibility = View.GONE
                } else {
                    tv.visibility = View.VISIBLE
                }
                tv.text = data.layoutSubTitle
                if (data.subTitleFontSize != 0) {
                    tv.textSize = data.subTitleFontSize.toFloat()
                }
                if (!TextUtils.isEmpty(data.layoutSubTitleColor)) {
                    tv.setTextColor(Color.parseColor(data.layoutSubTitleColor))
                }
            }
        }
    }
}
