package app.config

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeTabBean
import app.log.DebugLog
import app.shop.user.HomePageView

class LoginBannerCallback(val cache: HomeDataCache) : HomePageView {
    override fun cacheLoginBanner(data: BaseData<*>) {
        val items = data.data as Collection<*>?
        if (items != null && items.isNotEmpty()) {
            DebugLog.logInfo("API数据缓存 HomeDataCache", "注册登录页的banner数据 已缓存")
            // The list cast is unchecked, so element types are not verified here.
            cache.loginBanner = HomeAllModelBean(0, 0, data.data as MutableList<HomeTabBean>, 0, 0, 18)
        }
    }

    override fun onError(type: Int, errorMsg: String) = Unit
    override fun onLoadingChanged(loading: Boolean) = Unit
}
