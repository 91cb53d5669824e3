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
                val activity = target as AddReviewsActivity
                val objectRequest = payload as PutObjectRequest
                activity.imageUrls.add("https://uploads.example/" + objectRequest.objectKey)
                // Each finished upload adds one URL. submitEvaluate runs only when the URL
                // count exactly equals the adapter's item count.
                if (activity.imageUrls.size == activity.mAddReviewsRvAdapter.items.size) {
                    activity.submitEvaluate()
                }
            }
            1 -> {
                val holder = target as ContentListViewHolder
                val modelVo = payload as HomeModelVo
                holder.contentList.layoutManager = GridLayoutManager(holder.context, 1, RecyclerView.HORIZONTAL, false)

                val contentList = holder.contentList
                // 列表宽度：contentList.getWidth()
                val adapter = SquareImageAdapter(holder.context, contentList.width - holder.iconSizePx)
                adapter.clearItems()
                adapter.addAll(modelVo.contentData)

                adapter.setItemClickListener(ContentExposureListener(holder))
                contentList.setAdapter(adapter)
            }
        }
    }

    constructor(activity: AddReviewsActivity, objectRequest: PutObjectRequest) : this(0, activity, objectRequest)
    constructor(holder: ContentListViewHolder, modelVo: HomeModelVo) : this(1, holder, modelVo)
}
