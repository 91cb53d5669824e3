/*
 * Sends user-action analytics to the server and keeps failed events for a later batch upload.
 * logEvent builds a parameter map (click time, timezone offset, an optional channel code from an
 * H5 transferField, then the caller's own entries) and posts it as one event through
 * RetorfitTools. If that post fails, it hands the same event to SpUtil with an extra flag.
 * APIsaveActionByList later reads those stored events and posts them as one list, clearing the
 * store only when that call succeeds. One shared instance is created lazily through the companion
 * object.
 */
package com.valrenor.shopsave.utils.help.statistics

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.test.LogFloatUtil
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import unnamed.SpUtil

class EventHelp {

	val TAG = "EventHelp"

	private val mXFormatTimeUtil = XFormatTimeUtil()
	private val mAppRuntimeCache = AppRuntimeCache.instance

	/**
	 * @param context
	 * @param event 事件名
	 * @param map 参数
	 * @param isH5Event 是否是 H5 事件
	 * @param transferField H5 保存的 transferField 字段数据
	 */
	fun logEvent(
		context: Context,
		event: String,
		map: Map<String, Any>? = null,
		isH5Event: Boolean = false,
		transferField: JSONObject? = null
	) {
		// A null-safe emptiness check: an empty or null event name sends nothing and stores
		// nothing for retry.
		if (TextUtils.isEmpty(event)) return
		val p = mutableMapOf<String, Any>()
		// These two keys are set first, so a caller's map with the same keys replaces them at the
		// putAll below.
		p["click_time"] = mXFormatTimeUtil.getNowTime3()
		p["tz"] = mAppRuntimeCache.timeRawOffset.toString()

		// 上报来源渠道
		transferField?.let {
			// fastjson's getIntValue gives 0 for a missing key, so 0 counts as no channel and
			// nothing is added.
			val sourceRegionType = it.getIntValue(SOURCE_REGION_TYPE)
			if (sourceRegionType != 0) {
				p["vS9"] = sourceRegionType.toString()
			}
		}

		// Example: a map of "tz" to "0" overwrites the offset just read from AppRuntimeCache,
		// because putAll runs last.
		if (!map.isNullOrEmpty()) {
			p.putAll(map)
		}
		RetorfitTools.getInstance(context)
			.APIsaveAction(mutableMapOf("eventType" to event, "eventParameter" to p))
			.compose(RxHelper.observableIO2Main(context))
			.subscribe(object :
				BaseObserver<String>(context, "userActionLog/saveAction") {

				override fun onSuccess(data: BaseData<String>, code: Int) {
					// Both branches write the same message except for the H5 or App label; context
					// as? Activity passes null when the context is not an Activity.
					if (isH5Event) {
						LogFloatUtil.setText(
							context as? Activity,
							"H5 行为记录成功：eventName:$event -> \n$p",
							1,
							TAG
						)
					} else {
						LogFloatUtil.setText(
							context as? Activity,
							"App 行为记录成功：eventName:$event -> \n$p",
							1,
							TAG
						)
					}
				}

				override fun onProgress(isLoading: Boolean) {
				}

				override fun onFailure(code: Int, errorMsg: String) {
					LogFloatUtil.setText(
						null,
						"行为事件记录失败：eventName:$event ->  code:$code  errorMsg:${errorMsg}",
						1,
						TAG
					)
					// 失败的事件缓存起来，之后补充上报
					p["vS8"] = "1"
					// p is the same map that was just posted, now with the extra vS8 entry, stored
					// in the same eventType/eventParameter shape the single-event call used.
					SpUtil.setEventRetry(
						context,
						mutableMapOf("eventType" to event, "eventParameter" to p)
					)
				}
			})
	}

	// 补充上报缓存的事件数据
	fun APIsaveActionByList(context: Context) {
		var eventList = SpUtil.getEventRetry(context)
		// A null or empty store means there is nothing to resend, so no request is made.
		if (eventList.isNullOrEmpty()) return
		Jlog.i(TAG, "补充上报事件数据" + eventList.size)
		RetorfitTools.getInstance(context)
			.APIsaveActionByList(mutableMapOf("list" to eventList))
			.compose(RxHelper.observableIO2Main(context))
			.subscribe(object :
				BaseObserver<String>(
					context,
					"userActionLog/saveActionByList"
				) {
				override fun onSuccess(data: BaseData<String>, code: Int) {
					// The store is cleared only after the server accepts the list; on failure it
					// is left in place, so the next call sends the same events again.
					SpUtil.clearSomeThing(context, "29event_retry_list")
					Jlog.i(TAG, "补充上报事件数据 成功")
				}

				override fun onProgress(isLoading: Boolean) {
				}

				override fun onFailure(code: Int, errorMsg: String) {
					Jlog.e(TAG, "补充上报事件数据 失败")
				}
			})
	}

	companion object {
		/**
		 * Synchronized lazy init: the first caller builds the one instance, and later callers on
		 * any thread get that same object.
		 */
		val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EventHelp() }
	}
}
