/*
 * Shows pages of up to four ContentData images, one page per adapter entry, in the four image
 * views of a single inflated layout. On bind, each slot's visibility is first set from the page
 * size. The code then walks the page: each filled slot is made visible, given the precomputed
 * height, loaded with rounded corners through Glide, and wired to the optional small-item
 * listener. The listener is looked up when a click happens, so it may be registered before or
 * after pages are bound.
 */
package com.valrenor.shopsave.adapter.home.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

class FourImgVp2Adapter constructor(private val context: Context) : BaseRvAdapter<List<ContentData>>() {
    /**
     * Null until setOnSmallItemClickListener is called; clicks before then do nothing.
     */
    private var mOnSmallItemClickListener: OnSmallItemClickListener?=null
    /**
     * Corner radius in pixels, passed to the RoundedCorners transform for every image.
     */
    private val mImgRadius=DensityUtil.dp2px(context,10f)
    /**屏幕宽/2-20 乘 比例*/
    private var imgHeight=200
    init {
        // Takes half of the screen width minus 40dp, then scales it by 0.69767 and rounds. For
        // example, a 1080px screen at density 3 gives (1080-120)/2 = 480, then 480*0.69767 ≈
        // 334.9, so 335px. The subtraction and halving use integer arithmetic.
        imgHeight=((SizeUtils.getScreenWidth(context)-DensityUtil.dp2px(context,40f))/2* 0.69767).roundToInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vp2_four_img, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vh = holder as MyVh
        val pageItems = mDataList[position]
        // Resets slot visibility so a recycled holder keeps no slots from an earlier page, and the
        // loop below then makes each filled slot visible. With one item, the second slot stays
        // INVISIBLE and keeps its space; with three items, the fourth does. An empty page hides
        // all four.
        when (pageItems.size) {
            0 -> {
                vh.iv_1.visibility = View.GONE
                vh.iv_2.visibility = View.GONE
                vh.iv_3.visibility = View.GONE
                vh.iv_4.visibility = View.GONE
            }
            1, 2 -> {
                vh.iv_1.visibility = View.GONE
                vh.iv_2.visibility = View.INVISIBLE
                vh.iv_3.visibility = View.GONE
                vh.iv_4.visibility = View.GONE
            }
            3, 4 -> {
                vh.iv_1.visibility = View.VISIBLE
                vh.iv_2.visibility = View.VISIBLE
                vh.iv_3.visibility = View.VISIBLE
                vh.iv_4.visibility = View.INVISIBLE
            }
            else -> {
                vh.iv_1.visibility = View.GONE
                vh.iv_2.visibility = View.GONE
                vh.iv_3.visibility = View.GONE
                vh.iv_4.visibility = View.GONE
            }
        }
        // The item's index within the page picks its slot, and the click callback reports this
        // index rather than the adapter position.
        pageItems.forEachIndexed { index, data ->
            val imageView: ImageView = when (index) {
                0 -> {
                    vh.iv_1
                }
                1 -> {
                    vh.iv_2
                }
                2 -> {
                    vh.iv_3
                }
                3 -> {
                    vh.iv_4
                }
                else -> {
                    vh.iv_1
                }
            }
            imageView.visibility=  View.VISIBLE
            val layoutParams = imageView.layoutParams
            // Every shown slot gets the same height, while the width is left to the layout.
            layoutParams.height=imgHeight
            imageView.layoutParams = layoutParams
            Glide.with(context).load(data.img)
                    .error(R.mipmap.ic_defalut_8)
                    .placeholder(R.mipmap.ic_defalut_8)
                    .transform(MultiTransformation(RoundedCorners(mImgRadius)))
                    .into(imageView)
            imageView.setSingleClickListener {
                mOnSmallItemClickListener?.baseRvItemClick(index, data)
            }
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_1: ImageView = itemView.findViewById(R.id.iv_1)
        val iv_2: ImageView = itemView.findViewById(R.id.iv_2)
        val iv_3: ImageView = itemView.findViewById(R.id.iv_3)
        val iv_4: ImageView = itemView.findViewById(R.id.iv_4)
    }

    interface OnSmallItemClickListener {
        fun baseRvItemClick(position: Int, data: ContentData)
    }


    fun setOnSmallItemClickListener(mOnItemClickListener: OnSmallItemClickListener) {
        this.mOnSmallItemClickListener = mOnItemClickListener
    }
}
