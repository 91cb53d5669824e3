package app.account

import android.content.Context

/**
 * 用户社交信息逻辑处理
 */
class SocialPresenter(val context: Context, val view: StatusMessageView) {
}
