/*
 * Uploads one file from a Uri to Alibaba Cloud OSS in the background, using temporary STS
 * credentials from the token bean. Each call builds a new OSSClient with fixed timeouts and retry
 * limits, gives the object a unique name and picks a content type from the suffix of prefix. It
 * also attaches the caller's progress and completion callbacks. The returned task lets the caller
 * follow or cancel the upload.
 */
package app.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valrenor.shopsave.base.BaseApplication;
import com.valrenor.shopsave.bean.util.AliOssTokenBean;

import java.util.Objects;
import java.util.UUID;

public class OssUploader {

    /**
     * aliOssToken and prefix must be non-null, since the token supplies the credentials and
     * prefix.endsWith is called below; a null path or tag appears as "null" in the key.
     */
    public static OSSAsyncTask<PutObjectResult> uploadToOss(Context context, AliOssTokenBean aliOssToken, String path, String tag, String prefix,
                                                            Uri uri,
                                                            OSSProgressCallback<PutObjectRequest> progressCallback,
                                                            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // OSS参数
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOssToken.getAccessKeyId(),
                aliOssToken.getAccessKeySecret(), aliOssToken.getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(1); // 失败后最大重试1次。
        // Turns on OSS SDK logging each time this method runs.
        OSSLog.enableLog();

        OSSClient ossClient = new OSSClient(context, "https://oss-accelerate.aliyuncs.com", credentialProvider, conf);
        // Throws NullPointerException if BaseApplication.INSTANCE is null, stopping the upload
        // before any request is built.
        Objects.requireNonNull(BaseApplication.INSTANCE);

        String timeStr = tag + System.currentTimeMillis();
        // The object key is path + "android_" + random UUID + tag + current millis + prefix; for
        // example, path "img/", tag "t", millis 42 and prefix ".jpg" give
        // "img/android_<uuid>t42.jpg".
        PutObjectRequest put = new PutObjectRequest("example-bucket", new StringBuilder().append(path).append("android_").append(UUID.randomUUID().toString()).append(timeStr).append(prefix).toString(), uri);
        // 设置 content-type
        ObjectMetadata metadata = new ObjectMetadata();
        // Suffix checks are case-sensitive except for .mp4; .doc does not match .docx, and
        // anything unmatched, such as .png or .PDF, is labelled image/jpeg.
        if (prefix.endsWith(".mp4") || prefix.endsWith(".MP4")) {
            metadata.setContentType("video/mp4");
        } else if (prefix.endsWith(".doc")) {
            metadata.setContentType("application/msword");
        } else if (prefix.endsWith(".aac")) {
            metadata.setContentType("audio/mp4");
        } else if (prefix.endsWith(".docx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        } else if (prefix.endsWith(".ppt")) {
            metadata.setContentType("application/vnd.ms-powerpoint");
        } else if (prefix.endsWith(".pptx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        } else if (prefix.endsWith(".xls")) {
            metadata.setContentType("application/vnd.ms-excel");
        } else if (prefix.endsWith(".xlsx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } else if (prefix.endsWith(".pdf")) {
            metadata.setContentType("application/pdf");
        } else if (prefix.endsWith(".txt")) {
            metadata.setContentType("text/plain");
        } else {
            // 默认
            metadata.setContentType("image/jpeg");
        }
        put.setMetadata(metadata);

        //返回上传进度(进度条)
        put.setProgressCallback(progressCallback);
        // Returns at once; completedCallback later reports success or failure of the upload.
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, completedCallback);
        return task;
    }
}
