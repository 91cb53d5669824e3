/*
 * Shows a flash-sale row. bindData stores the end time and starts a countdown that repaints the
 * hour, minute and second fields every 100 ms. It also fills a horizontal list with at most nine
 * products. The countdown Runnable reposts itself on a main-thread handler until time runs out or
 * the host activity is finishing or destroyed, and onVisibilityChanged restarts or cancels that
 * chain. Exposure is reported two ways: the scroll listener asks ExposureReporter to scan visible
 * items on each scroll, and reportExposure records each laid-out product whose view carries the
 * marking tag.
 */
package app.home.holder

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import analytics.ExposureReporter
import app.home.adapter.FlashSaleAdapter
import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Model33 / 限时秒杀区
 */
class FlashSaleHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val titleText: TextView = itemView.findViewById(R.id.titleText)
    val titleLayout: LinearLayout = itemView.findViewById(R.id.titleLayout)
    val hourText: TextView = itemView.findViewById(R.id.hourText)
    val minuteText: TextView = itemView.findViewById(R.id.minuteText)
    val secondText: TextView = itemView.findViewById(R.id.secondText)
    val productList: RecyclerView = itemView.findViewById(R.id.recyclerView)
    val scrollListener = ProductScrollListener()

    // 活动结束时间
    var endTimeMillis: Long = -1
    val handler = Handler(Looper.getMainLooper())

    // 定时器任务
    val countdownTask = object : Runnable {
        override fun run() {
            // When the context is an Activity that is finishing or destroyed, the task returns
            // without reposting, which ends the chain.
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    DebugLog.logInfo("Model33Vh", "isDestroyed")
                    return
                }
            }
            // A non-positive end time, such as the initial -1, stops the task before any text
            // changes and without rescheduling.
            if (endTimeMillis <= 0) return
            val now = System.currentTimeMillis()
            val timeLeft = endTimeMillis - now

            // Only this branch reposts. The 100 ms step keeps the shown second within about 100 ms
            // of the real boundary.
            if (timeLeft > 0) {
        // 计算时分秒
                val totalSeconds = timeLeft / 1000
                // Example: 3,725,000 ms left gives 3725 s, so hours 1, minutes 2 and seconds 5,
                // shown as 01:02:05. The % 86400 drops whole days, so 90,000 s left shows
                // 01:00:00.
                val hours = (totalSeconds % 86400) / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                // Values up to 9 get a leading zero, so each field always shows two digits.
                hourText.text = if (hours <= 9) {
                    "0$hours"
                } else {
                    hours.toString()
                }

                minuteText.text = if (minutes <= 9) {
                    "0$minutes"
                } else {
                    "$minutes"
                }
                secondText.text = if (seconds <= 9) {
                    "0$seconds"
                } else {
                    "$seconds"
                }
                // 100毫秒后再次执行
                handler.postDelayed(this, 100)
            } else {
                // Once time is up the fields show zeros and nothing is reposted, so the countdown
                // stops.
                hourText.text = "00"
                minuteText.text = "00"
                secondText.text = "00"
            }

        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        DebugLog.logInfo("Model33Vh", "mRunnable外部状态isRun:$visible")
        if (visible) { // 可见时重新启动倒计时
            // Removing before posting leaves exactly one pending run. Two chains would each repost
            // themselves and double the update rate.
            handler.removeCallbacks(countdownTask)
            handler.post(countdownTask)
        } else { // 不可见时移除倒计时任务
            handler.removeCallbacks(countdownTask)
            handler.removeCallbacksAndMessages(countdownTask)
            // Passing null clears every callback and message still pending on this holder's
            // handler.
            handler.removeCallbacksAndMessages(null)
        }
    }


    override fun reportExposure() {
        // Returns early unless checkState(3) passes.
        if (!checkState(3)) return
        var count = productList.adapter?.itemCount ?: 0
        if (count > 0) {
            var index = 0
            do {
                // This returns null for positions that are not laid out, so only products
                // currently laid out are checked.
                val holder = productList.findViewHolderForAdapterPosition(index)
                if (holder is FlashSaleAdapter.FlashSaleProductHolder) {
                    // Only holders whose item view has tag value 1 under this key are recorded;
                    // all others are skipped.
                    if (holder.itemView.getTag(2020112702) == 1) {
                        ExposureReporter.recordExposureEvent(
                            ExposureBean(
                                "home_model_8",
                                holder.owner.sectionPosition,
                                holder.bean?.productId ?: -1,
                                holder.position,
                                holder.owner.homeBean?.xRegionType ?: -1,
                                holder.owner.homeBean?.homeModelVo?.layoutId ?: -1L,
                                holder.owner.homeBean?.homeModelVo?.modelType ?: -1,
                                regionType2 = holder.owner.homeBean?.xRegionType2 ?: -1
                            )
                        )
                    }
                }
                index++
            } while (index < count)
        }
    }

    fun bindData(data: HomeBean) {
        val content = data.homeModelVo
        // A null model hides the row but leaves endTimeMillis and any running countdown as they
        // were.
        if (content == null) {
            itemView.visibility = View.GONE
            return
        }

        // 获取结束时间并启动倒计时
        this.endTimeMillis = content.targetTimeMillis
        // The new end time is stored before posting, so the first run draws it. Removing first
        // keeps a single chain across rebinds.
        handler.removeCallbacks(countdownTask)
        handler.post(countdownTask)

        itemView.visibility = View.VISIBLE


        // 绑定数据
        titleText.text = content.layoutTitle
        // Only 0 forces a single line; any other value restores multi-line on a later bind.
        if (content.isTitleLine == 0) {
            titleText.setSingleLine()
        } else {
            titleText.setSingleLine(false)
        }
        if (content.titleFontSize > 0) {
            titleText.setTextSize(content.titleFontSize.toFloat())
        } else {
            titleText.setTextSize(16f)
        }
        productList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        productList.setAdapter(FlashSaleAdapter(context).apply {
            homeBean = this@FlashSaleHolder.homeBean
            sectionPosition = position
            // At most nine products are added. A list of 12 adds items 0 to 8, a list of 9 or
            // fewer is added whole, and a null list passes null to addAll.
            if ((content.selfProductDetailsVoList?.size ?: 0) > 9) {
                addAll(content.selfProductDetailsVoList?.subList(0, 9));
            } else {
                addAll(content.selfProductDetailsVoList);
            }
        });
        // Removing before adding keeps a single listener no matter how many times the row is
        // bound.
        productList.removeOnScrollListener(scrollListener)
        productList.addOnScrollListener(scrollListener)
        titleLayout.setSingleClickListener(block = {
            FlashSaleActivity.start2(context, null)
            EventLogger.instance.logEvent(context, "model_33_more")
        })
    }

    inner class ProductScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            ExposureReporter.scanVisibleItems(
                2,
                recyclerView
            )
        }
    }
}
