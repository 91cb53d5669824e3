/*
 * Completion callback for an OSS feedback upload: on success it hands the request to a
 * DispatchRunnable run on the activity's UI thread, and on failure it hides the progress dialog
 * and shows a failure toast.
 */
package app.setting.dialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity;

import app.h5.DispatchRunnable;

public final class UploadResultCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final FeedbackActivity activity;

    public UploadResultCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // A null request skips the dispatch, so nothing is posted to the UI thread.
        if (request != null) {
            activity.runOnUiThread(new DispatchRunnable(activity, request));
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        int requestCode = FeedbackActivity.DEFAULT_REQUEST_CODE;
        // Closes the progress dialog before the failure toast is shown.
        activity.hideProgressDialog();
        activity.showToast(activity.getString(com.valrenor.shopsave.R.string.feedback_upload_fail));
    }
}
