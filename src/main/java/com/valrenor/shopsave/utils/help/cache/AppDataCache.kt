/*
 * Caches the home-screen data: a category list, the upper-section model, a store classification, a
 * login-page banner and a big tab. setHomeData keeps the first two in memory and also writes them
 * as JSON through SpUtil. Their getters parse that JSON when the memory field is null, so they
 * still return data after a restart. The other three values are held only in memory. clearHomeData
 * empties every field and removes the stored keys. Callers share one instance through getInstance.
 */
package com.valrenor.shopsave.utils.help.cache

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.isLogin
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.GsonUtils
import unnamed.SpUtil

/**
 * 首页API数据缓存单例
 */
class AppDataCache {
    //首页分类
    private var mAllCategoryBean: AllCategoryBean? = null
    //首页上半部分数据
    private var mHomeAllModelBean: HomeAllModelBean? = null
    //Admitad店铺分类数据
    private var mAlderelClassificationBean: AlderelClassificationBean? = null
    //注册登录页的Banner
    private var mLoginBannerBean: HomeAllModelBean? = null
    //首页大Tab
    private var mHomeBigTabBean: HomeBean? = null

    /**
     * 拦截首页数据
     * Admitad店铺分类只缓存在内存中，且只缓存第一次
     */
    fun setHomeData(context: Context, allCategoryBean: AllCategoryBean? = null, homeAllModelBean: HomeAllModelBean? = null, alderelClassificationBean: AlderelClassificationBean? = null) {
        // A null argument leaves the cached value as it is, so a caller can update just one bean
        // per call.
        allCategoryBean?.let {
            Jlog.i(TAG, "首页分类 已缓存")
            mAllCategoryBean = it
            SpUtil.saveValue(context, CACHE_ALLCATEGORYBEAN, GsonUtils.INSTANCE.toJson(it))
        }
        homeAllModelBean?.let {
            Jlog.i(TAG, "首页上半部分数据 已缓存")
            mHomeAllModelBean = it
            SpUtil.saveValue(context, CACHE_HomeModelBean, GsonUtils.INSTANCE.toJson(it))
        }

        // The first non-null value stays until clearHomeData() resets it, so later values are
        // ignored. It is kept only in memory, so after a process restart getAlderelClass() returns
        // null until this is called again.
        if ( null != alderelClassificationBean && null == mAlderelClassificationBean){
            Jlog.i(TAG, "admitad店铺分类 已缓存")
            mAlderelClassificationBean = alderelClassificationBean
        }
    }

    fun getallCategoryBean(context: Context): AllCategoryBean? {
        // The stored JSON is parsed only when the memory field is null. A missing key reads as ""
        // and then the method returns null. Once parsed, the result is kept, so later calls skip
        // prefs.
        if (mAllCategoryBean == null) {
            SpUtil.initDefault(context)
            val spstring = SpUtil.prefs.getString(CACHE_ALLCATEGORYBEAN, "")

            if (!TextUtils.isEmpty(spstring)) {
                Jlog.i(TAG, "从SP 中读取首页分类")
                mAllCategoryBean = GsonUtils.INSTANCE.fromJson(spstring, AllCategoryBean::class.java)
            }
        }
        return mAllCategoryBean
    }

    /**
     * Same lazy reload as getallCategoryBean, using the CACHE_HomeModelBean key.
     */
    fun getHomeModel(context: Context): HomeAllModelBean? {
        if (mHomeAllModelBean == null) {
            SpUtil.initDefault(context)
            val spstring = SpUtil.prefs.getString(CACHE_HomeModelBean, "")
            if (!TextUtils.isEmpty(spstring)) {
                Jlog.i(TAG, "从SP 中读取首页上半部分数据")
                mHomeAllModelBean = GsonUtils.INSTANCE.fromJson(spstring, HomeAllModelBean::class.java)
            }
        }
        return mHomeAllModelBean
    }

