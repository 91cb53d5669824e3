/*
 * Picks the base URL for API requests: a non-empty override saved in shared preferences wins,
 * otherwise a fixed test endpoint is returned.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import unnamed.SharedPrefsUtil

class ApiConfig {

    companion object {
        @Volatile
        private var instance: ApiConfig? = null

        fun getInstance(): ApiConfig {
            // The second null check under the lock stops two threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: ApiConfig().also { instance = it }
            }
        }
    }

    /** 获取当前Api请求地址 */
    fun getApiBaseUrl(context: Context): String {
        val testUrl = SharedPrefsUtil.getString(context, "test_request_api2")
        return if (TextUtils.isEmpty(testUrl)) {
            "https://api-test.service.example/operationManagement/"
        } else {
            testUrl
        }
    }

}
