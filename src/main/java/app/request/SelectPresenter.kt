package app.request

import android.content.Context

/**
 * 描述: 大家都在选中页
 * @property context Context
 * @property view SelectView
 */
class SelectPresenter(val context: Context, val view: SelectView)
