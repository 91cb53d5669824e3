/*
 * Builds a rotating one-line text ticker from a home section's content entries and reports
 * exposure for the item being shown. setData hides the row when there is no usable content;
 * otherwise it rebuilds the ViewFlipper with one TextView per broadcast string, tagging each with
 * its ContentData and a running position. When each in-animation ends, the listener copies those
 * tags into the shared exposure fields and calls setExposureData.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil

class Model10Vh(val context: Context,itemView: View) : BaseHomeVh(context,itemView) {
    val vf: ViewFlipper = itemView.findViewById(R.id.vf)

    /**
     * Horizontal padding of 25dp, converted to pixels for the device's screen density.
     */
    private val textPadding: Int = DensityUtil.dp2px(context,25f)

    // View tag keys holding each flipped item's ContentData and its position for exposure reporting
    private val viewTag1 = 2020121401
    private val viewTag2 = 2020121402
    /**
     * Running position counter for the flipped items, reset on every bind.
     */
    private var mPositionVh10 = 0

    fun setData(data: HomeBean?) {
        // Only the first entry's broadcastContent is checked here; a later entry with a null or
        // empty list simply adds no views.
        if (data?.homeModelVo == null || data.homeModelVo?.contentData.isNullOrEmpty() || data.homeModelVo?.contentData?.elementAt(0)?.broadcastContent.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        mPositionVh10 = 0
        itemView.visibility = View.VISIBLE
        // Clears the children from a previous bind so that rebinding does not duplicate items.
        vf.removeAllViews()
        data.homeModelVo?.contentData!!.forEach { resource ->
            resource.broadcastContent?.forEach {
                val textView = TextView(context)
                textView.setPadding(textPadding,0,textPadding,0)
                textView.setTextColor(ContextCompat.getColor(context,R.color.c6))
                textView.textSize = 12f
                textView.setSingleLine()
                textView.text = it
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setSingleClickListener {
                    // A click reports -1 as the item position, unlike exposure, which reports the
                    // tagged position.
                    JumpHelp.go(resource.jump,context,null,ExposureBean("home_model_10",mPosition,resource.id,-1,mHomeBean?.homeModelVo?.regionType?:-1,mHomeBean?.homeModelVo?.layoutId?:-1,
                        mHomeBean?.homeModelVo?.modelType?:-1))
                }
                mPositionVh10++
                textView.setTag(viewTag1,resource)
                // The counter is incremented before tagging, so positions are 1-based and run
                // across entries: entries with 2 and 1 strings give 1, 2, 3.
                textView.setTag(viewTag2,mPositionVh10)
                // The untagged setTag is stored separately from the keyed tags and does not
                // overwrite them.
                textView.tag = resource
                vf.addView(textView)
            }
        }
        vf.setInAnimation(context, R.anim.vf_in)
        vf.setOutAnimation(context, R.anim.vf_out)
        // Advances to the next item every 3000 ms.
        vf.flipInterval = 3000
        vf.startFlipping()
        // This must come after setInAnimation, because inAnimation is the object loaded by that
        // call.
        vf.inAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                val view: View = vf.currentView
                // If a view lacks these tags, the previous values stay and are reported again.
                if (view.getTag(viewTag1) != null && view.getTag(viewTag1) is ContentData) {
                    mExposureData = view.getTag(viewTag1) as ContentData
                }
                if (view.getTag(viewTag2) != null && view.getTag(viewTag2) is Int) {
                    mSmallPosition = view.getTag(viewTag2) as Int
                }
                setExposureData()
            }

        })
    }

    override fun setExposureData() {
        if (!checkCanRecordExposure()) return
        // Returns without reporting until an item has finished animating in.
        val resource = mExposureData as? ContentData ?: return
        ResourceStatisticsHelp.setExposureData(ExposureBean("home_model_10",mPosition,resource.id,mSmallPosition, mHomeBean?.xRegionType ?: -1,
                mHomeBean?.homeModelVo?.layoutId ?: -1,
                mHomeBean?.homeModelVo?.modelType ?: -1))
    }
}
