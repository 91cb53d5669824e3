/*
 * Handles QR scan results for an H5 activity. Kind 1 only shows a toast: a format error for an
 * empty code, or otherwise the code placed between two string resources. Any other kind opens the
 * code in ShowH5Activity when it matches Patterns.WEB_URL or is an http or https URL, and
 * otherwise toasts that it is not a regular URL.
 */
package app.h5

import android.content.Intent
import android.text.TextUtils
import android.util.Patterns
import android.webkit.URLUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import app.popup.QrCodePopup
import java.io.Serializable

class H5ActionListener(val activity: BaseH5Activity) : QrCodePopup.ResultCallback {

    override fun onResult(kind: Int, qrCode: String?) {
        when (kind) {
            1 -> {
                if (TextUtils.isEmpty(qrCode)) {
                    activity?.showToast(activity.getString(R.string.text_qr_code_format_error))
                }else{
                    activity?.showToast("${activity.getString(R.string.text_recognition_as_url)}$qrCode${activity.getString(R.string.text_in_browser_open)}")
                }
            }
            else -> {
                if (Patterns.WEB_URL.matcher(qrCode).matches() || URLUtil.isHttpUrl(
                        qrCode
                    ) || URLUtil.isHttpsUrl(
                        qrCode
                    )
                ) {
                    // The extras carry a fixed title, the code as both link and share link,
                    // sharing off, a null transfer field, no main-screen start and region type 0.
                    val title = activity.getString(R.string.detail)
                    val intent = Intent(activity, ShowH5Activity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("link", qrCode.toString())
                    intent.putExtra("shareLink", qrCode)
                    intent.putExtra("content", "")
                    intent.putExtra("canShare", false)
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("activityNeedStartMain", false)
                    intent.putExtra("regionType", 0)
                    activity.startActivity(intent)
                }else{
                    activity?.showToast("${activity.getString(R.string.text_not_regular_url)}$qrCode")
                }
            }
        }
    }
}
