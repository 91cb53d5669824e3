/*
 * Holds the context and CurrencyListView that CurrencyByLanguageCallback reports through.
 */
package app.account

import android.content.Context

class CurrencyByLanguagePresenter(val context: Context, val view: CurrencyListView){}
