package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * Loads the app's images: the URL gets the image parameter the server hands out (img_param);
 * an empty URL loads the given default drawable instead.
 */
object ImageLoader2 {

    @JvmStatic
    fun load(url: String?, context: Context, requestManager: RequestManager, defaultRes: Int): RequestBuilder<Drawable> {
        if (TextUtils.isEmpty(url)) return requestManager.load(defaultRes)
        return requestManager.load(getImageUrl(url, context))
    }
}
