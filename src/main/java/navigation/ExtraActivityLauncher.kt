package navigation

import android.content.Context
import android.content.Intent

import com.alibaba.fastjson.JSONObject

import kotlin.jvm.internal.Intrinsics

object ExtraActivityLauncher {

    // darkModeInfo is the parameter name reported when view is null
    @JvmStatic
    fun startActivityWithExtra(view: Context?, darkModeInfo: String?, context: Context?, target: Class<*>?, name: String?, jsonObject: JSONObject?) {
        // Fails here when view is null, before any Intent is built.
        Intrinsics.checkNotNullParameter(view, darkModeInfo)
        val intent = Intent(context, target)
        // The receiving activity must read jsonObject back under the same name key.
        intent.putExtra(name, jsonObject)
        view!!.startActivity(intent)
    }
}
