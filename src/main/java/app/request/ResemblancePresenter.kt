package app.request

import android.content.Context

/**
 * 描述: 相似P
 */
class ResemblancePresenter(val context: Context, val view:ResemblanceView)
