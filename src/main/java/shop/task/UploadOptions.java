package shop.task;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * The progress listener of a review image upload: the review screen shows a plain wait dialog, so
 * progress is not reported.
 */
public final class UploadOptions implements OSSProgressCallback<PutObjectRequest> {
    public static final UploadOptions INSTANCE = new UploadOptions();

    private UploadOptions() {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
