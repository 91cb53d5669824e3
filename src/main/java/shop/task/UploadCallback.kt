package shop.task

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity

/**
 * The end of one review image upload: a finished upload is recorded on the main thread (TaskRunnable
 * kind 0, which submits the review once every image is up); a failed one closes the wait dialog and
 * says so.
 */
class UploadCallback(val activity: AddReviewsActivity) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
        activity.runOnUiThread(TaskRunnable(activity, request))
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        activity.runOnUiThread {
            activity.hideProgressDialog()
            activity.showToast(activity.getString(R.string.load_image_failed))
        }
    }
}
