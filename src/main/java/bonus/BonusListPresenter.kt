package bonus

import android.content.Context

/**
 * Holds the context and view of the team reward list request; the caller builds the request and
 * [BonusListObserver] reports to [view].
 */
class BonusListPresenter(val context: Context, val view: BonusListView)
