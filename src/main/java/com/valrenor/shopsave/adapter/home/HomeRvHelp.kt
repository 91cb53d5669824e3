/*
 * Sets up a home-page RecyclerView as a two-column vertical staggered grid with dp-based spacing,
 * turns one HomeBean module into typed rows appended to HomeAllRvAdapter, and styles TextViews
 * from server-supplied text, size and color fields. renderingRvLayout appends in a fixed order:
 * the module's own row (if its showType maps to an item type), then self-product cards (type 57),
 * then recommended products (type 21). Each call appends to the adapter, so the caller's call
 * order sets the list order. The text helpers parse sizes as integers and colors with
 * Color.parseColor.
 */
package com.valrenor.shopsave.adapter.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.view.rv.decoration.decoration.HomeRvDecoration

object HomeRvHelp {
    const val HOME_RV_CART = 1


    /**
     * The unchecked cast lets the same adapter be passed to HomeRvDecoration, which takes the
     * generic ViewHolder adapter type. It throws at runtime if HomeAllRvAdapter is not a
     * RecyclerView.Adapter.
     */
    fun setRvLayoutManager(rv: RecyclerView, adapter: HomeAllRvAdapter, dividerCenter: Float = 8f, dividerAround: Float = 4f, regionType: Int = 0) {
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        @Suppress("UNCHECKED_CAST")
        val rvAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        rv.adapter = rvAdapter

        setItemDecoration(rv, rv.context, rvAdapter, dividerCenter, dividerAround, regionType)
    }

    fun setItemDecoration(rv: RecyclerView, context: Context, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, dividerCenter: Float = 8f, dividerAround: Float = 4f, regionType: Int = 0, needShow: Boolean = false) {
        // A dividerCenter of zero or less adds no decoration at all, even when dividerAround is
        // positive. Both values are converted from dp to px first.
        if (dividerCenter > 0) {
            rv.addItemDecoration(HomeRvDecoration(DensityUtil.dp2px(context, dividerCenter), DensityUtil.dp2px(context, dividerAround), regionType, adapter, needShow))
        }
    }

