/*
 * Base screen for the app's web pages: it owns the WebView, its share and QR popups, the "ssApp"
 * JavaScript bridge and the audio-focus handling. initData sets the layout, and onViewReady wires
 * the header buttons and popups. initListener registers with EventBus and configures WebView
 * settings, cookies and clients, and onDataLoaded rejects non-http links and attaches the bridge
 * for whitelisted ones. Subclasses fill link, shareLink, content and canShare before calling
 * super.initListener, and they load the page after super.onDataLoaded, so the bridge is in place
 * before the first load. Lifecycle callbacks forward resume and stop to the bridge, and
 * onActivityResult turns a file-chooser result into a file Uri for the pending callback.
 */
package com.valrenor.shopsave.activity.h5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppRuntimeCache
import app.event.IntObjectTag4
import app.event.IntTag
import app.h5.AudioFocusListener
import app.h5.DialogClickListener
import app.h5.H5ActionListener
import app.h5.H5ChromeClient
import app.h5.H5DownloadListener
import app.h5.H5WebViewClient
import app.h5.ImageLongClickListener
import app.setting.dialog.NoOpClickListener
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.popup.QrCodePopup
import app.popup.SharePopup
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.utils.help.webview.JSInterface
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import file.FilePathResolver
import java.io.File
import java.util.Locale
import java.util.Objects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetJavaScriptEnabled")
abstract class BaseH5Activity : BaseActivity(), OnSingleClickListener {
    var fileChooserOpened = false
    /**
     * onActivityResult handles only results carrying this code, so whatever starts the chooser
     * must use it.
     */
    var fileChooserRequestCode = 1023
    /**
     * Pending file-chooser reply; onActivityResult answers it once, with one file Uri or null, and
     * then clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * One bridge instance for the activity's lifetime; user info, return-status events, resume and
     * stop are forwarded to it.
     */
    private val jsInterface = JSInterface()

    lateinit var shareH5Pop: SharePopup

    lateinit var qrCodeInfoPop: QrCodePopup

    private var title = ""

    /**
     * 0 shows the title text and hides both store header blocks; any other value shows the blocks.
     */
    var pageType = 0

    var link = ""
    var shareLink = ""
    var content = ""
    var canShare = false
    var jsEnabled = true
    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * Passed to onDataError when the loading layout's error view is tapped.
     */
    protected var pageState = 0

    abstract fun shouldOverrideUrl(view: WebView?, url: String): Boolean

    abstract fun onProgressChanged(newProgress: Int)

    override fun initData() {
        setContentView(R.layout.activity_h5)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        // The close button is hidden here, and nothing in this class shows it again.
        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE

        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener {
            onDataError(pageState)
        }

        // Both popups are anchored to the WebView, so it must exist in the layout set by initData.
        qrCodeInfoPop = QrCodePopup(this, this, findViewById(R.id.webview), H5ActionListener(this))
        shareH5Pop = SharePopup(this, this, findViewById(R.id.webview), object :
            SharePopup.OnShareListener {
            override fun showToast(message: String) {
                this@BaseH5Activity.showToast(message)
            }
        })

    }

