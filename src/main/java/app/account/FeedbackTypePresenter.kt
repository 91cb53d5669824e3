/*
 * Holds only the context and the BackTypeListView that FeedbackTypeCallback calls.
 */
package app.account

import android.content.Context

class FeedbackTypePresenter (val context: Context, val view: BackTypeListView){
}
