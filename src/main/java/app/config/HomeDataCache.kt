/*
 * Keeps home-page API data in memory and mirrors parts of it into shared preferences as Gson JSON.
 * saveCache stores whichever pieces are non-null. loadHomeModel restores the home model from
 * preferences when the in-memory field is empty, and clear empties both layers. getInstance hands
 * out one shared instance, so all callers see the same fields.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.log.DebugLog
import app.network.GsonProvider
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeTabBean

class HomeDataCache {
    var homeBean: HomeBean? = null
    var alderelCategory: AlderelClassificationBean? = null
    var homeModel: HomeAllModelBean? = null
    var homeTabs: MutableList<HomeTabBean>? = null
    var loginBanner: HomeAllModelBean? = null

    /**
     * Each argument is handled on its own and null ones are skipped, so a partial refresh keeps
     * older values. allCategory is only written to preferences and never held in a field.
     */
    fun saveCache(
        context: Context,
        allCategory: AllCategoryBean? = null,
        homeModel: HomeAllModelBean? = null,
        alderel: AlderelClassificationBean? = null,
        tabs: MutableList<HomeTabBean>? = null
    ) {
        allCategory?.let {
            DebugLog.logInfo("API数据缓存 HomeDataCache", "首页分类 已缓存")
            val json = GsonProvider.INSTANCE.toJson(it)
            SharedPrefsUtil.put(context, "CACHE_ALLCATEGORYBEAN", json)
        }
        homeModel?.let {
            DebugLog.logInfo("API数据缓存 HomeDataCache", "首页上半部分数据 已缓存")
            this.homeModel = it
            val json = GsonProvider.INSTANCE.toJson(it)
            SharedPrefsUtil.put(context, "CACHE_HomeModelBean", json)
        }
        alderel?.let {
            // Only the first classification is kept, and it is never persisted. Later ones are
            // ignored until clear resets the field.
            if (alderelCategory == null) {
                DebugLog.logInfo("API数据缓存 HomeDataCache", "admitad店铺分类 已缓存")
                alderelCategory = it
            }
        }
        // An empty tab list counts as null, so it cannot overwrite tabs that are already cached.
        tabs?.takeIf { it.isNotEmpty() }?.let {
            DebugLog.logInfo("API数据缓存 HomeDataCache", "首页顶部tab数据 已缓存")
            homeTabs = it
            val json = GsonProvider.INSTANCE.toJson(it)
            SharedPrefsUtil.put(context, "cache_hometabbean", json)
        }
    }

    /**
     * Also removes two preference keys that saveCache does not write.
     */
    fun clear(context: Context) {
        homeModel = null
        alderelCategory = null
        loginBanner = null
        homeBean = null
        homeTabs = null
        SharedPrefsUtil.remove(context, "CACHE_ALLCATEGORYBEAN")
        SharedPrefsUtil.remove(context, "CACHE_HomeModelBean")
        SharedPrefsUtil.remove(context, "CACHE_StoreCategory")
        SharedPrefsUtil.remove(context, "login_banner_bean")
        SharedPrefsUtil.remove(context, "cache_hometabbean")
        DebugLog.logInfo("API数据缓存 HomeDataCache", "已清除Api数据缓存")
    }

    fun loadHomeModel(context: Context): HomeAllModelBean? {
        if (homeModel == null) {
            // Make sure the shared config store is available before reading from it
            val prefs = context.getSharedPreferences("App_Config", Context.MODE_PRIVATE)
            SharedPrefsUtil.prefs = prefs
            // A missing key yields the empty default, which isEmpty rejects, so nothing is parsed
            // and null is returned.
            val json = prefs.getString("CACHE_HomeModelBean", "") as String
            if (!TextUtils.isEmpty(json)) {
                DebugLog.logInfo("API数据缓存 HomeDataCache", "从SP 中读取首页上半部分数据")
                try {
                    homeModel = GsonProvider.INSTANCE.fromJson(json, HomeAllModelBean::class.java)
                } catch (e: Exception) {
                    DebugLog.logError("API数据缓存 HomeDataCache", "从SP 中读取首页上半部分数据出错 $e")
                    if (DebugLog.loggingEnabled) {
                        Log.e("API数据缓存 HomeDataCache", "从SP 中读取首页上半部分数据出错", e)
                    }
                    // After a parse error the field stays null, so the next call tries the stored
                    // JSON again.
                    return null
                }
            }
        }
        return homeModel
    }

    companion object {
        @Volatile private var instance: HomeDataCache? = null

        fun getInstance(): HomeDataCache {
            // Double-checked locking: once the instance is set, the volatile read skips the lock.
            // The second check inside the lock stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: HomeDataCache().also { instance = it }
            }
        }
    }
}
