/*
 * Shows ranked deals as square-image cards, three to a page, and auto-scrolls the attached
 * RecyclerView every three seconds. addData pads short lists with invisible copies of the first
 * record so the row count becomes a multiple of three, hands them to the base adapter, and then
 * calls startLoop. startLoop schedules mRunnable on a Handler bound to the calling thread's
 * Looper. The runnable keeps its next target in the RecyclerView's tag, and a touch listener
 * pauses it during a press or drag.
 */
package com.valrenor.shopsave.adapter.deal

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.DeaRecord
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

class DealRankRvAdapter(
    private val context: Context,
    private val pageType: Int = -1,
) : BaseRvAdapter<DeaRecord>() {
    private var imgHeight = 0

    /**
     * Created lazily in startLoop on the current thread's Looper; if that thread has none it stays
     * null and auto-scroll never starts.
     */
    internal var mHandler: Handler? = null
    /**
     * Each run scrolls to the position held in the RecyclerView tag, then stores the next one
     * three cards ahead. With 9 items the targets go 5, 8, 11, 0, 5: a target at or past the list
     * size resets to 0, and 0 is followed by 5. It then reschedules itself after 3000 ms.
     */
    internal val mRunnable: Runnable = object : Runnable {
        override fun run() {
            val recyclerView = mRecyclerView
            if (null != recyclerView) {
                val rv = mRecyclerView
                var nextPosition = rv!!.tag
                // A missing or non-Int tag, as on the first run, starts the cycle at position 5.
                if (null == nextPosition || nextPosition !is Int) {
                    rv.setTag(5)
                    nextPosition = 5
                }
                rv.smoothScrollToPosition(nextPosition!!)
                if (nextPosition >= mDataList.size) {
                    rv.setTag(0)
                } else if (nextPosition == 0) {
                    rv.setTag(5)
                } else {
                    rv.setTag(nextPosition + 3)
                }

                val handler = mHandler
                handler?.postDelayed(this, 3000L)
            }
        }
    }

    private val cornerRadius = DensityUtil.dp2px(context, 5F)

    init {
        val scrW = SizeUtils.getScreenWidth(context)
        // Leaves 70dp for margins and splits the rest into three; a 1080px screen at density 3
        // gives (1080 - 210) / 3 = 290px per side.
        imgHeight = (scrW - DensityUtil.dp2px(context, 70F)) / 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_deal_rank, parent, false))

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val record = mDataList[position]
        holder as MyVh
        val layoutParams = holder.iv_img.layoutParams
        layoutParams.height = imgHeight
        layoutParams.width = imgHeight
        holder.iv_img.layoutParams = layoutParams
        // Padding rows from addData use INVISIBLE rather than GONE so they still hold their slot
        // in the row of three.
        if (record.showNoDate) {
            holder.itemView.visibility = View.INVISIBLE
        } else {
            holder.itemView.visibility = View.VISIBLE
            Glide.with(context).load(record.dealImage).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8)
                .override(300).transform(CenterCrop(), RoundedCornersTransformation(cornerRadius,0, RoundedCornersTransformation.CornerType.ALL)).into(holder.iv_img)
            holder.iv_sort.visibility = View.GONE
            if (record.dealType != null && record.dealType!!.contains("amazon")) {
                // The span replaces the first of the two leading spaces with the Amazon icon, and
                // the second space separates it from the title.
                val spannableString = SpannableString("  " + record.dealTitle)
                spannableString.setSpan(
                    CenteredImageSpan(context, R.mipmap.ic_logo_amazon),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tv_title.text = spannableString

            } else {
                holder.tv_title.text = record.dealTitle
            }

            holder.tv_up.text = record.dealPrice
            holder.tv_up2.text = record.dealOriginprice
            // Assigning flags leaves only strike-through and anti-aliasing on this paint,
            // replacing any other flags.
            holder.tv_up2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            if (TextUtils.isEmpty(record.dealCoupon)) {
                holder.tv_hot.visibility = View.GONE
            } else {
                holder.tv_hot.visibility = View.VISIBLE
                holder.tv_hot.text = "-" + record.dealCoupon
            }

        }
    }

    /**
     * Lists of 4, 5, 7 or 8 records are padded to the next multiple of three with copies of the
     * first record marked showNoDate, so 7 becomes 9. Lists of three or fewer, exact multiples of
     * three and sizes such as 10 pass through unpadded.
     */
    override fun addData(list: List<DeaRecord>?) {
        val rList: MutableList<DeaRecord> = ArrayList()
        if (null != list && list.size > 3 && list.size % 3 != 0) {
            rList.addAll(list)
            when (list.size) {
                4, 7 -> {
                    val d = list[0].copy()
                    d.showNoDate = true
                    rList.add(d)
                    val d2 = list[0].copy()
                    d2.showNoDate = true
                    rList.add(d2)
                }

                5, 8 -> {
                    val d = list[0].copy()
                    d.showNoDate = true
                    rList.add(d)
                }
            }
        }
        super.addData(if (rList.size != 0) rList else list)

        startLoop()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        mHandler?.removeCallbacks(mRunnable)
    }

    private fun startLoop() {
        // With three or fewer items everything fits on one page, so nothing is scheduled.
        if (mDataList.size <= 3) return
        if (null == mHandler) {
            val t = Looper.myLooper()
            if (null != t) mHandler = Handler(t)
        }

        val handler = mHandler
        if (null != handler) {
            // Removing first keeps repeated addData calls from stacking several loops on one
            // handler.
            handler.removeCallbacks(mRunnable)
            handler.postDelayed(mRunnable, 3000L)
            // Returning false leaves touches to the RecyclerView for normal scrolling. The
            // listener only pauses the timer on press or drag and restarts it three seconds after
            // release.
            mRecyclerView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val action = event?.action
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        handler.removeCallbacks(mRunnable)
                    } else if (action == MotionEvent.ACTION_UP) {
                        handler.postDelayed(mRunnable, 3000L)
                    }
                    return false
                }
            })
        }

    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_sort: ImageView = itemView.findViewById(R.id.iv_sort)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_up: TextView = itemView.findViewById(R.id.tv_up)
        val tv_up2: TextView = itemView.findViewById(R.id.tv_up2)
        val tv_hot: TextView = itemView.findViewById(R.id.tv_hot)
    }

    companion object {

        const val DEAL_RANK_HOME = 0
        const val DEAL_RANK_MAIN_HOME = 1
    }


}
