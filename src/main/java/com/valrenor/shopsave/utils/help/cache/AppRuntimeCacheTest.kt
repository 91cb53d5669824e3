/*
 * Keeps test overrides in SharedPrefsUtil under fixed keys through a lazily created singleton.
 * When no API address is stored, getApi falls back to a built-in default.
 */
package com.valrenor.shopsave.utils.help.cache

import android.content.Context
import android.text.TextUtils
import unnamed.SharedPrefsUtil

class AppRuntimeCacheTest {

    companion object {

        const val TAG = "AppRuntimeCacheTest"

        @Volatile
        private var instance: AppRuntimeCacheTest? = null

        fun getInstance(): AppRuntimeCacheTest {
            return instance ?: synchronized(this) {
                instance ?: AppRuntimeCacheTest().also { instance = it }
            }
        }

    }


    /**
     * 测试H5页面
     */
    fun setTestH5(context: Context, h5: String) {
        SharedPrefsUtil.put(context, "testH5", h5)
    }

    /**
     * 测试H5页面
     */
    fun getTestH5(context: Context): String {
        return SharedPrefsUtil.getString(context, "testH5")
    }

    /**
     * 设置测试Api地址，为空时使用默认地址
     */
    fun setAPI(context: Context, apiUrl: String) {
        SharedPrefsUtil.put(context, "test_request_api", apiUrl)
    }

    fun getApi(context: Context): String {
        val api = SharedPrefsUtil.getString(context, "test_request_api")
        // An empty stored value, including one saved through setAPI with "", selects the default
        // address.
        return if (TextUtils.isEmpty(api)) {
            return "https://api.appbackend.example/operationManagement/"
        } else {
            api
        }
    }
}
