/*
 * Gets an image into a local file and hands its path back, or shares an existing file through the
 * system share sheet. saveAndShareImage loads a remote image with Glide, and saveAndShareResource
 * decodes a drawable. Both require storage permissions. Both write the bitmap on an IO thread
 * through TokenSaveTask and report the saved path, or a failure string, to a ShareListener on the
 * main thread. systemShare is separate: it takes a file path and sends it with ACTION_SEND,
 * optionally to one app.
 */
package app.intl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import pub.devrel.easypermissions.EasyPermissions
import app.log.DebugLog
import java.io.File
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * 图片分享帮助类
 */
object ShareHelper {
    /**
     * 系统分享
     * @param context 上下文
     * @param imgPath 分享图片本地路径
     * @param packageName 分享Apk包名
     */
    fun systemShare(context: Context, imgPath: String, packageName: String) {
        // Any failure, such as a path outside the FileProvider roots or no app able to take the
        // intent, is caught and only logged; the caller gets no signal.
        try {
            DebugLog.logInfo("ShareHelp", "调用系统的分享方法：$imgPath   packageName：$packageName")
            val uri: Uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val shareImgFile = File(imgPath)
                    //参数二的内容要和清单文件中的authorities一致
                    FileProvider.getUriForFile(
                        context,
                        "com.valrenor.shopsave.FileProvider",
                        shareImgFile
                    )
                } else {
                    Uri.fromFile(File(imgPath))
                }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/*"
            // The grant flags let the receiving app open the content URI without holding storage
            // permission itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // An empty package name leaves the target open, so the chooser lists every app that
            // accepts images.
            if (!TextUtils.isEmpty(packageName))
                shareIntent.setPackage(packageName)
            val chooserIntent = Intent.createChooser(
                shareIntent,
                context.getString(R.string.you_can_choose_the_following_ways_to_share)
            )
            context.startActivity(chooserIntent)
        } catch (ex: Exception) {
            if (DebugLog.loggingEnabled) Log.e("ShareHelp", "systemShareImg  imgPath:$imgPath", ex)
        }
    }

    /**
     * 保存并分享图片---网络加载图片
     * @param activity 用户申请权限页面
     * @param context 上下文
     * @param imgUrl 图片网络地址
     * @param listener 请求结果监听
     */
    fun saveAndShareImage(activity: Activity, context: Context, imgUrl: String, listener: ShareListener) {
        // An empty URL fails at once through the listener, on the calling thread.
        if (TextUtils.isEmpty(imgUrl)) {
            listener.onError(context.getString(R.string.failed))
            return
        }
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        // Without permission, the request dialog is started and the call fails immediately; this
        // method does not resume after the user grants access, so it must be called again.
        if (EasyPermissions.hasPermissions(context, *permissions)) {
            //以原始尺寸预加载图片，结果交给BitmapLoadCallback处理
            Glide.with(context).asBitmap()
                .listener(BitmapLoadCallback(listener, context))
                .load(getImageUrl(imgUrl, context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        } else {
            EasyPermissions.requestPermissions(activity, context.getString(R.string.permissions_text), 1, *permissions)
            listener.onError(context.getString(R.string.failed))
        }
    }

    /**
     * 保存并分享图片---本地加载图片
     * @param activity 用户申请权限页面
     * @param context 上下文
     * @param drawableId 本地图片int id
     * @param listener 请求结果监听
     */
    fun saveAndShareResource(activity: Activity, context: Context, @DrawableRes drawableId: Int, listener: ShareListener) {
        // Resource ids are positive, so zero or a negative value is treated as missing.
        if (drawableId <= 0 ) {
            listener.onError(context.getString(R.string.failed))
            return
        }
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        if (EasyPermissions.hasPermissions(context, *permissions)) {
            val opts = BitmapFactory.Options()
            // This pass only fills the size fields of opts and returns no bitmap; the real decode
            // below runs with bounds mode switched off.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources,drawableId, opts)
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; a 1000x1000 image takes
            // about 2 MB instead of 4 MB.
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            opts.inJustDecodeBounds = false
            // Decoding runs on the calling thread; only the file write moves to IO. If the
            // resource cannot be decoded, bm is null and is still passed to the save task with
            // mode 0.
            val bm = BitmapFactory.decodeResource(context.resources, drawableId, opts)
            //在IO线程保存图片，主线程回调结果
            Observable.create(TokenSaveTask(context, bm, listener, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareSaveObserver(listener, context))
        } else {
            EasyPermissions.requestPermissions(activity, context.getString(R.string.permissions_text), 1, *permissions)
            listener.onError(context.getString(R.string.failed))
        }
    }

    /**
     * 加载图片回调，加载成功后把图片保存到本地
     * @param listener 加载结果回调
     * @param context 上下文
     */
    class BitmapLoadCallback(private val listener: ShareListener, private val context: Context) : RequestListener<Bitmap> {
        /**
         * A null bitmap fails through the listener. Otherwise the bitmap is saved with mode 1, and
         * the result is delivered by ShareResultObserver on the main thread.
         */
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            val imgBitmap = resource
            if (imgBitmap == null) listener.onError(context.getString(R.string.failed))
            else Observable.create(TokenSaveTask(context, imgBitmap, listener, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareResultObserver(listener, context))
            // Returning false leaves Glide's normal handling of the result in place.
            return false
        }

        /**
         * A load failure goes straight to the listener; no save is attempted.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            listener.onError(context.getString(R.string.failed))
            return false
        }
    }

    /**
     * 图片保存到本地的观察者
     * @param listener 加载结果回调
     * @param context 上下文
     */
    class ShareSaveObserver(private val listener: ShareListener, private val context: Context) : Observer<Any> {
        /**
         * Save errors, including the empty-path error raised by TokenSaveTask, arrive here on the
         * main thread and are reduced to the generic failure string.
         */
        override fun onError(e: Throwable) {
            if (DebugLog.loggingEnabled) Log.e("ShareHelp", "图片保存到本地出错", e)
            listener.onError(context.getString(R.string.failed))
        }

        /**
         * TokenSaveTask only emits non-empty path strings, so the cast holds for its output.
         */
        override fun onNext(value: Any) {
            val path = value as String
            // 此时图片已经保存在本地
            listener.onSuccess(path)
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
    }

    /**
     * Save paths report through onError with a localized failure message that carries no detail of
     * the cause, or through onSuccess with the local file path.
     */
    interface ShareListener {
        /**
         * 错误回执
         */
        fun onError(error: String)
        /**
         * 成功回执
         */
        fun onSuccess(savePath: String)
    }
}
