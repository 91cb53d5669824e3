/*
 * Holds only the context and the TokenView that BindEmailCallback calls.
 */
package app.account

import android.content.Context

class BindEmailPresenter(val context: Context,val view: TokenView) {

}
