/*
 * Tracks which RecyclerView items stay on screen long enough to count as an exposure, and batches
 * exposure and click events for upload. A scroll callback passes each laid-out child to
 * caculateViewOffset. That method keeps each item's visibility status and the time it became
 * visible in view tags. When an item leaves the screen after at least 500 ms, its view holder's
 * setExposureData is called. setExposureData and setClickData queue copies into mExposureList, and
 * upData sends that queue one request at a time, keeping unsent events for a later call.
 */
package com.valrenor.shopsave.utils.help.statistics

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valrenor.shopsave.adapter.feed.FeedRvAdapter
import com.valrenor.shopsave.adapter.home.ada.Modle7RvAdapter
import com.valrenor.shopsave.adapter.home.ada.Modle8RvAdapter
import com.valrenor.shopsave.adapter.vh.BaseHomeVh
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

object ResourceStatisticsHelp {
    const val TAG = "ResourceStatisticsHelp"

    /**
     * These are keys for View.setTag/getTag: EXPOSURE_STATUS holds ITEM_STATUS_VISIBLE or
     * ITEM_STATUS_INVISIBLE, and EXPOSURE_TIME holds the Long millis when the item last became
     * visible.
     */
    const val EXPOSURE_DATA = 2020112701//资源item曝光数据
    const val EXPOSURE_STATUS = 2020112702//资源item曝光状态
    const val EXPOSURE_TIME = 2020112703//资源item曝光时间，滑动停止时间

    const val ITEM_STATUS_VISIBLE = 1//可见
    const val ITEM_STATUS_INVISIBLE = 0//不可见

