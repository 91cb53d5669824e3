/*
 * Holds only the context and the CodeView that BindPhoneCallback calls.
 */
package app.account

import android.content.Context

class BindPhonePresenter(val context: Context,val view: CodeView) {
}