    fun getAlderelClass(context: Context): AlderelClassificationBean? {
        Jlog.i(TAG, "从运行时缓存中获取Admitad数据")
        return mAlderelClassificationBean
    }

    /**
     * 注册登录页匹配网络请求
     * 设置注册登录页banner数据
     */
    fun setLoginPageBannerData(context: Context, data : HomeAllModelBean? = null) {
        // The first banner stored wins. Later calls do nothing until clearHomeData sets the field
        // back to null.
        if (mLoginBannerBean != null) {
            return
        }
        if (data != null) {
            // Supplied data is tagged with region type 18, the same value the request below uses
            // and passes to the built bean.
            data.xRegionType = 18
            mLoginBannerBean = data
            return
        }
        // The network request is made only for a user who is not logged in.
        if (isLogin(context)) {
            Jlog.i(TAG, "已登录，不缓存注册登录页banner")
            return
        }
        // The request is asynchronous, so getLoginPageBannerData returns null until success runs.
        // Errors are ignored, which leaves the field null, so the next call asks again.
        JustRequest.APIGetModelVo(context, 18, object : JustRequest.JustRequestListener {
            override fun error(code: Int, errorMsg: String) {
            }
            override fun progress(isLoading: Boolean) {}
            override fun success(datas: BaseData) {
                // A null list gives a null result here, not false, so only a non-null, non-empty
                // list is cached.
                if (datas.data?.isEmpty() == false) {
                    Jlog.i(TAG, "注册登录页的banner数据 已缓存")
                    mLoginBannerBean = HomeAllModelBean(0, 0, datas.data, 0, 0, 18)
                }
            }
        })
    }

    /**
     * 获取登录页bannerde 数据
     */
    fun getLoginPageBannerData(): HomeAllModelBean? {
        return mLoginBannerBean
    }

    /**
     * 清除API数据缓存
     */
    fun clearHomeData(context: Context) {
        // After this, the first two getters find no stored JSON and return null until setHomeData
        // runs again.
        mAllCategoryBean = null
        mHomeAllModelBean = null
        mAlderelClassificationBean = null
        mLoginBannerBean = null
        mHomeBigTabBean = null
        SpUtil.clearSomeThing(context, CACHE_ALLCATEGORYBEAN)
        SpUtil.clearSomeThing(context, CACHE_HomeModelBean)
        SpUtil.clearSomeThing(context, CACHE_StoreCategory)
        SpUtil.clearSomeThing(context, LOGIN_BANNER_BEAN)
        Jlog.i(TAG, "已清除Api数据缓存")
    }

    /**
     * This value is held only in memory. It stays until setHomeData's sibling setter replaces it
     * or clearHomeData empties it.
     */
    fun getHomeBigTabData(context: Context): HomeBean? {
        return mHomeBigTabBean
    }

    fun setHomeBigTabData(context: Context, data : HomeBean?){
        mHomeBigTabBean = data
    }
    companion object {
        private val TAG = "API数据缓存 HomeDataCache"

        //SP键名 首页分类
        private val CACHE_ALLCATEGORYBEAN = "CACHE_ALLCATEGORYBEAN"

        //SP键名 首页上半部分数据
        private val CACHE_HomeModelBean = "CACHE_HomeModelBean"

        //SP键名 Admitad店铺分类数据
        private val CACHE_StoreCategory = "CACHE_StoreCategory"

        //注册登录页的Banner
        private val LOGIN_BANNER_BEAN = "login_banner_bean"

        //首页大Tab
        private val HOME_CENTER_BIG_TAB = "home_center_big_tab"

        /**
         * 单例模式
         */
        @Volatile
        private var instance: AppDataCache? = null

        fun getInstance(): AppDataCache {
            if (instance == null) {
                // Double-checked locking. The @Volatile field and the second null check inside the
                // lock mean that threads racing here build only one instance.
                synchronized(this) {
                    if (instance == null) {
                        instance = AppDataCache()
                    }
                }
            }
            // This cannot fail: either the field was already set or it was assigned under the lock
            // just above.
            return instance!!
        }
    }

}
