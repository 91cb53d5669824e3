/*
 * Holds the context and AccountView that SendMsgCodeCallback reports through.
 */
package app.account

import android.content.Context

class SendMsgCodePresenter(val context: Context, val view: AccountView){}
