/*
 * Runs a debug screen where a tester can open an H5 page by address, clear the image cache, open
 * other test screens, build a Firebase dynamic link and change the API base URL. Each URL change,
 * from a fixed button or from the input dialog through ApiUrlInputListener, goes to switchApiUrl.
 * That method wipes stored preferences and caches, saves the new URL and schedules a restart. The
 * BaseActivity hooks share the setup: initData sets the layout, which must exist before any
 * findViewById call in the other hooks. onDataLoaded then fills in the cache size, the menu rows,
 * the saved H5 address and the current API label.
 */
package com.valrenor.shopsave.test

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.googleAnalyticsParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.navigationInfoParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import app.config.ApiConfig
import app.config.AppRuntimeCache
import app.config.HomeDataCache
import app.debug.ClearCacheAction
import debug.DebugRestartRunnable
import com.valrenor.shopsave.utils.help.link.DynamicLinkHelp.DynamicLinkListener
import storage.PermissionChecker
import unnamed.SharedPrefsUtil
import java.math.BigDecimal
import com.valrenor.shopsave.utils.help.setSingleClickListener

class TestListActivity : BaseActivity() {

    val apiConfig = ApiConfig.getInstance()

    companion object {
        const val DEFAULT_VALUE = 0

        // Clears cached and login data, stores the new API base URL, then runs the restart task after a short delay.
        fun switchApiUrl(activity: TestListActivity, apiUrl: String) {
            PermissionChecker.clearCache(activity)
            SharedPrefsUtil.initPrefs(activity)
            // The non-null assertion throws if prefs is still null after initPrefs, so initPrefs
            // must stay before this line.
            SharedPrefsUtil.prefs!!.edit().clear().apply()
            SharedPrefsUtil.removeSp(activity)
            HomeDataCache.getInstance().clear(activity)
            ApiConfig.getInstance()
            // The new URL is written only after all the clearing above, so the wipe of the
            // preferences cannot erase it.
            SharedPrefsUtil.putNotEmpty(activity, "test_request_api2", apiUrl)
            // Handler() with no looper argument binds to the calling thread's looper; here that is
            // the click thread, and the restart runnable runs there 500 ms later.
            Handler().postDelayed(DebugRestartRunnable, 500)
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_test)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener{finish()}
        findViewById<Button>(R.id.bt_h5).setSingleClickListener{
            val url = findViewById<EditText>(R.id.et_h5).text.toString()
            // Blank input opens nothing. A non-empty address is also saved under "testH5" so that
            // onDataLoaded can put it back in the field on the next visit.
            if (!TextUtils.isEmpty(url)) {
                ShowH5Activity.startShowH5(this, "", url, url, "", false)
                SharedPrefsUtil.putNotEmpty(this, "testH5", url)
            }
        }
   }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = "当前时区：${AppRuntimeCache.getInstance().getTimezoneOffset()}"
    }

    override fun onDataLoaded() {
        // Cache size in bytes, shown in the largest fitting unit
        val cacheBytes: Double = PermissionChecker.getDirSize(cacheDir).toDouble()
        val totalBytes: Double
        // The external cache is added only while external storage is mounted, because
        // externalCacheDir may not be available otherwise.
        totalBytes = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheBytes + PermissionChecker.getDirSize(externalCacheDir)
        } else {
            cacheBytes
        }
        val kiloBytes = totalBytes / 1024
        val cacheSize: String
        // The total climbs units by dividing by 1024 and stops at the first unit whose value is at
        // least 1. For example, 3,145,728 bytes gives 3072 KB, then 3.0 M, then a GB value below
        // 1, so the text is "3.00M". Anything under 1 KB is shown as "0.00M".
        cacheSize = if (kiloBytes < 1) {
            "0.00M"
        } else {
            val megaBytes = kiloBytes / 1024
            if (megaBytes < 1) {
                // Building the BigDecimal from the double's string keeps its decimal digits, so
                // HALF_UP rounds as written: 1.005 becomes "1.01".
                BigDecimal(kiloBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
            } else {
                val gigaBytes = megaBytes / 1024
                if (gigaBytes < 1) {
                    BigDecimal(megaBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
                } else {
                    val teraBytes = gigaBytes / 1024
                    if (teraBytes < 1) {
                        BigDecimal(gigaBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
                    } else {
                        BigDecimal(teraBytes.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
                    }
                }
            }
        }
        findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_title).text =
            "清除图片缓存(不会清用户数据)  缓存大小：$cacheSize"
        // ClearCacheAction receives this activity and runs as the click block for the row that
        // shows the cache size.
        findViewById<View>(R.id.include_1).setSingleClickListener(block = ClearCacheAction(this))
        findViewById<View>(R.id.include_2).findViewById<TextView>(R.id.tv_title).text = "日志悬浮窗"
        findViewById<View>(R.id.include_2).setSingleClickListener{startActivity(Intent(
            this@TestListActivity,
            Test2Activity::class.java
        ))}
        findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_title).text = "FCM推送服务检查"
        findViewById<View>(R.id.include_3).setSingleClickListener{startActivity(Intent(
            this@TestListActivity,
            GPTestActivity::class.java
        ))}

        findViewById<View>(R.id.include_4).findViewById<TextView>(R.id.tv_title).text = "生成动态链接(need open vpn)"
        findViewById<View>(R.id.include_4).setSingleClickListener{
            val shareLink = "https://share.links.example/l/s/f3hryRzgWO"
            // The generated link is not used here
            val listener = object : DynamicLinkListener {
                override fun onSuccessListener(uri: Uri) {
                }
            }
            // Builds the long link on the device. It sets the target link, the domain prefix, an
            // Android minimum version of 0, analytics source and campaign, iOS parameters, and
            // turns off the forced redirect.
            val dynamicLink = Firebase.dynamicLinks.dynamicLink {
                setLink(Uri.parse(shareLink))
                domainUriPrefix = "https://links.example"
                androidParameters {
                    minimumVersion = 0
                }
                googleAnalyticsParameters {
                    source = "dynamiclink_invite"
                    campaign = "share"
                }
                iosParameters("com.example.app") {
                    appStoreId = "YOUR_APP_STORE_ID"
                }
                navigationInfoParameters {
                    forcedRedirectEnabled = false
                }
            }
            // Shortening is an asynchronous network request with the SHORT suffix. The listener
            // always receives a URI: the short link when one comes back, otherwise the long link
            // built above, and the long link also on failure.
            val shortLinkTask = Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
                longLink = dynamicLink.uri
            }.addOnSuccessListener { (shortLink, previewLink) ->
                if (shortLink == null) {
                    listener.onSuccessListener(dynamicLink.uri)
                } else {
                    listener.onSuccessListener(shortLink)
                }
            }.addOnFailureListener {
                listener.onSuccessListener(dynamicLink.uri)
            }
        }

        findViewById<View>(R.id.include_5).findViewById<TextView>(R.id.tv_title).text = "操作列表"
        findViewById<View>(R.id.include_5).setSingleClickListener{startActivity(Intent(
            this@TestListActivity,
            PageListActivity::class.java
        ))}

        // The hint asks for a host only, because ApiUrlInputListener adds the operationManagement
        // path before it calls switchApiUrl.
        findViewById<Button>(R.id.bt_fill).setSingleClickListener{
            showInputDialog(
                false,
                "输入需要连接的地址",
                "例:https://api-gamma.staging.example 或 http://192.168.1.127:9001",
                "确定",
                "取消",
                "",
                "",
                ApiUrlInputListener( this)
            )
        }
        // Puts back the last H5 address saved by the H5 button, if one was stored.
        if (!TextUtils.isEmpty(SharedPrefsUtil.getString(this, "testH5"))) {
            findViewById<EditText>(R.id.et_h5).setText(SharedPrefsUtil.getString(this, "testH5"))
        }
        // The label depends on an exact string match that includes the trailing path. Any other
        // value, such as the address set by bt_gamma or one typed into the dialog, is shown after
        // the manual-input prefix together with the full URL.
        val apiUrl = ApiConfig.getInstance().getApiBaseUrl(this)
        val label = when (apiUrl) {
            "https://api.prod.example/operationManagement/" -> "生产"
            "http://192.168.1.144:9001/operationManagement/" -> "144"
            "http://192.168.1.121:9001/operationManagement/" -> "121"
            "http://192.168.1.127:9001/operationManagement/" -> "127"
            "http://dev.nat300.example/operationManagement/" -> "nat300"
            "https://api-test.staging.example/operationManagement/" -> "华为云测试"
            "http://192.168.1.137:9001/operationManagement/" -> "本地测试"
            else -> "手动输入:$apiUrl"
        }
        findViewById<TextView>(R.id.tv_api).text = "下方按钮可切换API请求地址\n当前API为：$label"


        // Each button passes the complete URL with the path already attached, so these calls skip
        // the dialog listener's path appending.
        findViewById<Button>(R.id.bt_release).setSingleClickListener{switchApiUrl(this, "https://api.prod.example/operationManagement/")}
        findViewById<Button>(R.id.bt_gamma).setSingleClickListener{switchApiUrl(this, "https://api-gamma.staging.example/operationManagement/")}
        findViewById<Button>(R.id.bt_beta2).setSingleClickListener{switchApiUrl(this, "https://api-test.staging.example/operationManagement/")}
        findViewById<Button>(R.id.bt_144).setSingleClickListener{switchApiUrl(this, "http://192.168.1.144:9001/operationManagement/")}
        findViewById<Button>(R.id.bt_121).setSingleClickListener{switchApiUrl(this, "http://192.168.1.121:9001/operationManagement/")}
        findViewById<Button>(R.id.bt_127).setSingleClickListener{switchApiUrl(this, "http://192.168.1.127:9001/operationManagement/")}
        findViewById<Button>(R.id.bt_nat300).setSingleClickListener{switchApiUrl(this, "http://dev.nat300.example/operationManagement/")}
        findViewById<Button>(R.id.bt_105).setSingleClickListener{switchApiUrl(this, "http://192.168.1.137:9001/operationManagement/")}
    }

}
