package bonus

import android.content.Context

/**
 * Holds the context and view of the team bonus request; the caller builds the request and
 * [BonusObserver] reports to [view].
 */
class BonusPresenter(val context: Context, val view: BonusView)
