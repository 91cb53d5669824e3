/*
 * Shares text or images through the system chooser, and saves images from a URL, a drawable
 * resource or a rendered view to local files. Each save result goes back through
 * OnImgLoadPhoneListener. The three save methods first check storage read and write permissions.
 * If either is missing, they request both with code 1 and report failure right away, so a later
 * grant does not resume the save. A URL is fetched by Glide and a resource is decoded on the
 * calling thread; both then write on a new RxJava thread and report on the main thread, while the
 * view capture runs wholly on the calling thread.
 */
package com.valrenor.shopsave.utils.help

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.others.file.XFileUtil
import com.valrenor.shopsave.utils.others.old.BitmapUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

/**
 * Des: 分享
 */
object ShareHelp {
	private val TAG = "ShareHelp"

	//分享文案
	fun systemShareText(context: Context, text: String, packageName: String = "") {
		val intent = Intent()
		intent.action = Intent.ACTION_SEND
		intent.type = "text/plain"

		intent.putExtra(Intent.EXTRA_TEXT, text)
		// An empty packageName leaves the chooser open to every app that accepts text/plain; a
		// non-empty one limits the send to that app's handlers.
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		val intent4 =
			Intent.createChooser(intent, context.getString(R.string.you_can_choose_the_following_ways_to_share))
		context.startActivity(intent4)
	}

	//图片保存到本地的结果回调
	interface OnImgLoadPhoneListener {
		fun onSuccess(localPath: String)
		fun onFaild(msg: String)
	}

	/**
	 * An empty URL is rejected before any permission check, so no permission prompt is shown for
	 * it.
	 */
	fun saveImgToPhone(
		activity: Activity,
		context: Context,
		imgUrl: String,
		listener: OnImgLoadPhoneListener
	) {
		if (TextUtils.isEmpty(imgUrl)) {
			listener.onFaild(context.getString(R.string.failed))
			return
		}
		var permissions = arrayOf(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
		)
		if (EasyPermissions.hasPermissions(context, *permissions)) {
			//Glide加载图片，保存到本地
			Glide.with(context)
				.asBitmap()
				.listener(object : RequestListener<Bitmap> {
					// Returning false lets Glide carry on with its own failure handling after the
					// caller has been told.
					override fun onLoadFailed(
						e: GlideException?,
						model: Any?,
						target: Target<Bitmap>?,
						isFirstResource: Boolean
					): Boolean {
						listener.onFaild(context.getString(R.string.failed))
						return false
					}

					override fun onResourceReady(
						resource: Bitmap?,
						model: Any?,
						target: Target<Bitmap>?,
						dataSource: DataSource?,
						isFirstResource: Boolean
					): Boolean {
						// A null bitmap is reported the same way as a failed load.
						if (resource == null) {
							listener.onFaild(context.getString(R.string.failed))
							return false
						}
						// The bitmap is written on a new thread and onNext is observed on the main
						// thread, so onSuccess runs on the main thread. The empty-path failure
						// below goes through onError, which is also observed on the main thread.
						Observable.create<String> { emitter ->
							val localPath = XFileUtil.saveBitmap2Sandbox(context, resource)
							if (!TextUtils.isEmpty(localPath)) {
								emitter.onNext(localPath)
							} else {
								emitter.onError(IllegalStateException("empty local path"))
							}
						}
							.subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(object : Observer<String> {
								override fun onSubscribe(d: Disposable) {
								}

								override fun onNext(localPath: String) {
									listener.onSuccess(localPath)
								}

								override fun onError(err: Throwable) {
									Jlog.e(TAG, "图片保存到本地出错", err)
									listener.onFaild(context.getString(R.string.failed))
								}

								override fun onComplete() {

								}
							})
						// Returning false keeps Glide's normal delivery to the preload target; the
						// file write is already running on its own thread.
						return false
					}
				})
				.load(imgUrl)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.preload()
		} else {
			// All three save methods use request code 1, so an activity's permission callback
			// cannot tell them apart by code.
			EasyPermissions.requestPermissions(
				activity,
				context.getString(R.string.permission_request_tips2),
				1,
				*permissions
			)
			// The caller gets onFaild right after the request is shown, without waiting for the
			// user's answer.
			listener.onFaild(context.getString(R.string.failed))
		}
	}

