/*
 * On a long press in the activity's WebView, checks whether the hit point is an image with a
 * non-empty URL; if so, loads that URL as a bitmap with Glide and consumes the press. When the
 * bitmap arrives, the listener posts a DispatchRunnable with action 0, which passes the bitmap to
 * the activity's qrCodeInfoPop.
 */
package app.h5

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide

class ImageLongClickListener(private val activity: BaseH5Activity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val webView = activity.findViewById<WebView>(R.id.webview)
        val result = webView.getHitTestResult()
        if (TextUtils.isEmpty(result.extra)) {
            return false
        }
        // Only IMAGE_TYPE is handled; every other type also leaves the press unconsumed.
        if (result.type != WebView.HitTestResult.IMAGE_TYPE) {
            return false
        }
        Glide.with(activity).asBitmap().addListener(ImageLoadListener(activity)).load(result.extra).submit()
        return true
    }

    private class ImageLoadListener(private val activity: BaseH5Activity) : RequestListener<Bitmap> {
        override fun onLoadFailed(exception: GlideException?, model: Any, target: Target<Bitmap>, onlyRetrieveFromCache: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(source: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Glide may call this off the main thread, so the hand-off goes through runOnUiThread;
            // returning false lets Glide go on delivering the resource to its target.
            activity.runOnUiThread(DispatchRunnable(activity, source))
            return false
        }
    }
}
