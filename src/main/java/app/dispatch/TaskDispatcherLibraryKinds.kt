/*
 * Routes many unrelated callback interfaces through one class. Each constructor stores a target
 * and a kind number, and each override casts the target to the type its kind implies before
 * running. Screen kinds reload data: a retry reloads a mid page or a store detail, a refresh
 * resets a fragment's page to 1 before loading, and a load-more asks for the current page. Library
 * kinds send a gzip JSON POST and turn its outcome into a status result. They also group cursor
 * rows by id, forward a handler under a lock, count down a latch and begin a database transaction.
 */
package app.dispatch

import ac.f_2
import app.store.AlderelStoreFragment
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.category.ProductCategoryFragment
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.datatransport.cct.internal.j_2
import com.google.firebase.encoders.EncodingException
import app.deals.list.DealListFragment
import f9.h_2
import app.favorite.FavoriteProductFragment
import home.HomeAllFragment
import app.home.HomeTabFragment
import j2.d_2
import m9.i_2
import n9.r_2
import per.wsj.library.AndRatingBar
import app.cart2.CartFragment
import app.cart2.HomeCategoryFragment
import app.cart2.SelfMidPageFragment
import app.cart2.SelfProductFragment
import app.team.TeamListFragment
import wallet.WithdrawalRecordFragment
import yh.e_2
import yh.g_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The kinds of [TaskDispatcher] that nothing in the app constructs, moved here with their lines as
 * they stood. Kinds 17 to 25 are R8-merged library code: Google datatransport (the CCT backend's
 * HTTP request, 18; the SQLite event store, 19, 21, 22; the work initializer, 20), Firebase
 * Crashlytics (the analytics-connector proxy, 23), Firebase Remote Config (25) and Play services'
 * Tasks (24); the served libraries run their own, and these lines name their obfuscated internals
 * (e9.b_2, n9.*, ge.a_2, ac.*), so they can't be compiled against them. Kinds 2, 4, 6, 8, 9 and 14
 * are screens' retry/refresh/load-more callbacks that those screens now set up themselves.
 * Not compiled (build/not-compiled.txt).
 */
