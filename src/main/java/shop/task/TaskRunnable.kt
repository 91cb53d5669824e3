package shop.task

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.bean.HomeModelVo
import app.home.adapter.SquareImageAdapter
import app.home.holder.ContentExposureListener
import app.home.holder.ContentListViewHolder

/**
 * 按 kind 执行不同的任务：
 * 0 : AddReviewsActivity 记录已上传的图片地址
 * 1 : ContentListViewHolder 设置内容列表
 */
class TaskRunnable private constructor(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Runnable {
    /**
     * The primary constructor is private, so kind is always 0 or 1, set by the secondary
     * constructor that built the task. Each branch casts target and payload to the types that
     * constructor takes.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val me = target as AddReviewsActivity
                val objectRequest = payload as PutObjectRequest
                me.imageUrls.add("https://uploads.example/" + objectRequest.objectKey)
                // Each finished upload adds one URL. submitEvaluate runs only when the URL
                // count exactly equals the adapter's item count.
                if (me.imageUrls.size == me.mAddReviewsRvAdapter.items.size) {
                    me.submitEvaluate()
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
        }
    }

    constructor(me: AddReviewsActivity, objectRequest: PutObjectRequest) : this(0, me, objectRequest)
    constructor(me: ContentListViewHolder, dto: HomeModelVo) : this(1, me, dto)
}
