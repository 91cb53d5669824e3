package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.intl.ShareHelper
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

/**
 * INS 视频复制链接共享回调.
 *
 * 功能：
 * 1. 下载成功后跳转到 Instagram 分享视频
 * 2. 显示"文案已复制"提示
 * 3. 将复制文案保存到 SharedPreferences
 * 4. 将文案写入系统剪贴板
 *
 * 前置依赖：
 * - [SharePopup] 实例（提供 context、listener 和文案）
 *
 * @param owner SharePopup 分享弹窗实例
 */
class InstagramCopyCallback1(
    val owner: SharePopup
) : ShareHelper.ShareListener {
    /**
     * 下载视频失败.
     *
     * <p>调用 SharePopup.dismissPopup()</p>
     *
     * @param error 错误信息
     */
    override fun onError(error: String) {
        // A failed download only closes the popup; the error text is not shown.
        owner.dismissPopup()
    }

    /**
     * 下载视频成功.
     *
     * <p>跳转到 Instagram 分享视频，显示成功提示，保存文案并复制到剪贴板</p>
     *
     * @param filePath 下载的视频文件路径
     */
    override fun onSuccess(filePath: String) {
        // The downloaded file goes to the system share flow aimed at the Instagram package.
        ShareHelper.systemShare(owner.context, filePath, "com.instagram.android")
        owner.listener.showToast(owner.context.getString(R.string.sk_success_document_copied))

        // The text is stored under "9last_copy_data", the same key both other copy callbacks
        // write.
        SharedPrefsUtil.put(owner.context, "9last_copy_data", owner.shareText)
        val cmb = owner.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "simple text" is the clip's label; owner.shareText is the content that is pasted.
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", owner.shareText))
    }
}
