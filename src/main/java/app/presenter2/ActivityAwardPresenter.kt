/*
 * Holds the context and view that ActivityAwardCallback delivers results to.
 */
package app.presenter2

import android.content.Context

class ActivityAwardPresenter(val context: Context, val view: ActivityAwardView)
