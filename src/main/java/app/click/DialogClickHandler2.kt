package app.click

import adapter.base.PayCallback
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import app.log.DebugLog
import app.permission.PermissionSettingNavigator
import cn.jzvd.JzvdStd
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.login.WelcomeActivity
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity
import deeplink.H5DomainHolder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Locale
import unnamed.SharedPrefsUtil

/**
 * One listener type serves six dialog hosts. kind selects the branch in onClick, and target is
 * cast back to the type its constructor took, so kind and target must only be paired through these
 * constructors.
 */
class DialogClickHandler2 private constructor(@JvmField val kind: Int, @JvmField val target: Any) : DialogInterface.OnClickListener {

    constructor(player: JzvdStd) : this(0, player)

    constructor(activity: MainActivity) : this(1, activity)

    constructor(activity: BaseH5Activity) : this(2, activity)

    constructor(activity: WelcomeActivity) : this(3, activity)

    constructor(activity: PersonalCenterActivity) : this(4, activity)

    constructor(listener: PayCallback) : this(5, listener)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> JzvdStd.b(target as JzvdStd, dialog, which)
            1 -> {
                val host = target as MainActivity
                val utils = PermissionSettingNavigator(host)
                // The match against MANUFACTURER is exact and case-sensitive, so any other
                // spelling falls through to the default settings page.
                val manufacturer = Build.MANUFACTURER
                DebugLog.logError("GoPermissionsSetting", "jumpPermissionPage --- name : $manufacturer")
                when (manufacturer) {
                    "Xiaomi" -> {
                        // Read the MIUI version to pick the matching permission editor
                        val MIUI = "ro.miui.ui.version.name"
                        // line stays null if the getprop read fails, and null then takes the
                        // default-settings path below.
                        var line: String? = null
                        var bufferedReader: BufferedReader? = null
                        try {
                            val p = Runtime.getRuntime().exec("getprop $MIUI")
                            bufferedReader = BufferedReader(InputStreamReader(p.inputStream), 1024)
                            // Only the first line of the getprop output is used as the version
                            // name.
                            val rom = bufferedReader.readLine()
                            bufferedReader.close()
                            line = rom
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                bufferedReader!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        DebugLog.logError("GoPermissionsSetting", "goMiaoMiMainager --- rom : $line")
                        val intent = Intent()
                        // MIUI V6/V7 and V8/V9 use different editor activities. Any other value,
                        // null included, opens default settings and returns before startActivity.
                        if ("V6" == line || "V7" == line) {
                            intent.action = "miui.intent.action.APP_PERM_EDITOR"
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                            intent.putExtra("extra_pkgname", "com.valrenor.shopsave")
                        } else if ("V8" == line || "V9" == line) {
                            intent.action = "miui.intent.action.APP_PERM_EDITOR"
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                            intent.putExtra("extra_pkgname", "com.valrenor.shopsave")
                        } else {
                            utils.openDefaultSettings()
                            return
                        }
                        utils.context.startActivity(intent)
                    }
                    "HUAWEI" -> utils.openDefaultSettings()
                    "vivo" -> try {
                        val packageName = "com.bairenkeji.icaller"
                        // Any exception from launching the vendor package falls back to the
                        // default settings page.
                        utils.launchPackage(packageName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "OPPO" -> try {
                        val packageName = "com.coloros.safecenter"
                        utils.launchPackage(packageName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "LG" -> try {
                        val intent = Intent("com.valrenor.shopsave")
                        val comp = ComponentName("com.android.settings", "com.android.settings.Settings\$AccessLockSummaryActivity")
                        intent.component = comp
                        utils.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "Sony" -> try {
                        val intent = Intent("com.valrenor.shopsave")
                        val comp = ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity")
                        intent.component = comp
                        utils.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "Coolpad" -> try {
                        utils.launchPackage("com.yulong.android.security:remote")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "Meizu" -> try {
                        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.putExtra("packageName", "com.valrenor.shopsave")
                        utils.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "samsung" -> utils.openDefaultSettings()
                    else -> utils.openDefaultSettings()
                }
            }
            2 -> {
                val host = target as BaseH5Activity
                // This branch only sets the flag and starts nothing.
                host.fileChooserOpened = true
            }
            3 -> {
                val host = target as WelcomeActivity
                // Country and language come from the device's current default locale, read at
                // click time.
                host.locationPresenter.loadCountryConfig(0, Locale.getDefault().country, Locale.getDefault().language);
            }
            4 -> {
                val host = target as PersonalCenterActivity
                var jump = true
                // A missing or empty token opens login instead. jump then stays false, so the
                // member page is not opened on the same click.
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(host))) {
                    jump = false
                    val intent2 = Intent(host, LoginActivity::class.java)
                    intent2.putExtra("type", 0)
                    host.startActivity(intent2)
                }
                if (jump) {
                    // The link is used as both the page and the share link, even though canShare
                    // is false.
                    val link = H5DomainHolder.instance.buildH5Url("/h5/member")
                    val intent1 = Intent(host, ShowH5Activity::class.java)
                    intent1.putExtra("title", "")
                    intent1.putExtra("link", link)
                    intent1.putExtra("shareLink", link)
                    intent1.putExtra("content", "")
                    intent1.putExtra("canShare", false)
                    // The cast picks the Serializable overload of putExtra, which a bare null
                    // could not resolve. The key is stored with a null value.
                    intent1.putExtra("transferField", null as Serializable?)
                    intent1.putExtra(
                        "activityNeedStartMain",
                        false
                    )
                    intent1.putExtra("regionType", 0)
                    host.startActivity(intent1)
                }
            }
            else -> {
                val listener = target as PayCallback
                listener.cancel()
            }
        }
    }
}
