/*
 * A TextView click handler that does nothing with the clicked view.
 */
package app.login.actions

import android.widget.TextView

object EmptyTextActionF : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
    }

}
