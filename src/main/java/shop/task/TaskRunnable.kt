package shop.task

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.utils.help.webview.JSInterface
import com.google.firebase.perf.util.Timer
import app.home.adapter.SquareImageAdapter
import app.home.holder.ContentExposureListener
import app.home.holder.ContentListViewHolder
import provider.ProviderState
import provider.SingleProvider
import deferred.DeferredCallbacks
import deferred.ProvidedValue
import perfgauge.PerfEventRecorder

/**
 * 按 kind 执行不同的任务：
 * 0 : AddReviewsActivity 记录已上传的图片地址
 * 1 : ContentListViewHolder 设置内容列表
 * 2 : JSInterface.postDownLoadPageWithAc
 * 3 : SingleProvider 提供值
 * 4 : PerfEventRecorder 记录事件
 */
class TaskRunnable private constructor(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Runnable {
    /**
     * The primary constructor is private, so kind is always 0 to 4, set by the secondary
     * constructor that built the task. Each branch casts target and payload to the types that
     * constructor takes.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val me = target as AddReviewsActivity
                val objectRequest = payload as PutObjectRequest
                me.uploadedImageUrls.add("https://uploads.example/" + objectRequest.objectKey)
                // Each finished upload adds one URL. onAllImagesUploaded fires only when the URL
                // count exactly equals the adapter's item count.
                if (me.uploadedImageUrls.size == me.mAddReviewsRvAdapter.items.size) {
                    me.onAllImagesUploaded()
                }
            }
            1 -> {
                val me = target as ContentListViewHolder
                val dto = payload as HomeModelVo
                me.contentList.layoutManager = GridLayoutManager(me.context, 1, RecyclerView.HORIZONTAL, false)

                val contentList = me.contentList
                // 列表宽度：contentList.getWidth()
                val adapter = SquareImageAdapter(me.context, contentList.width - me.iconSizePx)
                adapter.clearItems()
                adapter.addAll(dto.contentData)

                adapter.setItemClickListener(ContentExposureListener(me))
                contentList.setAdapter(adapter)
            }
            2 -> {
                val me = target as JSInterface
                val data = payload as String
                JSInterface.postDownLoadPageWithAc(me, data)
            }
            3 -> {
                val me = target as SingleProvider<Any, Any>
                val newValue = payload as ProvidedValue<Any, Any>
                // A second provide() on the same provider throws rather than overwriting the
                // stored value.
                if (me.value !== ProviderState.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val deliveries: DeferredCallbacks.Deferred?
                synchronized(me) {
                    deliveries = me.waiter

                    me.value = newValue
                    me.waiter = null
                }
                deliveries!!.deliver(newValue)
            }
            else -> {
                val me = target as PerfEventRecorder
                val traceMetric = payload as Timer
                val newEvent = me.buildEvent(traceMetric)
                if (newEvent != null) {
                    me.events.add(newEvent)
                }
            }
        }
    }

    constructor(me: AddReviewsActivity, objectRequest: PutObjectRequest) : this(0, me, objectRequest)
    constructor(me: JSInterface, data: String) : this(2, me, data)
    constructor(me: SingleProvider<Any, Any>, newValue: ProvidedValue<Any, Any>) : this(3, me, newValue)
    constructor(me: ContentListViewHolder, dto: HomeModelVo) : this(1, me, dto)
    constructor(me: PerfEventRecorder, traceMetric: Timer) : this(4, me, traceMetric)
}
