/*
 * Only holds the Context and the ReportDealsView that ReportDealsCallback reports to.
 */
package app.data.deal

import android.content.Context

class ReportDealsPresenter(val context: Context, val view: ReportDealsView)