    override fun onDataLoaded() {

        if (pageType == 0) {
            findViewById<TextView>(R.id.tv_back).text = title
            findViewById<LinearLayout>(R.id.ll_alderel_center).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_alderel_right).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_alderel_center).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_alderel_right).visibility = View.VISIBLE
        }

        // Any link starting with "http" passes, which covers https. Anything else is logged and
        // reported, and the activity finishes, which subclasses detect through isFinishing.
        if (!(link.startsWith("http") || link.startsWith("https"))) {
            DebugLog.logError(logTag, link.toString())
            showToast(getString(R.string.loading_failed))
            finish()
            return
        }
        // The bridge is exposed to page script as ssApp only for whitelisted links. Because
        // subclasses load the page after this call, it is present on the first load.
        if (isWhitelistedUrl(link)) {
            jsInterface.initData(this, userInfo, findViewById(R.id.webview), link, shareH5Pop, transferData)
            findViewById<WebView>(R.id.webview).addJavascriptInterface(jsInterface, "ssApp")
        }

    }

    override fun initListener() {
        // Registers for the @Subscribe handler below; onDestroy unregisters.
        EventBus.getDefault().register(this)

        val webView = findViewById<WebView>(R.id.webview)
        val webSettings = webView.settings
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are accepted for this WebView only, while setAcceptCookie above is
        // the global switch.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        findViewById<WebView>(R.id.webview).webChromeClient = H5ChromeClient(this)

        findViewById<WebView>(R.id.webview).webViewClient = H5WebViewClient(this, webSettings)

        findViewById<WebView>(R.id.webview).setDownloadListener(H5DownloadListener(this))

        findViewById<WebView>(R.id.webview).setOnLongClickListener(ImageLongClickListener(this))

        // An empty share link leaves the subclass's shareLink untouched; only the button
        // visibility follows canShare.
        setShareButton(canShare, "")
        if (TextUtils.isEmpty(content)) {
            content = ""
        }

    }

    /**
     * 设置分享功能按钮
     * @param isShow 是否显示
     * @param shareLink 分享链接
     */
    fun setShareButton(isShow: Boolean, shareLink: String) {
        if (isShow) {
            if (TextUtils.isEmpty(shareLink) == false) {
                //分享链接 不为空要更新
                this.shareLink = shareLink

            }
            //显示分享
            findViewById<ImageView>(R.id.iv_fun1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_share_link)

        } else {
            //影藏分享
            findViewById<ImageView>(R.id.iv_fun1).visibility = View.GONE
        }
    }

    /**
     * URL string
     * @param view View
     * @param url String
     */
    fun openOtherApp(view: WebView?, url: String) {
        // Whitelisted URLs open through ACTION_VIEW at once, with a toast if the start throws, for
        // example when no activity can take the URL. Other URLs first show a confirmation dialog
        // whose confirm listener receives the url and view.
        if (isWhitelistedUrl(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view?.context?.startActivity(intent)
                DebugLog.logInfo(logTag, "打开其他应用 url：$url")
            } catch (e: Exception) {
                if (DebugLog.loggingEnabled) {
                    Log.e(logTag, "打开其他应用失败 url：$url", e)
                }
                showToast(getString(R.string.network_exception_tip))
            }
        } else {
            showAlertDialog(
                getString(R.string.quit_hint),
                getString(R.string.is_open_external_links),
                getString(R.string.go_ahead),
                getString(R.string.cancel),
                DialogClickListener(url, view, this),
                NoOpClickListener.instance,
                true
            )
        }
    }

    private fun onDataError(reloadState: Int) {}

    /**
     * Check the whitelist
     *
     * @param url String
     * @return Boolean
     */
    fun isWhitelistedUrl(url: String?): Boolean {
        // Null or empty URLs are never whitelisted.
        if (url == null || TextUtils.isEmpty(url)) return false
        // Throws NullPointerException when BaseApplication.INSTANCE has not been set.
        Objects.requireNonNull(BaseApplication.INSTANCE)
        val parsedUri = Uri.parse(url)
        // The scheme and the site's own name: the host's label before its top-level domain (and a
        // com/net/org/co level), in lowercase for a case-insensitive comparison
        val siteName = Regex("([^.]+)\\.((com|net|org|co)\\.)?[^.]+$").find(parsedUri.host ?: "")?.groupValues?.get(1) ?: ""
        val lowercaseUrl = ((parsedUri.scheme ?: "") + "://" + siteName).lowercase(Locale.ROOT)
        val isAliexpress = lowercaseUrl.contains("aliex")
        val isShopSave = lowercaseUrl.contains("shopsave")
        val isHolin = lowercaseUrl.contains("holin")
        return isAliexpress || isShopSave || isHolin
    }

    fun goBackOrFinish() {
        // Walks back through WebView history first; only when there is no history does it close
        // the activity.
        if (findViewById<WebView>(R.id.webview).canGoBack()) findViewById<WebView>(R.id.webview).goBack()
        else finish()
    }

    fun setPageTitle(title: String) {
        this.title = title
    }
    override fun eventBaseBusResult(eTag: IntTag) {
        super.eventBaseBusResult(eTag)
        // After the base class handles the event, pushes the current userInfo to the bridge.
        jsInterface.setUserInfo(userInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag4) {
        // 7700 counts only when its String payload equals AppRuntimeCache's current link, which is
        // updated before the bridge reports return status; 7701 reports it unconditionally.
        when (eTag.value) {
            7700 -> {
                if (eTag.payload is String) {
                    if (AppRuntimeCache.getInstance().link == eTag.payload) {
                        AppRuntimeCache.getInstance().updateLink()
                        runOnUiThread {
                            jsInterface.handelReturnStatus()
                        }
                    }
                }
            }

            7701 ->
                jsInterface.handelReturnStatus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes get only the super call.
        if (fileChooserRequestCode == requestCode) {
            var uri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.data
            }
            // A cancelled or empty result still answers the callback with null, so the pending
            // chooser request is always released.
            if (uri == null) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }

            var filePath: String? = null
            //返回的uri 不是全路径,所以对uri进行了解析
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // Document URIs are resolved per provider. External storage maps
                // "primary:DCIM/a.jpg" to the external storage directory plus "/DCIM/a.jpg"; other
                // volumes leave filePath null.
                if ("com.android.externalstorage.documents" == uri.getAuthority()) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = (Environment.getExternalStorageDirectory().toString() + "/" + split[1])
                    }
                } else if ("com.android.providers.downloads.documents" == uri.getAuthority()) {
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = id.toLongOrNull()?.let {
                        ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            it
                        )
                    } ?: uri
                    filePath = FilePathResolver.getDataColumn(this, contentUri, null, null)
                } else if ("com.android.providers.media.documents" == uri.getAuthority()) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    var contentUri: Uri? = null
                    // A media id such as "image:42" queries the image table with _id=42; any type
                    // other than image, video or audio leaves contentUri null.
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    filePath = FilePathResolver.getDataColumn(this, contentUri, selection, selectionArgs)
                }
            } else if ("content".equals(uri.getScheme(), ignoreCase = true)) {
                filePath = FilePathResolver.getDataColumn(this, uri, null, null)
            } else if ("file".equals(uri.getScheme(), ignoreCase = true)) {
                filePath = uri.path
            }

            // When no path could be resolved, the callback gets null, the same as for a cancelled
            // pick.
            if (TextUtils.isEmpty(filePath)) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }

            val uris = ArrayList<Uri>()
            val imageUri = Uri.fromFile(File(filePath!!))
            uris.add(imageUri)
            filePathCallback?.onReceiveValue(uris.toTypedArray())
            filePathCallback = null
        }
    }

    override fun onClick(v: View?) {
        // Routes every click to OnSingleClickListener's default onClick rather than
        // BaseActivity's.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Audio focus is abandoned only when onPause has created the manager and listener.
        if (audioManager != null && audioFocusListener != null) audioManager!!.abandonAudioFocus(audioFocusListener)
        try {
            if (findViewById<WebView>(R.id.webview) != null) {
                findViewById<WebView>(R.id.webview).stopLoading()
                findViewById<WebView>(R.id.webview).setWebChromeClient(null)
                findViewById<WebView>(R.id.webview).setDownloadListener(null)
                findViewById<WebView>(R.id.webview).destroy()
            }
            // If onViewReady never ran, reading these lateinit popups throws. The catch keeps that
            // from skipping super.onDestroy.
            qrCodeInfoPop.dismissAll()
            shareH5Pop.dismissPopup()
        } catch (e: Exception) {
            if (DebugLog.loggingEnabled) {
                Log.e(logTag, "BaseH5 onDestroy", e)
            }
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Check if it is the return key
        if (event == null) {
            return super.onKeyDown(keyCode, event)
        }

        // Only a back key-down with WebView history is consumed; key-up events, and back with no
        // history, reach the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Check if there is a previous page
            if (findViewById<WebView>(R.id.webview).canGoBack()) {
                // Navigate back to the previous page
                findViewById<WebView>(R.id.webview).goBack()
                return true // Prevent default back behavior
            }
        }

        // Decide whether to allow default back behavior or not
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The manager and listener are created on the first pause and then reused. Transient focus
        // on the music stream is requested on every pause and released in onResume.
        if (audioManager == null || audioFocusListener == null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioFocusListener = AudioFocusListener
        }
        audioManager!!.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        super.onPause()
    }

    override fun onResume() {
        if (audioManager != null && audioFocusListener != null) audioManager!!.abandonAudioFocus(audioFocusListener)
        // The bridge is told about the resume before super.onResume runs.
        jsInterface.onAppResume()
        super.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_close) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_back) -> {
                goBackOrFinish()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                // The default share sends sheet type 3 with shareLink localized through
                // buildH5Url; AliexPressH5Activity overrides this to share products by id.
                shareH5Pop.showShareSheet(3, link = InternationalHelper.buildH5Url(this, shareLink))
            }
        }
    }

    override fun onStop() {
        // The bridge hears viewWillDisappear on every stop, paired with onAppResume in onResume.
        jsInterface.viewWillDisappear()
        super.onStop()
    }

    companion object {
        const val NO_REQUEST = 0
    }
}
