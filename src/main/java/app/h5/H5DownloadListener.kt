/*
 * Never downloads directly. When both URL and MIME type are present, a warning dialog offers
 * download through DialogClickHandler or cancel with a no-op listener; otherwise a resource-error
 * toast is shown.
 */
package app.h5

import android.webkit.DownloadListener
import app.click.DialogClickHandler
import app.setting.dialog.NoOpClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity

class H5DownloadListener(val activity : BaseH5Activity) : DownloadListener{

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        if (url != null && mimeType != null) {
            val title = activity.getString(R.string.text_warning)
            val content = activity.getString(R.string.app_cant_download)
            val left = activity.getString(R.string.text_h5_download)
            val right = activity.getString(R.string.text_cancel)
            activity.showAlertDialog(title, content, left, right, DialogClickHandler(
                activity), NoOpClickListener.instance, true)
            return
        }
        activity.showToast(activity.getString(R.string.text_h5_resource_error))
    }

}
