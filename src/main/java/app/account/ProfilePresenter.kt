/*
 * Keeps a context and a LanguageListView and declares no methods.
 */
package app.account

import android.content.Context

class ProfilePresenter(val context: Context, val view: LanguageListView) {
}