    /**设置rv滚动过程中视觉标记，当滑动停止后，判断是否有曝光，无则视为闪Back**/
    fun setRv(
        rvType: Int,
        rv: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // rvType picks the layout manager cast: 1, 2 and 3 need a LinearLayoutManager and 0 a
        // StaggeredGridLayoutManager, and a different manager makes the cast throw
        // ClassCastException; any other rvType does nothing.
        when (rvType) {
            1, 2, 3 -> {
                val llm = rv.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = llm.findLastVisibleItemPosition()
                // Positions without an attached view are skipped, so only laid-out children are
                // checked.
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val findViewByPosition = llm.findViewByPosition(i)
                    if (null != findViewByPosition) {
                        caculateViewOffset(rvType, rv, i, findViewByPosition)
                    }
                }
            }
            0 -> {//二列流式判断
                val layoutManager = rv.layoutManager as StaggeredGridLayoutManager
                val firstVisibleItemPositions = intArrayOf(0, 0, 0, 0)
                layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
                val lastVisibleItemPositions = intArrayOf(0, 0, 0, 0)
                layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                // The range runs from the first span's first position to the last span's last
                // position, so every span's items fall inside it; positions in between with no
                // view are skipped below.
                val firstVisibleItemPosition = firstVisibleItemPositions[0]
                val lastVisibleItemPosition = lastVisibleItemPositions[layoutManager.spanCount - 1]
                for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val findViewByPosition = layoutManager.findViewByPosition(position)
                    if (null != findViewByPosition) {
                        caculateViewOffset(rvType, rv, position, findViewByPosition)
                    }
                }
            }
        }

    }

    /**覆盖整个过程(从出现到消失)计算移除屏幕**/
    private fun caculateViewOffset(rvType: Int, rv: RecyclerView, index: Int, v: View) {
        /**是否曝光**/
        val itemIsVisibleState = when (rvType) {
            // An item counts as visible while its centre lies inside the list's bounds: with
            // rv.height 1000, a view from top -100 to bottom 60 has centre -20 and is not visible,
            // while top -100 to bottom 200 gives 50 and is.
            0 -> {//上下滑动
                val viewCenterPoint = (v.top + v.bottom) / 2
                val maxPx = rv.height
                viewCenterPoint >= 0 && viewCenterPoint <= maxPx
            }
            1, 2 -> {//左右滑动
                val viewCenterPoint = (v.left + v.right) / 2
                val maxPx = rv.width
                viewCenterPoint >= 0 && viewCenterPoint <= maxPx
            }
            3 -> {//上下滑动
                val viewCenterPoint = (v.top + v.bottom) / 2
                val maxPx = rv.height
                viewCenterPoint >= 0 && viewCenterPoint <= maxPx
            }
            else -> false
        }

        // Only the change from not-visible to visible stamps the time, so staying on screen across
        // many scroll callbacks keeps the first timestamp.
        if (itemIsVisibleState) {//曝光
            val state = v.getTag(EXPOSURE_STATUS)
            if (null != state && state is Int && state == ITEM_STATUS_VISIBLE) {//已经曝光过
            } else {//曝光
                v.setTag(EXPOSURE_TIME, System.currentTimeMillis())
                v.setTag(EXPOSURE_STATUS, ITEM_STATUS_VISIBLE)
                BaseApplication.INSTANCE.isInDebugMode()
            }
        } else {//未曝光
            // This runs on every pass while the item is off screen, but checkIsNeedRecord only
            // passes while the status is still VISIBLE, so one exposure is recorded per
            // visible-to-invisible change.
            if (checkIsNeedRecord(index, v)) {//该条数据
                // The holder may be null or of another type; the is checks skip both cases.
                val holder = rv.findViewHolderForAdapterPosition(index)
                when (rvType) {//设置曝光数据
                    0 -> {
                        if (holder is BaseHomeVh) {
                            holder.setExposureData()
                        }
                    }
                    1 -> {
                        if (holder is Modle7RvAdapter.VhProduct) {
                            holder.setExposureData()
                        }
                    }
                    2 -> {
                        if (holder is Modle8RvAdapter.VhStore) {
                            holder.setExposureData()
                        }
                    }
                    3 -> {
                        if (holder is FeedRvAdapter.MyVh) {
                            holder.setExposureData()
                        }
                    }
                }
            }

            // Marking the item invisible stops later off-screen passes from recording again and
            // lets its next appearance stamp a fresh time.
            v.setTag(EXPOSURE_STATUS, ITEM_STATUS_INVISIBLE)
            BaseApplication.INSTANCE.isInDebugMode()
        }
    }

    /**判断当前坑位是否被过曝光（曝光完成）**/
    private fun checkIsNeedRecord(index: Int, v: View): Boolean {
        // Order matters: the status and time tags are checked for presence and type before the
        // elapsed time is computed. Example: visible at 10000 ms and checked at 10400 ms gives
        // 400, not recorded; checked at 10600 ms gives 600, recorded.
        return when {
            null == v.getTag(EXPOSURE_STATUS) -> {//没有曝光过，不记录
                false
            }
            v.getTag(EXPOSURE_STATUS) != ITEM_STATUS_VISIBLE -> {//当前不可见，不记录
                false
            }
            null == v.getTag(EXPOSURE_TIME) -> {//没有曝光过，不记录
                false
            }
            v.getTag(EXPOSURE_TIME) is Long -> {
                val current = System.currentTimeMillis()
                val startTime = v.getTag(EXPOSURE_TIME) as Long
                current - startTime >= 500//曝光超过500ms视为曝光完成
            }
            else -> {//刷新时间出错,不记录
                false
            }
        }
    }

    /**设置需要上报的曝光事件**/
    private val mExposureList: MutableList<ExposureBean> = mutableListOf()

    /**
     * Beans with a zero layoutId or resourceId are dropped, and once the queue holds more than
     * 2000 events new ones are dropped, so it can reach 2001. The queued entry is the copy marked
     * behaviorType 1 with pushDara cleared, not the caller's object.
     */
    fun setExposureData(data: ExposureBean) {
        if (data.layoutId == 0L) return
        if (data.resourceId == 0L) return
        if (mExposureList.size > 2000) return
        val endData = data.copy()
        endData.behaviorType = 1
        endData.pushDara = null
        mExposureList.add(endData)
    }
    /**
     * Uses the same filtering and cap as setExposureData; the copy is marked behaviorType 2 and
     * stamped with the click time.
     */
    fun setClickData(data: ExposureBean) {
        if (data.layoutId == 0L) return
        if (data.resourceId == 0L) return
        if (mExposureList.size > 2000) return
        val endData = data.copy()
        endData.behaviorType = 2
        endData.clickTime = System.currentTimeMillis()
        endData.pushDara = null
        mExposureList.add(endData)
        Jlog.i(TAG,"资源位 点击"+data)
    }

    /**上报数据**/
    private val upList: MutableList<ExposureBean> = mutableListOf()//上报中的事件集合
    /**
     * Keeps upData to one request in flight; onProgress, onSuccess or onFailure clears it.
     */
    private var isUploading = false//是否有上报请求进行中
    /**
     * listener.next() is called at once when nothing is sent, and otherwise after success or
     * failure; events queued during a request wait in mExposureList.
     */
    fun upData(context: Context,listener: NextUpExposureDataListener) {
        if (isUploading || (mExposureList.isEmpty() && upList.isEmpty())) {//上报中或没有数据
            listener.next()
            return
        }
        isUploading = true
        // upList is not cleared on failure, so failed events are sent again together with newly
        // queued ones on the next call.
        upList.addAll(mExposureList)
        mExposureList.clear()
        Jlog.i(TAG, "上报事件-------->上报事件数量:${upList.size}")
        val map = mutableMapOf<String, Any>()
        map["list"] = upList
        val observable = RetorfitTools.getInstance(context).APIsaveResourceLog(map)
        observable
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userActionLog/saveResourceLog") {
                override fun onProgress(isLoading: Boolean) {
                    // A stream that ends without onSuccess or onFailure (a 4002 reply, or disposal
                    // at the context's destroy) ends here too, so the next call can send again.
                    if (!isLoading) isUploading = false
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    isUploading = false
                    // Only the sent batch is dropped; events added to mExposureList meanwhile stay
                    // for the next call.
                    upList.clear()
                    Jlog.i(TAG, "上报事件-------->上报成功,剩余事件:${mExposureList.size}")
                    listener.next()
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    isUploading = false
                    Jlog.e(TAG, "上报事件-------->上报失败")
                    listener.next()
                }
            })
    }
    /**
     * Lets upData's caller continue once an upload succeeds, fails or is skipped.
     */
    interface NextUpExposureDataListener {
        fun next()
    }
}
