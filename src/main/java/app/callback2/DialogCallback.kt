/*
 * Handles a dialog button click by either reporting a deal as expired or logging the user out,
 * depending on which activity built the listener. The secondary constructors pin kind to the
 * activity type, and onClick casts target back to that type. Neither dialog nor which is read, so
 * every button this listener is attached to triggers the action.
 */
package app.callback2

import analytics.EventLogger
import android.content.DialogInterface
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import app.common.CommonUtils
import app.data.deal.ReportDealsCallback
import app.network.ApiServiceFactory
import app.network.LifecycleBinder

/**
 * Dialog button listener that acts on the activity selected by [kind].
 */
class DialogCallback private constructor(
    val kind: Int,
    val target: Any
) : DialogInterface.OnClickListener {


    /**
     * Reads the deal id and the presenter from the activity at click time, not when the listener
     * was built.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as DealDetailsActivity
                // Logs the event with the deal's id, or 0 when deal is null. The report below uses
                // dealId instead, so the two values may differ.
                EventLogger.instance.logEvent(
                    activity,
                    "deasl_report_expired",
                    mapOf("id" to (activity.deal?.id ?: 0L))
                )
                // Report the deal as expired to the server
                val presenter = activity.reportPresenter
                val dealId = activity.dealId
                val params = mutableMapOf("dealid" to dealId)
                // Appends dealid as a query parameter to the report/deals path. LifecycleBinder
                // binds the request to the presenter's context, and ReportDealsCallback receives
                // the result.
                ApiServiceFactory.getService(presenter.context)
                    .reportDeals(CommonUtils.appendQueryParams(presenter.context, "report/deals", params))
                    .compose(LifecycleBinder(presenter.context))
                    .subscribe(ReportDealsCallback(presenter, presenter.context))
            }

            else -> (target as SettingActivity).logoutPresenter.logout("")
        }
    }

    /**
     * Kinds 0 and 2 map to these two activities; kind 2 is reached through else.
     */
    constructor(activity: DealDetailsActivity) : this(0, activity)

    constructor(activity: SettingActivity) : this(2, activity)
}
