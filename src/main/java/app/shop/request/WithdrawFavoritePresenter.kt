/*
 * Holds the context and WithdrawFavoriteView that WithdrawFavoriteCallback reports to.
 */
package app.shop.request

import android.content.Context

class WithdrawFavoritePresenter(
    val context: Context,
    val view: WithdrawFavoriteView
)
