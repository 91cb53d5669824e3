/*
 * Wraps an object storage SDK for one fixed bucket, building a fresh client from temporary STS
 * credentials on every call. upFile derives a unique object key, picks a content type from the
 * file suffix and starts an asynchronous put. downFile starts an asynchronous get, and
 * getPunlicUrl formats an object's public URL. Results and progress reach the caller only through
 * the supplied callbacks and the returned task, which the SDK allows to be cancelled or awaited.
 */
package com.valrenor.shopsave.utils.third;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valrenor.shopsave.base.BaseApplication;
import com.valrenor.shopsave.bean.util.AliOssTokenBean;
import app.log.DebugLog;

import java.util.UUID;

public class AliOssUtil {

    /**
     * 初始化oss 客户端工具类
     *
     * @param context
     * @param mData   OSS 上传权限数据
     */
    private static OSSClient initOss(Context context, AliOssTokenBean mData) {
        //拿到鉴权信息 上传文件

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                mData.getAccessKeyId(), mData.getAccessKeySecret(),
                mData.getSecurityToken());
        // The client gets a 15 s connection and socket timeout, at most 5 concurrent requests and
        // 1 retry on failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(1); // 失败后最大重试次数，1次
        // SDK logging is switched on again each time a client is built, for every call of every
        // method here.
        OSSLog.enableLog();
        // Each call gets its own client bound to the credentials in mData, so expired tokens only
        // affect the request that used them.
        return new OSSClient(context, "https://oss-accelerate.aliyuncs.com", credentialProvider, conf);
    }

    /**
     * @param context
     * @param mData                       OSS 上传权限数据
     * @param folderName                  文件摹版的文件夹名
     * @param fileNamePrefix              文件名的前缀
     * @param suffix                      文件后缀
     * @param uri                         文件的Uri
     * @param ossProgressCallback         进度条回调
     * @param ossCompletedCallback        上传完成回调
     */
    public static OSSAsyncTask<PutObjectResult> upFile(Context context, AliOssTokenBean mData, String folderName, String fileNamePrefix, String suffix, Uri uri,
                                                       OSSProgressCallback<PutObjectRequest> ossProgressCallback,
                                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> ossCompletedCallback) {
        OSSClient oss = initOss(context, mData);
        // With debug logging on, uploads go to the test folder whatever folderName the caller
        // passed.
        if (DebugLog.loggingEnabled){
            folderName = "picture/test/";
        }
        // Appending the current millisecond count to the prefix, on top of the UUID below, makes
        // repeated uploads of the same file land on distinct keys.
        fileNamePrefix += System.currentTimeMillis();
        // Key is folder + "android_" + UUID + prefix + millis + suffix, joined with no separators;
        // e.g. folder "img/", prefix "a", suffix ".jpg" and millis 123 give
        // "img/android_<uuid>a123.jpg", so folderName must carry its own trailing slash.
        PutObjectRequest put = new PutObjectRequest("shopsave-usa", folderName + "android_" + UUID.randomUUID().toString() + fileNamePrefix + suffix, uri);
        ObjectMetadata metadata = new ObjectMetadata();
        // Matching is by endsWith and case-sensitive except for MP4: ".docx" does not end with
        // ".doc", so the order is harmless. An unmatched suffix such as ".png" or ".PDF" is sent
        // as image/jpeg. suffix must not be null.
        if (suffix.endsWith(".mp4") || suffix.endsWith(".MP4")) {
            metadata.setContentType("video/mp4");
        } else if (suffix.endsWith(".doc")) {
            metadata.setContentType("application/msword");
        } else if (suffix.endsWith(".aac")) {
            metadata.setContentType("audio/mp4");
        } else if (suffix.endsWith(".docx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        } else if (suffix.endsWith(".ppt")) {
            metadata.setContentType("application/vnd.ms-powerpoint");
        } else if (suffix.endsWith(".pptx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        } else if (suffix.endsWith(".xls")) {
            metadata.setContentType("application/vnd.ms-excel");
        } else if (suffix.endsWith(".xlsx")) {
            metadata.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } else if (suffix.endsWith(".pdf")) {
            metadata.setContentType("application/pdf");
        } else if (suffix.endsWith(".txt")) {
            metadata.setContentType("text/plain");
        } else {
            metadata.setContentType("image/jpeg");
        }
        put.setMetadata(metadata);
        // Progress reporting is optional for uploads; with null the put runs without a progress
        // callback.
        if (ossProgressCallback != null) {
            put.setProgressCallback(ossProgressCallback);
        }
        // The call returns at once and the outcome arrives through ossCompletedCallback.
        return oss.asyncPutObject(put, ossCompletedCallback);
    }

    /**
     * @param context
     * @param mData                        OSS 上传权限数据
     * @param name                         下载的文件名
     * @param ossProgressCallback          进度条回调
     * @param ossCompletedCallback         下载完成回调
     */
    public OSSAsyncTask<GetObjectResult> downFile(Context context,AliOssTokenBean mData, String name, OSSProgressCallback<GetObjectRequest> ossProgressCallback
            , OSSCompletedCallback<GetObjectRequest, GetObjectResult> ossCompletedCallback) {
        // Unlike upFile this is an instance method, so callers need an AliOssUtil object; it reads
        // from the same bucket uploads write to.
        OSSClient oss = initOss(context, mData);
        GetObjectRequest get = new GetObjectRequest("shopsave-usa", name);
        // The listener is set as given, with no null check as in upFile.
        get.setProgressListener(ossProgressCallback);
        return oss.asyncGetObject(get, ossCompletedCallback);
    }

    /**
     * 生成一个授予公共读权限的带签名的地址
     * @param context
     * @param mData   OSS 上传权限数据
     * @param name
     */
    public String getPunlicUrl(Context context, AliOssTokenBean mData, String name){
        // A whole client is built only to format the URL for name in the upload bucket.
        OSSClient oss = initOss(context, mData);
        return oss.presignPublicObjectURL("shopsave-usa",name);
    }
}
