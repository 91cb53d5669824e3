/*
 * Pairs a Context with the UnreadMsgView that AppInfoMsgStatusCallback reports to.
 */
package app.presenter

import android.content.Context

class PresenterHolder(val context: Context, val view: UnreadMsgView)
