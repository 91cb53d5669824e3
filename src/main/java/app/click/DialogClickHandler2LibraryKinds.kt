/*
 * Turns a dialog button press into one of two actions, chosen by the kind the constructor set.
 * Kind 0 passes the dialog and button to the player's own handler. Kind 1 picks a settings screen
 * from the device manufacturer string and opens a vendor permission page when one is listed. It
 * falls back to PermissionSettingNavigator's default settings for unlisted makers, an unread
 * vendor version or a failed launch. A fresh navigator is built from the host activity on each
 * click, and its context starts the explicit intents.
 */
package app.click

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import app.log.DebugLog
import app.permission.PermissionSettingNavigator
import cn.jzvd.JzvdStd
import com.valrenor.shopsave.activity.MainActivity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
/**
 * The kinds of [DialogClickHandler2] that nothing in the app constructs, moved here with their lines
 * as they stood. Kind 0 is R8-merged library code of the JiaoZi video player (JzvdStd's dialog, on the
 * obfuscated JzvdStd.b), which the served library runs itself; kind 1 is a MainActivity dialog that
 * opens the vendor permission settings, which MainActivity does not open with this class (its
 * PermissionSettingNavigator is in no file). Not compiled (build/not-compiled.txt).
 */
class DialogClickHandler2LibraryKinds private constructor(@JvmField val kind: Int, @JvmField val target: Any) : DialogInterface.OnClickListener {

    /**
     * Kind 0: the player is kept as target and cast back to JzvdStd in onClick.
     */
    constructor(player: JzvdStd) : this(0, player)

    /**
     * Kind 1: the activity becomes the navigator's host when a button is clicked.
     */
    constructor(activity: MainActivity) : this(1, activity)

    /**
     * Dispatches on kind; the two public constructors set only 0 or 1, and any other value would
     * fall through with no action.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> JzvdStd.b(target as JzvdStd, dialog, which)
            1 -> {
                val host = target as MainActivity
                val utils = PermissionSettingNavigator(host)
                // The cases below use exact, case-sensitive String equality, so a value spelled
                // differently from a listed one (for example, all in capitals where a case is in
                // mixed case) reaches the else branch and gets the default settings.
                val manufacturer = Build.MANUFACTURER
                DebugLog.logError("GoPermissionsSetting", "jumpPermissionPage --- name : $manufacturer")
                when (manufacturer) {
                    "Xiaomi" -> {
                        // Read the MIUI version to pick the matching permission editor
                        val MIUI = "ro.miui.ui.version.name"
                        // Stays null if reading the property fails, which sends this branch to the
                        // default settings below.
                        var line: String? = null
                        var bufferedReader: BufferedReader? = null
                        try {
                            // Runs the system getprop tool for the version property; only the
                            // first line of its output is kept.
                            val p = Runtime.getRuntime().exec("getprop $MIUI")
                            bufferedReader = BufferedReader(InputStreamReader(p.inputStream), 1024)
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
                        // V6 or V7 target AppPermissionsEditorActivity and V8 or V9 target
                        // PermissionsEditorActivity; both send the same action and this app's
                        // package as extra_pkgname.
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
                        // Reached only for the four listed versions, with action, component and
                        // extra all set.
                        utils.context.startActivity(intent)
                    }
                    "HUAWEI" -> utils.openDefaultSettings()
                    "vivo" -> try {
                        // Any Exception from launchPackage falls back to the default settings; the
                        // next branch does the same with another package.
                        val packageName = "com.bairenkeji.icaller"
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
                        // The intent names an explicit component in the settings app, so the
                        // component and not the action string picks the activity.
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
                        // The name is passed with its :remote suffix as it stands.
                        utils.launchPackage("com.yulong.android.security:remote")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        utils.openDefaultSettings()
                    }
                    "Meizu" -> try {
                        // This branch catches only ActivityNotFoundException, so any other
                        // exception from startActivity propagates, unlike the branches above.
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
        }
    }
}
