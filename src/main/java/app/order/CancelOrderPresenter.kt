/*
 * Holds the context and the ResultView that CancelOrderCallback reports to.
 */
package app.order

import android.content.Context

class CancelOrderPresenter(val context: Context, val view: ResultView) {


}
