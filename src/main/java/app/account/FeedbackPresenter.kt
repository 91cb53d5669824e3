package app.account

import android.content.Context

/**
 * 用户反馈逻辑处理
 */
class FeedbackPresenter(val context: Context, val view: MessageView) {
}
