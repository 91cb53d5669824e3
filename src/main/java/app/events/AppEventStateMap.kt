/*
 * Keeps an event buffer for each access token / app id pair in one map, creating each buffer from
 * the event store on first request and feeding persisted events into it. The buffer methods are
 * synchronized on the holder, so lookup, creation and counting do not interleave. getEventCount
 * also locks each buffer while reading its size. getFloatValue reads the same map as nested float
 * tables and returns NaN when the key, name or index is missing.
 */
package app.events

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.PersistedEvents
import j8.EventStore
import o8.SafeGuard
import u7.AppContextHolder
import v7.ContextInfoHelper
import v7.EventBuffer

// Keyed state holder: float arrays looked up by key and attribute name, and event buffers per access token / app id pair.
open class AppEventStateMap(mode: Int) {
    @JvmField
    var stateMap: HashMap<Any?, HashMap<String?, FloatArray?>?>

    /**
     * Both branches start with an empty map, so mode does not change the initial state.
     */
    init {
        if (mode != 1) {
            stateMap = HashMap()
        } else {
            stateMap = HashMap()
        }
    }

    @Synchronized
    open fun addPersistedEvents(persistedEvents: PersistedEvents?) {
        if (persistedEvents == null) {
            return
        }
        // A pair whose buffer cannot be created because no store is available is skipped, so its
        // persisted events are dropped; checkNotNull throws if a key maps to a null list.
        for (accessTokenAppId in persistedEvents.keySet()) {
            val state = getOrCreateState(accessTokenAppId)
            state?.let {
                for (accessTokenAppIds in checkNotNull(persistedEvents[accessTokenAppId])) {
                    it.addEvent(accessTokenAppIds)
                }
            }
        }
    }

    @Synchronized
    open fun getState(accessTokenAppIdPair: AccessTokenAppIdPair): EventBuffer? {
        // Returns null for an unknown pair and never creates a buffer, unlike getOrCreateState.
        return (stateMap as Map<Any?, Any?>)[accessTokenAppIdPair] as EventBuffer?
    }

    @Synchronized
    open fun getOrCreateState(accessTokenAppIdPair: AccessTokenAppIdPair?): EventBuffer? {
        // Event buffers share the map with the float tables, so entries are read and written untyped.
        @Suppress("UNCHECKED_CAST")
        val states = stateMap as MutableMap<Any?, Any?>
        var accessTokenAppState = states[accessTokenAppIdPair] as EventBuffer?
        if (accessTokenAppState == null) {
            val context = AppContextHolder.getContext()
            accessTokenAppState = EventStore.StoreProvider.getStore(context)?.let { it1 ->
                EventBuffer(
                    it1, ContextInfoHelper.getContextInfo(context)
                )
            }
        }
        // With no store there is no buffer: nothing is stored and the caller gets null.
        if (accessTokenAppState == null) {
            return null
        }
        states[accessTokenAppIdPair] = accessTokenAppState
        return accessTokenAppState as EventBuffer?
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    open fun getKeys(): Set<AccessTokenAppIdPair> {
        // The keys view is live, so pairs added after the lock is released show up in it.
        return stateMap.keys as Set<AccessTokenAppIdPair>
    }

    @Synchronized
    open fun getEventCount(): Int {
        var count = 0
        for (value in (stateMap as Map<Any?, Any?>).values) {
            val state = value as EventBuffer
            var size: Int
            synchronized(state) {
                // Buffers flagged by the crash guard, or failing to report, count as empty.
                size = if (!SafeGuard.isCrashing(state)) {
                    try {
                        state.events.size
                    } catch (e: Throwable) {
                        SafeGuard.handleThrowable(e, state)
                        0
                    }
                } else {
                    0
                }
            }
            count += size
        }
        return count
    }

    open fun getFloatValue(map: Any?, str: String?, i: Int): Float {
        // Example: with a table of three values, i = 3 fails the size check and yields NaN, while
        // i = 2 returns the last value.
        return if (!stateMap.containsKey(map)) {
            Float.NaN
        } else {
            val fArr = stateMap[map]
            if (!fArr!!.containsKey(str) || fArr[str]!!.size <= i) {
                Float.NaN
            } else {
                fArr[str]!![i]
            }
        }
    }
}
