package app.util

/**
 * Whether the app is in the foreground, kept by [ForegroundTracker] from the activities' lifecycle.
 */
object ForegroundState {
    @JvmField
    var isForeground = false

    /** Activities started and not yet stopped. */
    @JvmField
    var activityCount = 0

    interface ForegroundListener {
        fun onForegroundChanged(foreground: Boolean)
    }
}
