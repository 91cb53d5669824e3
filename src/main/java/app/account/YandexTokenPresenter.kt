/*
 * Holds the context and MapView that YandexTokenCallback reports through.
 */
package app.account

import android.content.Context

class YandexTokenPresenter(val context: Context, val view: MapView){}
