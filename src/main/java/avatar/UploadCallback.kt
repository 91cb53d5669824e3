package avatar

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity

/**
 * The end of the avatar upload: on the main thread the wait dialog closes, and a finished upload saves the uploaded
 * image as the user's head icon (the same bucket address the feedback images get); a failed one says so.
 */
class UploadCallback(val activity: PersonalCenterActivity) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
        activity.runOnUiThread {
            activity.hideProgressDialog()
            activity.updateInfoPresenter.updateBaseInfo(headIcon = "https://bucket.example/" + request.objectKey)
        }
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        activity.runOnUiThread {
            activity.hideProgressDialog()
            activity.showToast(activity.getString(R.string.avatar_upload_failed))
        }
    }
}
