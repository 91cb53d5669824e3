/*
 * Singleton helper that builds a Bundle from an event name, optional typed attributes and an
 * optional Jump target, then logs it to Firebase Analytics. User info from AppRuntimeCache is
 * cached between calls. It is reread only when nothing is cached or the cached record's token
 * differs from the one recorded at the last read, while request parameters are read on every call.
 * Caller attributes go in first, then jump fields, then user, locale, click time and device keys,
 * which replace caller keys of the same name.
 */
package com.valrenor.shopsave.utils.help.statistics

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.Jlog
import app.config.AppRuntimeCache
import app.log.DebugLog
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.google.firebase.analytics.FirebaseAnalytics

class FireAnalyticsHelp {
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Cached user record; filled on the first logEvent call and used afterwards for ss_user_id.
     */
    private var mUserInfo :UserInfoBean? = null
    /**
     * Token copied from mUserInfo at the last fetch and compared against the cached record's token
     * to decide on a refetch.
     */
    private var lastToken :String = ""
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FireAnalyticsHelp()
        }
        private const val TAG = "FireAnalyticsHelp"
    }


    /**
     * Any value type outside the handled cases is still logged, as its toString text, so a bad
     * attribute never drops the event.
     */
    fun logEvent(context: Context, event: String, mapList: Map<String, Any>? = null, jump: Jump? = null) {
        //获取用户info
        //没有缓存或 token 有变化时重新获取
        if(mUserInfo == null || lastToken != mUserInfo!!.token){
            mUserInfo = AppRuntimeCache.getInstance().getUserInfo(context)
            lastToken = mUserInfo!!.token
        }
        //属性 放入bundle
        val bundle = Bundle()
        // Each value goes through the Bundle put method matching its type; a Long keeps its
        // numeric type here.
        mapList?.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    when (item.value) {
                        is Int -> {
                            bundle.putInt(item.key, item.value as Int)
                        }
                        is Long -> {
                            bundle.putLong(item.key, item.value as Long)
                        }
                        is String -> {
                            bundle.putString(item.key, item.value as String)
                        }
                        is IntArray ->{
                            bundle.putIntArray(item.key,item.value as IntArray )
                        }
                        is Double ->{
                            bundle.putDouble(item.key,item.value as Double)

                        }
                        is Array<*> -> {
                            // Parcelable arrays are put in as such; other arrays are put in as
                            // string arrays.
                            val array = item.value as Array<*>
                            // isArrayOf checks the array's runtime element type, so
                            // arrayOf<Any>(p) holding a Parcelable p still takes the string
                            // branch.
                            if (array.isArrayOf<Parcelable>()) {
                                bundle.putParcelableArray(item.key,item.value as Array<out Parcelable>)
                            } else {
                                // Each element is converted with toString; null elements stay null
                                // in the resulting String array.
                                bundle.putStringArray(item.key,array.map { v -> v?.toString() }.toTypedArray())
                            }
                        }
                        is Bundle ->{
                            bundle.putBundle(item.key,item.value as Bundle)
                        }
                        else ->{
                            // The value is stored as text and an error is logged with key and
                            // value; the catch logs the value's class name if that conversion
                            // throws.
                            try {
                                bundle.putString(item.key,item.value.toString())
                                Jlog.e(TAG,"logEvent 类型错误 it.key:${item.key}     it.value:${item.value}")
                            }
                            catch (e:Exception){
                                Jlog.e(TAG,"logEvent 类型错误 it.key:${item.key}     it.value:${item.value.javaClass.name}",e)
                            }

                        }
                    }
                }
            }
        }
        // ss_jumpType is always set; type 6 stores the fixed text default_6, and a type outside
        // 1..6 leaves ss_jumpValue unset.
        jump?.let {
            bundle.putInt("ss_jumpType",it.jumpType)
            when(it.jumpType){
                1 ->{
                    bundle.putString("ss_jumpValue",it.productId)
                }
                2 ->{
                    bundle.putString("ss_jumpValue",it.link)
                }
                3 ->{
                    bundle.putString("ss_jumpValue",it.productsId)
                }
                4 ->{
                    bundle.putString("ss_jumpValue",it.pageId)
                }
                5 ->{
                    // The cast requires deepIds to be an ArrayList at runtime; any other list type
                    // throws ClassCastException here.
                    bundle.putIntegerArrayList("ss_jumpValue",it.deepIds as ArrayList<Int>)
                }
                6 ->{
                    bundle.putString("ss_jumpValue","default_6")
                }
            }
        }

        val rpb = AppRuntimeCache.getInstance().getRequestParameter(context)

        // mUserInfo is non-null here because the check at the start of the method fills it.
        bundle.putString("ss_user_id",mUserInfo!!.userId)
        bundle.putString("ss_user_country",rpb.country)
        bundle.putString("ss_user_currency",rpb.currency)
        bundle.putString("ss_user_lang",rpb.lang)
        bundle.putString("ss_click_time",mXFormatTimeUtil.getNowTime3())
        bundle.putString("ss_device_type","android")

        // Logs the complete bundle, common keys included, right before
        // FirebaseAnalytics.getInstance supplies the app's shared analytics object for sending.
        Jlog.i(TAG,"FireBase事件:$event -> bundle:$bundle")


        //初始化
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        //参数
        firebaseAnalytics.logEvent(event, bundle)
        DebugLog.loggingEnabled
    }
}
