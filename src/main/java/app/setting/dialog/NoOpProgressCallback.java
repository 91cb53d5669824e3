/*
 * Shared singleton progress callback for OSS put-object uploads; onProgress receives the uploaded
 * and total byte counts but updates nothing with them.
 */
package app.setting.dialog;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity;

public final class NoOpProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    public static final NoOpProgressCallback instance = new NoOpProgressCallback();
    @Override
    public final void onProgress(PutObjectRequest target, long currentSize, long totalSize) {
        int totalCount = FeedbackActivity.DEFAULT_REQUEST_CODE;
    }
}
