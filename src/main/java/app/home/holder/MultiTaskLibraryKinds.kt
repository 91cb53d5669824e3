/*
 * Packs six unrelated callbacks into one class whose integer tag, fixed by the constructor that
 * built it, decides which of the stored arguments mean what. The apply method handles the SQLite
 * event-store work: inserting an event with its context, chunks and metadata (tag 2), reporting
 * and purging over-retried events (tag 3), rebuilding events from a cursor (tag 4), and assembling
 * dropped-event and storage metrics (tag 5). The d method runs tag 1 and i runs tag 6. Tags 4 and
 * 5 write their results into the list, map and builder handed to their constructors, so callers
 * read those objects afterwards, and each instance must be driven through the method that matches
 * its tag.
 */
package app.home.holder

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.util.ExposureBean
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import app.banner.BannerClickListener
import app.home2.HomeAdapter
import app.intl.JumpHelper
import java.util.Arrays
import java.util.Collections

/**
 * The tags of [MultiTask] that nothing in the app constructs, moved here with their lines as they
 * stood. Tags 1 to 6 are R8-merged library code: Google datatransport's SQLite event store and
 * uploader (1 to 5: persist, metrics, log-event-dropped counts) and Firebase Remote Config's fetch
 * continuation (6); the served libraries run their own, and these lines name their obfuscated
 * internals (n9.*, g9.*, l9.*, k9.*, cg.*, ac.*), so they can't be compiled against them.
 * Not compiled (build/not-compiled.txt).
 */
class MultiTaskLibraryKinds : n9.r_2.b_2, o9.a_2.a_3, ac.a_2 {
    /**
     * The three arguments are set once by a constructor and typed only as Any; each method casts
     * them back to the types that the matching constructor took, so the casts only line up for
     * instances built for that method's tag.
     */
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val taskType: Int


