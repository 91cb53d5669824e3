/*
 * Builds a Firebase Performance trace named trace_app_info and tags it with country, language and
 * currency from the cached request parameters, plus the VIP id and user id from the cached user
 * info.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context
import app.config.AppRuntimeCache
import com.google.firebase.perf.FirebasePerformance

object PerformanceMonitoringHelp {

    /**
     * Both cached objects are read through the given context, and vipId is converted with toString
     * because trace attributes only take string values.
     */
    fun setAttribute(context: Context) {
        //获取用户信息
        val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
        //获取请求参数信息
        val requestParameter = AppRuntimeCache.getInstance().getRequestParameter(context)
        //获取实例化对象
        val trace = FirebasePerformance.getInstance().newTrace("trace_app_info")
        //添加属性
        trace.putAttribute("country",requestParameter.country)
        trace.putAttribute("lang",requestParameter.lang)
        trace.putAttribute("currency",requestParameter.currency)
        trace.putAttribute("vipId",userInfo.vipId.toString())
        trace.putAttribute("userId",userInfo.userId)
    }

}
