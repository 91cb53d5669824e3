/*
 * Holds the context and ReviewView that EvaluateSaveCallback reports save results to.
 */
package evaluate

import android.content.Context

class EvaluateSavePresenter constructor(context: Context, view: ReviewView) {
    val context = context
    val view = view
}
