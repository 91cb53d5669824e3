/*
 * Shows a home-feed row of one-line texts that rotate vertically in a ViewFlipper, with one
 * TextView for each string across all content items, and reports an exposure each time a new text
 * finishes sliding in. bind rebuilds the flipper's children and tags each view with its
 * ContentData and a 1-based running position. The in-animation end callback copies those tags into
 * the inherited exposureData and index, then calls reportExposure. Clicking a text jumps to its
 * item's target with a click ExposureBean whose index is -1.
 */
package app.home.holder

import app.display.DensityUtil
import analytics.ExposureReporter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean

/**
 * 全局广播
 */
class BroadcastHolder(private val context: Context, itemView: View) :
        HomeItemHolder(
                context,
                itemView
        ) {

    /**
     * Its children are rebuilt on every bind, and it cycles through them every 3000 ms.
     */
    val flipper = itemView.findViewById<ViewFlipper>(R.id.flipper)
    /**
     * Horizontal padding for each text: 25 dp converted to pixels for the current screen density.
     */
    private val paddingPx = DensityUtil.dp2px(context, 25f)
    /**
     * Each TextView stores its ContentData and its running position under these view tag keys, and
     * the animation callback reads them back with the same keys.
     */
    private val dataTagKey = 2020121401
    private val indexTagKey = 2020121402
    /**
     * Counts the TextViews created in the current bind; bind resets it to 0 so the tags start at
     * 1.
     */
    private var viewIndex = 0

    /**
     * Records nothing unless the inherited checkState passes and exposureData holds a ContentData;
     * index is whatever the last animation callback stored.
     */
    override fun reportExposure() {
        if (!checkState()) return

        if (exposureData !is ContentData) return

        val id = (exposureData as ContentData).id
        // Missing bean or model fields fall back to -1 (-1L for layoutId).
        val xRegionType = homeBean?.xRegionType ?: -1
        val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
        val modelType = homeBean?.homeModelVo?.modelType ?: -1

        ExposureReporter.recordExposureEvent(
            ExposureBean(
                "home_model_10",
                position,
                id,
                index,
                xRegionType,
                layoutId,
                modelType
            )
        )
    }

    fun bind(bean: HomeBean?) {
        val homeModelVo = bean?.homeModelVo
        val contentData = homeModelVo?.contentData

        // Only the first item's text list is checked; if it has texts, later items with null or
        // empty lists add no views.
        if (contentData.isNullOrEmpty() || contentData[0].BroadcastContent.isNullOrEmpty()) {
            // 如果内容为空，则不显示广播条
            itemView.visibility = View.GONE
        } else {
            viewIndex = 0
            itemView.visibility = View.VISIBLE
            // Clearing first keeps a rebound holder from stacking old texts on top of the new
            // ones.
            flipper.removeAllViews()

            // Every string of every item gets its own view; for items with 2 and 1 strings, the
            // views are tagged 1, 2, 3 in that order.
            contentData.forEach { data ->
                data.BroadcastContent?.forEach { broadcastText ->
                    val tv = TextView(context)
                    tv.apply {
                        setPadding(paddingPx, 0, paddingPx, 0)
                        setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                        textSize = 12f
                        setSingleLine()
                        text = broadcastText
                        ellipsize = TextUtils.TruncateAt.END
                        // The click reads homeBean when it fires, not at bind time, and passes -1
                        // as the index.
                        setSingleClickListener {
                            val jump = data.jump
                            val regionType = homeBean?.homeModelVo?.regionType ?: -1
                            val id = data.id
                            val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
                            val modelType = homeBean?.homeModelVo?.modelType ?: -1
                            JumpHelper.jump(
                                jump,
                                context,
                                exposureBean = ExposureBean(
                                    "home_model_10",
                                    position,
                                    id,
                                    -1,
                                    regionType,
                                    layoutId,
                                    modelType
                                )
                            )
                        }
                        // Incremented before tagging, so the first view's index tag is 1.
                        this@BroadcastHolder.viewIndex++
                        setTag(dataTagKey, data)
                        setTag(indexTagKey, this@BroadcastHolder.viewIndex)
                        // Also sets the plain tag to the same item, separate from the keyed tags.
                        tag = data
                    }

                    flipper.addView(tv)
                }
            }

            // Animations and flipping start only after all views are added, and the listener goes
            // on the in-animation that was just loaded.
            flipper.apply {
                setInAnimation(this@BroadcastHolder.context, R.anim.home_sale_gd_in)
                setOutAnimation(this@BroadcastHolder.context, R.anim.home_sale_gd_out)
                setFlipInterval(3000)
                startFlipping()
                inAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    // Runs after each new text finishes sliding in; the flipper's current view is
                    // the one whose tags are copied into exposureData and index before reporting.
                    override fun onAnimationEnd(animation: Animation?) {
                        this@BroadcastHolder.apply {
                            val currentView = flipper.currentView

                            // If a tag is missing or has another type, the previous exposureData
                            // or index stays in place.
                            if (currentView.getTag(dataTagKey) != null && currentView.getTag(
                                    dataTagKey
                                ) is ContentData
                            ) {
                                exposureData = currentView.getTag(dataTagKey) as ContentData
                            }

                            if (currentView.getTag(indexTagKey) != null && currentView.getTag(
                                    indexTagKey
                                ) is Int
                            ) {
                                index = currentView.getTag(indexTagKey) as Int
                            }

                            reportExposure()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
            }
        }
    }
}
