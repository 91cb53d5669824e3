/*
 * Handles a tap on a search-history word by re-running the search with that word, refreshing the
 * screen helper and logging the chosen word.
 */
package app.search.history

import android.widget.TextView
import analytics.EventLogger
import kotlin.jvm.internal.Lambda

class HistoryWordClickListener(private val activity: com.valrenor.shopsave.activity.home.HomeSearchActivity, private val word: String) : Lambda<Unit>(1), Function1<TextView, Unit> {
    override fun invoke(v: TextView) {
        activity.search(keyword = word)
        activity.mZenlaNoSelfUtil.refresh(false)
        val eventLogger = EventLogger.instance
        eventLogger.logEvent(activity, "search_word_by_history", mapOf("word" to word))
    }
}
