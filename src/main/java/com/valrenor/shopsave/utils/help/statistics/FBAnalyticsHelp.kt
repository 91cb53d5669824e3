/*
 * Singleton helper that builds a Bundle from an event name, optional typed attributes and an
 * optional Jump target, then sends it through the Facebook AppEventsLogger. Caller attributes go
 * in first, then jump fields, then user and request fields from AppRuntimeCache plus a click time
 * and device type. The later common keys therefore replace any caller key of the same name. A
 * sentinel valueToSum decides which logger overload is used.
 */
package com.valrenor.shopsave.utils.help.statistics

import android.content.Context
import android.os.Bundle
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.Jlog
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.facebook.appevents.AppEventsLogger

class FBAnalyticsHelp {
    private val TAG = "FBAnalyticsHelp"
    private val mXFormatTimeUtil = XFormatTimeUtil()
    
    /**
     * Fetched once when the singleton is built; every call reads user and request data through
     * this same cache object.
     */
    private var mAppRuntimeCache = AppRuntimeCache.getInstance()
    
    companion object {
        // Created on first access under a lock, so all callers share one instance and one time
        // formatter.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FBAnalyticsHelp()
        }
    }
    
    
    /**
     * valueToSum defaults to the sentinel -99.999999, meaning no value; a caller passing exactly
     * that number also gets the no-value overload.
     */
    fun logEvent(context: Context, event: String,valueToSum : Double = -99.999999,mapList: Map<String, Any?>? = null, jump: Jump? = null) {
        //属性 放入bundle
        val bundle = Bundle()
        // Only String, Int, Double, Boolean and Long values are accepted; a Long is stored as its
        // decimal text, e.g. 5L becomes "5".
        mapList?.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    when (item.value) {
                        is String -> {
                            //字符串类型
                            bundle.putString(item.key, item.value as String)
                        }
                        is Int -> {
                            //整形
                            bundle.putInt(item.key, item.value as Int)
                        }
                        is Double -> {
                            //double
                            bundle.putDouble(item.key, item.value as Double)
                        }
                        is Boolean -> {
                            //布尔类型
                            bundle.putBoolean(item.key, item.value as Boolean)
                        }
                        is Long -> {
                            //Long
                            bundle.putString(item.key,item.value.toString())
                        }
                        else -> {
                            // An unsupported value type, such as a Float or a List, ends the whole
                            // call: the return leaves logEvent, so no event is sent.
                            Jlog.e(TAG,"logEvent 类型错误")
                            return
                        }
                    }
                }
            }
        }
        // ss_jumpType is always written; ss_jumpValue holds the field matching the type, e.g. type
        // 2 stores link, while a type outside 1..6 leaves ss_jumpValue unset.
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
                    bundle.putString("ss_jumpValue","")
                }
            }
        }

        val rpb = mAppRuntimeCache.getRequestParameter(context)

        // These common keys are written after the caller's attributes, so a mapList entry with the
        // same key, such as ss_user_id, is replaced.
        bundle.putString("ss_user_id",mAppRuntimeCache.getUserInfo(context).userId)
        bundle.putString("ss_user_country",rpb.country)
        bundle.putString("ss_user_currency",rpb.currency)
        bundle.putString("ss_user_lang",rpb.lang)

        bundle.putString("ss_click_time",mXFormatTimeUtil.getNowTime3())
        bundle.putString("ss_device_type","android")


        Jlog.i(TAG,"FB 事件记录:$event valueToSum:$valueToSum 参数:$bundle")

        // A new logger is created on each call from the given context.
        val logger = AppEventsLogger.newLogger(context)
        if(valueToSum ==  -99.999999){
            //没有值
            logger.logEvent(event, bundle)
        }
        else{
            logger.logEvent(event, valueToSum,bundle)
        }

    }
}
