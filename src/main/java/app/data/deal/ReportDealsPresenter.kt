package app.data.deal

import android.content.Context

/**
 * view is public so ReportDealsCallback can report results to it.
 */
class ReportDealsPresenter(private val context: Context, val view: ReportDealsView)