	fun saveSrcToPhone(
		activity: Activity,
		context: Context,
		resId: Int,
		listener: OnImgLoadPhoneListener
	) {

		// Ids of zero or below are rejected before any permission check.
		if (resId <= 0) {
			listener.onFaild(context.getString(R.string.failed))
			return
		}
		var permissions = arrayOf(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
		)
		if (EasyPermissions.hasPermissions(context, *permissions)) {
			// Decoding runs on the caller's thread before the Observable is created; only the file
			// write moves to the new thread.
			val bitmap = BitmapUtils.decodeFromDrawable(context, resId, 0, 0)
			Observable.create<String> { emitter ->
				val localPath = XFileUtil.saveBitmap2Sandbox(context, bitmap)
				if (!TextUtils.isEmpty(localPath)) {
					emitter.onNext(localPath)
				} else {
					emitter.onError(IllegalStateException("empty local path"))
				}
			}
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<String> {
					override fun onSubscribe(d: Disposable) {
					}

					override fun onNext(localPath: String) {
						listener.onSuccess(localPath)
					}

					override fun onError(err: Throwable) {
						Jlog.e(TAG, "图片保存到本地出错", err)
						listener.onFaild(context.getString(R.string.failed))
					}

					override fun onComplete() {

					}
				})
		} else {
			EasyPermissions.requestPermissions(
				activity,
				context.getString(R.string.permission_request_tips2),
				1,
				*permissions
			)
			listener.onFaild(context.getString(R.string.failed))
		}

	}

	/**
	 * 保存View到sd卡
	 */
	fun viewShot2File(
		activity: Activity,
		context: Context,
		view: View,
		filePath: String,
		name: String,
		roundPx: Float = 0f,
		listener: OnImgLoadPhoneListener
	) {
		var permissions = arrayOf(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
		)
		if (EasyPermissions.hasPermissions(context, *permissions)) {
			try {
				// Capture, optional rounding and the write all run synchronously on the caller's
				// thread, so a large view blocks it for the whole save.
				val screenShotByView = BitmapUtils.getScreenShotByView(view)
				// This local filePath shadows the parameter: the parameter is passed in as the
				// destination, and the local holds the value saveBitmapToFile returns, which is
				// what onSuccess receives.
				val filePath = BitmapUtils.saveBitmapToFile(
					if (roundPx > 0f) BitmapUtils.getRoundedCornerBitmap(
						screenShotByView,
						roundPx
					) else screenShotByView, filePath, name
				)
				listener.onSuccess(filePath)
			} catch (e: Exception) {
				// Any exception from capture, rounding or writing ends up here as one generic
				// failure message.
				Jlog.e("viewShot2File", "截图失败", e)
				listener.onFaild(context.getString(R.string.failed))
			}
		} else {
			EasyPermissions.requestPermissions(
				activity,
				context.getString(R.string.permission_request_tips2),
				1,
				*permissions
			)
			listener.onFaild(context.getString(R.string.failed))
		}

	}
	/**
	 * 分享图片
	 *
	 * @param context  上下文
	 * @param imgPath  图片文件路径
	 */
	fun systemShareImg(context: Context, imgPath: String,packageName: String = "") {
		try {
			Jlog.e(TAG,"调用系统的分享方法：$imgPath   packageName："+packageName)
			val imageUri =
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
					context, "com.valrenor.shopsave.FileProvider",
					File(imgPath)
				) else  Uri.fromFile(
					File(imgPath)
				)

			val intent = Intent()
			intent.action = Intent.ACTION_SEND
			intent.type = "image/*"
			// The grant flags let the receiving app open the content URI without holding its own
			// storage permission.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
			intent.putExtra(Intent.EXTRA_STREAM, imageUri) // 分享的内容
			if (!TextUtils.isEmpty(packageName)) {
				intent.setPackage(packageName);
			}
			val intent5 =
				Intent.createChooser(intent, context.getString(R.string.you_can_choose_the_following_ways_to_share))
			context.startActivity(intent5)
		} catch (e: Exception) {
			// Failures are only logged; the caller gets no signal that sharing did not start.
			Jlog.e(TAG,"systemShareImg  imgPath:$imgPath", e)
		}

	}


}