    /**
     * Returns early on null data. For example, showType 14 yields item type 61, while showType 9
     * maps to nothing: no module row is added, but product cards are still appended when
     * needShowProduct is true.
     */
    fun renderingRvLayout(mAllRvAdapter: HomeAllRvAdapter, data: HomeBean?, regionType: Int, context: Context, needShowProduct: Boolean) {
        if (null == data) {
            return
        }
        // Maps the module's showType to the adapter item type
        var type = -1;
        // A null homeModelVo or an unlisted showType leaves type at -1, which skips the module
        // row.
        when (data.homeModelVo?.showType) {
            1 -> type = 31
            2 -> type = 32
            3 -> type = 33
            4 -> type = 34
            5 -> type = 35
            6 -> type = 36
            7 -> type = 37
            8 -> type = 38
            10 -> type = 40
            11 -> type = 41
            12 -> type = 42
            13 -> type = 43
            14 -> type = 61
            17 -> type = 44
            20 -> type = 46
            21 -> type = 47
            23 -> type = 48
            26 -> type = 52
            27 -> type = 53
            28 -> type = 54
            29 -> type = 55
            30 -> type = 56
            31 -> type = 58
        }

        if (type != -1) {
            when (type) {
                // Deal modules are added only with a non-empty dealsList. This is the only branch
                // that carries middleCodeWithId.
                46, 47 -> {
                    if (!(data.dealsList?.isNullOrEmpty() ?: true)) {
                        mAllRvAdapter.addOneData(HomeBean(type, data.homeModelVo, store = data.store, homeType = regionType, dealsList = data.dealsList, middleCode = data.middleCode, middleCodeWithId = data.middleCodeWithId))
                    }
                }
                // These carousel types check the list on homeModelVo, not
                // data.selfProductDetailsVoList. They are dropped when that list is empty or null.
                52, 53, 54, 55, 56 -> {
                    if (data.homeModelVo?.selfProductDetailsVoList?.isNotEmpty() == true) {
                        mAllRvAdapter.addOneData(HomeBean(type, data.homeModelVo, homeType = regionType))
                    }
                }
                // Type 36 rows are added only when a store is present.
                36 -> {
                    if (data.store != null) {
                        mAllRvAdapter.addOneData(HomeBean(type, data.homeModelVo, store = data.store, homeType = regionType))
                    }
                }
                else -> {
                    mAllRvAdapter.addOneData(HomeBean(type, data.homeModelVo, store = data.store, homeType = regionType, dealsList = data.dealsList, middleCode = data.middleCode))
                }
            }
        }
        // When needShowProduct is false, the method stops after the module row, so no product
        // cards are added.
        if (!needShowProduct) {
            return
        }
        // Width of one grid column in px: the screen minus three 4dp gaps, halved. At density 3 on
        // a 1080px screen: (1080 - 3*12) / 2 = 522. It is stored in each bean's xHeight.
        val width = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 4f) * 3) / 2
        val selfProductBeans: MutableList<HomeBean> = ArrayList()
        val selfProductDetailsVoList = data.selfProductDetailsVoList
        if (selfProductDetailsVoList != null) {
            for (bean in selfProductDetailsVoList) {
                bean.xHeight = width
                selfProductBeans.add(HomeBean(57, selfProductBean = bean, homeType = regionType))
            }
        }

        // Self-product cards are added only when there are any. The recommend list below is passed
        // to addData even when empty.
        if (!selfProductBeans.isEmpty()) {
            mAllRvAdapter.addData(selfProductBeans)
        }
        val recommendBeans: MutableList<HomeBean> = ArrayList()
        val productList = data.productList
        if (productList != null) {
            for (bean in productList) {
                bean.xHeight = width
                recommendBeans.add(HomeBean(21, productBean = bean, homeType = regionType))
            }
        }
        mAllRvAdapter.addData(recommendBeans)
    }

    /**
     * isTitleType picks the field set: 1 title, 2 sub_title, 3 name, 4 detail. Any other value
     * changes nothing. A size of 0 keeps the current size. A non-numeric size string throws
     * NumberFormatException, and an unparseable color throws IllegalArgumentException.
     */
    fun setTextViewStyle(tv: TextView, contentData: ContentData, isTitleType: Int, needGone:Boolean=false) {
        when (isTitleType) {
            1
            -> {
                tv.text = contentData.title
                if (!TextUtils.isEmpty(contentData.title_font_size) && Integer.parseInt(contentData.title_font_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.title_font_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.title_font_color)) {
                    tv.setTextColor(Color.parseColor(contentData.title_font_color))
                }
            }
            2
            -> {
                tv.text = contentData.sub_title
                if (!TextUtils.isEmpty(contentData.sub_title_font_size) && Integer.parseInt(contentData.sub_title_font_size) != 0) {
                    tv.textSize = Integer.parseInt(contentData.sub_title_font_size).toFloat()
                }
                if (!TextUtils.isEmpty(contentData.sub_title_font_color)) {
                    tv.setTextColor(Color.parseColor(contentData.sub_title_font_color))
                }
                // Only with needGone does an empty sub_title hide the view; otherwise the view is
                // forced visible.
                if(needGone){
                    if (TextUtils.isEmpty(contentData.sub_title)){
                        tv.visibility = View.GONE
                    }else{
                        tv.visibility = View.VISIBLE
                    }
                }else{
                    tv.visibility = View.VISIBLE
                }

            }
            3
            -> {
                tv.text = contentData.name

                // name_size and name_color may be null, so they are read through let; a null value
                // leaves that style unchanged.
                contentData.name_size?.let {
                    if (!TextUtils.isEmpty(it) && Integer.parseInt(it) != 0) {
                        tv.textSize = Integer.parseInt(it).toFloat()
                    }
                }

                contentData.name_color?.let {
                    if (!TextUtils.isEmpty(it)) {
                        tv.setTextColor(Color.parseColor(it))
                    }
                }

                if (!TextUtils.isEmpty(contentData.name_background_color)) {
                    // Uses a background tint, so the view's existing background shape is kept and
                    // only recolored.
                    tv.backgroundTintList = ColorStateList.valueOf(Color.parseColor(contentData.name_background_color))
                }
            }
            4
            -> {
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
     * Same pattern as setTextViewStyle, but it reads HomeModelVo, whose font sizes are already
     * Ints. A size of 0 keeps the current size, and types other than 1 and 2 do nothing.
     */
    fun setTextViewStyleHomeMode(tv: TextView, data: HomeModelVo, isTitleType: Int) {
        when (isTitleType) {
            1
            -> {
                tv.text = data.layoutTitle
                if (data.titleFontSize != 0) {
                    tv.textSize = data.titleFontSize.toFloat()
                }
                if (!TextUtils.isEmpty(data.layoutTitleColor)) {
                    tv.setTextColor(Color.parseColor(data.layoutTitleColor))
                }
            }
            2
            -> {
                // The subtitle view is hidden whenever layoutSubTitle is empty, with no caller
                // option to keep it shown.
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