    /**
     * Tag 6 is read only by i, which treats the first argument as the owner and the other two as
     * the tasks to compare.
     */
    constructor(arg1: cg.b_2, arg2: ac.g_2, arg3: ac.g_2) {
        this.taskType = 6
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * Tag 1 is read only by d, in the same argument order this constructor takes.
     */
    constructor(arg1: l9.b_2, arg2: g9.u_2, arg3: g9.n_2) {
        this.taskType = 1
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: n9.r_2, arg2: g9.n_2, arg3: g9.u_2) {
        this.taskType = 2
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: n9.r_2, arg2: String, arg3: String) {
        this.taskType = 3
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: n9.r_2, arg2: MutableList<n9.b_2>, arg3: g9.u_2) {
        this.taskType = 4
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: n9.r_2, arg2: MutableMap<String, MutableList<LogEventDropped>>, arg3: k9.a_2.a_3) {
        this.taskType = 5
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }



    /**
     * Tags 2, 3 and 4 are matched by name, and every other tag falls to the last branch, which
     * casts its arguments the way the tag 5 constructor stored them.
     */
    override fun apply(input: Any?): Any? {
        when (this.taskType) {
            2-> {
                val store = this.arg1 as n9.r_2
                val event = this.arg2 as g9.n_2
                val transportContext = this.arg3 as g9.u_2
                val database = input as SQLiteDatabase

                // Used bytes are page count times page size: 1000 pages of 4096 bytes give
                // 4,096,000, so a limit of 4,000,000 is at or below that, the insert is skipped,
                // and the caller gets -1 instead of a row id.
                val pageCount =
                    store.d().compileStatement("PRAGMA page_count")
                        .simpleQueryForLong()
                val pageSize =
                    store.d().compileStatement("PRAGMA page_size")
                        .simpleQueryForLong()
                val limit = store.d.e()
                // Storage is full: record the dropped event instead of inserting it.
                if (limit <= pageCount * pageSize) {
                    store.c(
                        1L,
                        LogEventDropped.Reason.CACHE_FULL,
                        event.h()
                    )
                    return -1L
                }


                // An existing transport_contexts row is reused when the store's f lookup returns
                // one; only otherwise is a new row inserted, with next_request_ms 0 and the extras
                // bytes Base64-encoded with default flags when they are present.
                val existingId = store.f(database, transportContext)
                var rowId = -1L
                if(existingId != null) {
                    rowId = existingId
                } else {
                    val values = ContentValues()
                    values.put(
                        "backend_name",
                        transportContext.b()
                    )
                    values.put("priority", q9.a_2.a(transportContext.d()))
                    values.put("next_request_ms", 0)
                    if (transportContext.c() != null) {
                        values.put(
                            "extras",
                            Base64.encodeToString(
                                transportContext.c(),
                                0
                            )
                        )
                    }
                    rowId =
                        database.insert(
                            "transport_contexts",
                            null,
                            values
                        )
                }

                val contextId = rowId
                val maxBlobByteSizePerRow =
                    store.d.d()
                val payload = event.e().b
                // Payloads up to the per-row limit are stored in the events row itself; larger
                // ones leave an empty payload there and go to event_payloads in the loop below.
                val inlineBlob = payload.size <= maxBlobByteSizePerRow
                val values2 = ContentValues()
                values2.put("context_id", contextId)
                values2.put("transport_name", event.h())
                values2.put(
                    "timestamp_ms",
                    event.f()
                )
                values2.put(
                    "uptime_ms",
                    event.i()
                )
                values2.put(
                    "payload_encoding",
                    event
                        .e().a_5.a_5
                )
                values2.put("code", event.d())
                values2.put("num_attempts", 0)
                values2.put(
                    "inline",
                    inlineBlob
                )
                values2.put(
                    "payload",
                    if (inlineBlob) payload else ByteArray(0)
                )
                val eventId2 = database.insert(
                    "events",
                    null,
                    values2
                )
                // Payloads too large for one row are split into event_payloads chunks.
                if (!inlineBlob) {
                    // With a 2500-byte payload and a 1000-byte limit, ceil(2.5) gives 3 chunks
                    // covering [0,1000), [1000,2000) and [2000,2500), stored with sequence_num 1,
                    // 2 and 3; the min keeps the last chunk from running past the end of the
                    // payload.
                    val blobCount =
                        kotlin.math.ceil(payload.size / maxBlobByteSizePerRow.toDouble()).toInt()
                    for (i in 1..blobCount) {
                        val start = (i - 1) * maxBlobByteSizePerRow
                        val toIndex: Int =
                            Math.min(
                                start +
                                        maxBlobByteSizePerRow,
                                payload.size
                            )
                        val blob =
                            Arrays.copyOfRange(
                                payload,
                                start,
                                toIndex
                            )
                        val values3 = ContentValues()
                        values3.put(
                            "event_id",
                            eventId2
                        )
                        values3.put(
                            "sequence_num",
                            i
                        )
                        values3.put("bytes", blob)
                        database.insert(
                            "event_payloads",
                            null,
                            values3
                        )
                    }
                }
                // Each metadata entry becomes its own event_metadata row keyed by the new event
                // id, so an event with no metadata adds no rows.
                val iterator = Collections.unmodifiableMap(event.c()).entries.iterator()
                while (iterator.hasNext()) {
                    val (key, value) = iterator.next()
                    val values4: ContentValues
                    values4 = android.content.ContentValues().apply {
                        put("event_id", eventId2)
                        put("name", key)
                        put("value", value)
                    }
                    database.insert("event_metadata", null, values4)
                }
                // The row id of the events insert is returned, and the chunk and metadata rows are
                // tied to it.
                return eventId2
            }
            // The caller's statement runs before its query, and each row the query returns is
            // reported with column 0 as the count and column 1 as the transport name under
            // MAX_RETRIES_REACHED.
            3 -> {
                val store = arg1 as n9.r_2
                val statement = arg2 as String
                val query = arg3 as String
                val database = input as SQLiteDatabase
                database.compileStatement(statement).execute()
                val cursor = database.rawQuery(query, null)
                try {
                    while (cursor.moveToNext()) {
                        store.c(
                            cursor.getInt(0).toLong(),
                            LogEventDropped.Reason.MAX_RETRIES_REACHED,
                            cursor.getString(1)
                        )
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even when reporting
                    // throws; the DELETE below runs only when the loop finishes without error.
                    cursor.close()
                }
                // Events with 16 or more attempts are removed after they have been reported above.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            4 ->
            {
                val store = arg1 as n9.r_2
                val events = arg2 as MutableList<n9.b_2>
                val transportContext = arg3 as g9.u_2
                // Columns are read by position: 0 is the event id, 1 is the string passed to f, 2
                // and 3 are longs, 4 is the encoding name, 5 the inline payload, 6 an optional int
                // and 7 the inline flag.
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = g9.n_2.a()
                    builder.f(cursor.getString(1))
                    builder.e(cursor.getLong(2))
                    builder.g(cursor.getLong(3))
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store class's static f value
                        // instead of being wrapped.
                        val encoding = if (encodingName == null) n9.r_2.f else d9.b_2(encodingName)
                        val bs = cursor.getBlob(5)
                        builder.d(g9.m_2(encoding, bs))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) n9.r_2.f else d9.b_2(encodingName)
                        // The chunks come back ordered by sequence_num, which is what puts them
                        // back in the order the insert in tag 2 split them.
                        val payloadCursor =
                            store.d().query(
                                "event_payloads",
                                arrayOf("bytes"),
                                "event_id = ?",
                                arrayOf(
                                    eventId.toString()
                                ),
                                null,
                                null,
                                "sequence_num"
                            )
                        val payload: ByteArray
                        try {
                            // Concatenate the stored chunks in sequence order.
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalSize += blob.size
                            }
                            // The buffer is allocated only after every chunk size is summed, so
                            // chunks of 1000, 1000 and 500 bytes fill a 2500-byte array at offsets
                            // 0, 1000 and 2000.
                            payload = ByteArray(totalSize)
                            var offset = 0
                            for (chunk in chunks) {
                                System.arraycopy(
                                    chunk,
                                    0,
                                    payload,
                                    offset,
                                    chunk.size
                                )
                                offset += chunk.size
                            }
                        } finally {
                            payloadCursor.close()
                        }
                        builder.d(g9.m_2(encoding, payload))
                    }

                    // A NULL in column 6 leaves the builder's b field untouched; only a stored
                    // value is copied.
                    if(!cursor.isNull(6)) {
                        (builder as g9.i_2.b_2).b = cursor.getInt(6)
                    }
                    // Each rebuilt event is appended to the caller's list together with its row id
                    // and the shared transport context; nothing is returned.
                    events.add(n9.b_2(eventId, transportContext, builder.b()))
                }
                
                return null
            }
            else ->{
                val store = this.arg1 as n9.r_2
                val droppedByLogSource = this.arg2 as MutableMap<String, MutableList<LogEventDropped>>
                val metricsBuilder = this.arg3 as k9.a_2.a_3
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonNumber = cursor.getInt(1)
                    // A code equal to REASON_UNKNOWN's number keeps that value without a search;
                    // any other code is looked up among the six listed reasons, and an unmatched
                    // code is logged and also treated as unknown.
                    var reason = LogEventDropped.Reason.REASON_UNKNOWN
                    // Map the stored reason code back to its enum value.
                    if (reasonNumber != reason.number) {
                        val matchedReason =
                            listOf(
                                LogEventDropped.Reason.MESSAGE_TOO_OLD,
                                LogEventDropped.Reason.CACHE_FULL,
                                LogEventDropped.Reason.PAYLOAD_TOO_BIG,
                                LogEventDropped.Reason.MAX_RETRIES_REACHED,
                                LogEventDropped.Reason.INVALID_PAYLOD,
                                LogEventDropped.Reason.SERVER_ERROR
                            )
                                .firstOrNull()
                                {
                                    return@firstOrNull it.number == reasonNumber
                                }
                        if (matchedReason != null) {
                            reason = matchedReason
                        } else {
                            j2.d_2.a(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonNumber
                            )
                        }
                    }
                    val eventsDropped = cursor.getLong(2)
                    // Rows for the same log source are grouped under one key, so two rows for one
                    // source yield a single list of two counts.
                    if (!droppedByLogSource.containsKey(logSource)) {
                        droppedByLogSource.put(logSource, ArrayList())
                    }
                    droppedByLogSource.get(logSource)!!.add(LogEventDropped(eventsDropped, reason))
                }

                // Every entry of the map, including any that the caller put there beforehand,
                // becomes one log-source metrics item on the builder.
                for(entry in droppedByLogSource.entries) {
                    val logSourceMetrics = k9.c_2(
                        entry.key,
                        Collections.unmodifiableList(entry.value),
                    )

                    metricsBuilder.b.add(logSourceMetrics)
                }

                val now = store.b.a()
                val db = store.d()
                // Reading the last upload time happens in a transaction that is marked successful
                // only after the time window is built; endTransaction in finally closes it on both
                // the success and the failure path.
                db.beginTransaction()

                val timeWindow: k9.e_2
                try {
                    val uploadCursor = db.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOfNulls<String>(0)
                    )

                    timeWindow = n9.r_2.i(uploadCursor, n9.k_2(now, 1)) as k9.e_2
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                metricsBuilder.a = timeWindow

                val pageCount = store.d().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize = store.d().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // Current storage size is page size times page count, 4096 times 250 giving
                // 1,024,000 bytes, paired with the maximum read from the static config.
                val size = pageSize * pageCount
                val maxSize = (n9.e_2.a_5 as n9.a_2).b
                metricsBuilder.c = k9.b_2(k9.d_2(size, maxSize))

                metricsBuilder.d = store.e.get()


                // The result is built from the four builder fields, with the metrics list wrapped
                // as unmodifiable.
                return k9.a_2(
                    metricsBuilder.a,
                    Collections.unmodifiableList(metricsBuilder.b),
                    metricsBuilder.c,
                    metricsBuilder.d
                )
            }
        }
    }


    /**
     * The first call on the scheduler's d field runs before the call on its a field, which
     * receives the same transport context and the number 1.
     */
    override fun d(): Any? {
        val scheduler = arg1 as l9.b_2
        val transportContext = arg2 as g9.u_2
        val event = arg3 as g9.n_2
        scheduler.d.e(transportContext, event)
        scheduler.a.b(transportContext, 1)
        return null
    }

    /**
     * Both task results are cast to dg.f_2, the second one as nullable, so a missing second key
     * never counts as a match and the chain goes on.
     */
    override fun i(task: ac.g_2): Any? {
        val owner = this.arg1 as cg.b_2
        val firstTask = this.arg2 as ac.g_2
        val secondTask = this.arg3 as ac.g_2

        // Continue only when the first task produced a key that differs from the second task's key.
        if (firstTask.p() && firstTask.l() != null) {
            val firstKey = firstTask.l() as dg.f_2
            if (secondTask.p()) {
                val secondKey = secondTask.l() as dg.f_2?
                if (secondKey != null && firstKey.c == secondKey.c) {
                    return ac.j_2.e(false)
                }
            }
            // When the first key's c differs from the second's, or the second task reports false
            // from p, the first key goes through the owner's d.c call and continues with the
            // owner's b and a callback built from the owner.
            return owner.d.c(firstKey).i(owner.b, p5.d_2(owner))
        }

        return ac.j_2.e(false)
    }
}