class TaskDispatcherLibraryKinds private constructor(@JvmField val kind: Int, @JvmField val target: Any) :
    e_2, AndRatingBar.a_2, LoadingFrameLayout2.OnRetryListener,
    NestedScrollView.OnScrollChangeListener, g_2, h8.b_2.a_2, o9.a_2.a_3, r_2.b_2,
    je.b_2, ac.a_2, f_2
{
    // Each constructor fixes the kind the overrides switch on. A when with no else does nothing
    // for a kind without a branch; a when with an else casts any other kind's target to the else
    // branch's type.
    constructor(context: Context) : this(17, context)
    constructor(db: SQLiteDatabase) : this(21, db)
    constructor(activity: SelfMidPageActivity) : this(2, activity)
    constructor(activity: AlderelStoreDetailsActivity) : this(4, activity)
    constructor(response: com.google.firebase.remoteconfig.internal.a_2.a_3) : this(25, response)
    constructor(backend: e9.b_2) : this(18, backend)
    constructor(proxy: ge.a_2) : this(23, proxy)
    constructor(metadataIndex: MutableMap<Long, MutableSet<r_2.c_2>>) : this(22, metadataIndex)
    constructor(latch: CountDownLatch) : this(24, latch)
    constructor(initializer: i_2) : this(20, initializer)
    constructor(store: n9.d_2) : this(19, store)

    constructor(fragment: HomeAllFragment) : this(8, fragment)
    constructor(fragment: FavoriteProductFragment) : this(9, fragment)
    constructor(fragment: AlderelStoreFragment) : this(14, fragment)

    // Kinds 2 and 4 reload using the id the screen already holds; any other kind ignores the
    // retry.
    public override fun onRetry() { when(kind) {
        2 -> { target as SelfMidPageActivity; target.midPagePresenter.load(target.midPageId) }
        4 -> { target as AlderelStoreDetailsActivity; target.detailPresenter.load(target.storeId) }
    } }

    // Kind 18 returns a result built by e9.b_2.b_3; any other kind fills a map and reaches the
    // null returned at the end.
    public override fun apply(input: Any?): Any? { when(kind) {
        18 -> {
            target as e9.b_2
            input as e9.b_2.a_2
            d_2.a("CctTransportBackend", "Making request to: %s", input.a)
            val httpURLConnection = input.a.openConnection() as HttpURLConnection
            // The connect timeout is a fixed 30000 ms; the read timeout comes from the backend's
            // g.
            httpURLConnection.connectTimeout = 30000
            httpURLConnection.readTimeout = target.g
            httpURLConnection.doOutput = true
            // Redirects are not followed, so 301, 302 and 307 reach the check below and come back
            // with their Location.
            httpURLConnection.instanceFollowRedirects = false
            httpURLConnection.requestMethod = "POST"
            httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"))
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
            httpURLConnection.setRequestProperty("Content-Type", "application/json")
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
            if (input.c != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", input.c)
            }
            try {
                // The body goes through a GZIPOutputStream to match the gzip Content-Encoding
                // header; closing it with use writes the gzip trailer before the response code is
                // read.
                httpURLConnection.outputStream.use { outputStream ->
                    GZIPOutputStream(outputStream).use { gzipOutputStream ->
                        (target.a as bf.d_2).a(input.b, BufferedWriter(OutputStreamWriter(gzipOutputStream)))
                    }
                }
            } catch (e: ConnectException) {
                // Connection failures map to 500 and encoding or other I/O failures to 400.
                // ConnectException and UnknownHostException are IOException subclasses, so their
                // catches must stay above the IOException one, or they would be reported as 400.
                d_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                return e9.b_2.b_3(500, null, 0L)
            } catch (e: UnknownHostException) {
                d_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                return e9.b_2.b_3(500, null, 0L)
            } catch (e: EncodingException) {
                d_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                return e9.b_2.b_3(400, null, 0L)
            } catch (e: IOException) {
                d_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                return e9.b_2.b_3(400, null, 0L)
            }
            val responseCode = httpURLConnection.responseCode
            d_2.e("CctTransportBackend", "Status Code: $responseCode")
            d_2.e("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"))
            d_2.e("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"))
            // For example, 200 parses the body, 404 returns 404 with no URL, and 301 returns the
            // Location header; 303 and 308 are not listed, so they return like 404.
            if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                if (responseCode != 200) {
                    return e9.b_2.b_3(responseCode, null, 0L)
                }
                // The body is unpacked only when Content-Encoding is exactly gzip; otherwise it is
                // read as plain text.
                httpURLConnection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
                    stream.use {
                        return e9.b_2.b_3(responseCode, null, (j_2.a(BufferedReader(InputStreamReader(it))) as h_2).a_5)
                    }
                }
            }
            // Reached only for the three redirect codes, and it carries the Location header as a
            // URL.
            return e9.b_2.b_3(responseCode, URL(httpURLConnection.getHeaderField("Location")), 0L)
        }
        else -> {
            // Rows are grouped by column 0, and a repeated id adds its columns 1 and 2 to the
            // existing set; for example, ids 5, 5 and 7 give two keys.
            target as MutableMap<Long, MutableSet<r_2.c_2>>
            input as Cursor
            while (input.moveToNext()) {
                val id = input.getLong(0)
                target.getOrPut(id) { HashSet() }.add(r_2.c_2(input.getString(1), input.getString(2), null))
            }
        }
    }; return null }

    // The type check, the add and the forwarding call all run while holding the proxy's own
    // monitor, so other code that synchronizes on the same object cannot interleave with them.
    public override fun c(handler: je.a_2) {
        target as ge.a_2
        synchronized(target) {
            // 仍是占位来源时先记下处理器，之后再转交给真实来源
            if (target.c is je.c_2) target.d.add(handler)
            target.c.c(handler)
        }
    }

    // Kind 19 returns the store's r(). Any other kind casts to the initializer, passes each
    // element of b.I() with 1 to c.b and returns null.
    public override fun d(): Any? = when(kind) {
        19 -> {
            target as n9.d_2
            target.r()
        } else -> {
            target as i_2
            for (context in target.b.I()) {
                target.c.b(context, 1)
            }
            null
        }
    }

    // Ignores the task; each call lowers the latch count by one, and threads waiting on the latch
    // continue once it reaches zero.
    public override fun i(task: ac.g_2): Any? {
        target as CountDownLatch
        target.countDown()
        return null
    }

    // On refresh, page is set to 1 before the load call, as in the deal list's own refresh. Kind 8
    // then calls loadProducts(false), and any other kind is treated as the store list.
    public override fun k(layout: wh.f_2) { when(kind) {
        8 -> { target as HomeAllFragment
            target.page = 1
            target.loadProducts(false)
        }
        else -> { target as AlderelStoreFragment
            target.page = 1
            target.loadStores()
        }
    } }

    // On load-more, only kind 9 acts, asking for the fragment's current page and page size; other
    // kinds do nothing.
    public override fun n(layout: wh.f_2) { when(kind) {
        9 -> { target as FavoriteProductFragment
            target.favoritePresenter.load(target.page, target.pageSize)
        }
    } }

    // Ignores o, passes the stored remote-config response to ac.j_2.e and returns its result.
    public override fun m(o: Any?): ac.g_2 = ac.j_2.e(target as com.google.firebase.remoteconfig.internal.a_2.a_3)

    // Begins a transaction on the stored database, which stays open until endTransaction is called
    // on it; the method returns null.
    public override fun p(): Any? {
        (target as SQLiteDatabase).beginTransaction()
        return null
    }
}
