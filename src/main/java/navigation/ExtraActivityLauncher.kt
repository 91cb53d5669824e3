package navigation

import android.content.Context
import android.content.Intent

import com.alibaba.fastjson.JSONObject

import kotlin.jvm.internal.Intrinsics

object ExtraActivityLauncher {

    // starterName is the parameter name reported when starter is null
    @JvmStatic
    fun startActivityWithExtra(starter: Context?, starterName: String?, context: Context?, target: Class<*>?, name: String?, jsonObject: JSONObject?) {
        // Fails here when starter is null, before any Intent is built.
        Intrinsics.checkNotNullParameter(starter, starterName)
        val intent = Intent(context, target)
        // The receiving activity must read jsonObject back under the same name key.
        intent.putExtra(name, jsonObject)
        starter!!.startActivity(intent)
    }
}
