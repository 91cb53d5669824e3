package app.request

import android.content.Context

/**
 * 描述: 评价P中心
 * @property context Context
 * @property view CommentView
 */
class EvaluatePresenter(val context: Context, val view: CommentView)
