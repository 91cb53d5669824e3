/*
 * Wraps the home items from a request as the login banner on the given cache, in memory only.
 */
package app.config

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import app.log.DebugLog
import app.shop.user.HomePageView

class LoginBannerCallback(val cache: HomeDataCache) : HomePageView<List<HomeBean>> {
    override fun onSuccess(data: BaseData<List<HomeBean>>) {
        val items = data.data as Collection<*>?
        if (items != null && items.isNotEmpty()) {
            DebugLog.logInfo("API数据缓存 HomeDataCache", "注册登录页的banner数据 已缓存")
            cache.loginBanner = HomeAllModelBean(0, 0, data.data as List<HomeBean>, 0, 0, 18)
        }
    }

    /**
     * Errors and loading state are ignored, so a failed request changes nothing.
     */
    override fun showError(code: Int, errorMsg: String) = Unit
    override fun showLoading(isLoading: Boolean) = Unit
}
