package app.callback2

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.config.AppRuntimeCache
import app.deals.list.DealListFragment
import app.home.holder.ProductCardViewHolder
import app.state.StateNotifier
import app.ui.callback.ScrollToolbarListener
import app.util.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.deal.DealSearchActivity
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.product.CategoryActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.google.firebase.installations.a_2

/**
 * The kinds of [ActionRunnable] that nothing in the app constructs, moved here with their lines as
 * they stood. KIND_DELETE_TOKEN is R8-merged library code of Firebase Installations (on the obfuscated
 * installations.a_2) and KIND_TRACK_PALETTE a library state notifier that no served package holds
 * under this name; the served libraries run their own, so these lines can't be compiled against them.
 * KIND_WEBVIEW_RELOAD is BaseH5Activity's reload, which that screen does not post. Not compiled
 * (build/not-compiled.txt).
 */
class ActionRunnableLibraryKinds private constructor(
    /** Which action to run. */
    val kind: Int,
    /** The object on which the action is performed. */
    val target: Any
) : Runnable {

    /**
     * Branches that read height or width get 0 if this runs before the view has been laid out.
     */
    override fun run() {
        when (kind) {
            KIND_WEBVIEW_RELOAD -> {
                val activity = target as BaseH5Activity
                // The page load is stopped before the cache (disk included, via true) and history
                // are cleared, and only then reloaded.
                activity.findViewById<WebView>(R.id.webview).stopLoading()
                activity.findViewById<WebView>(R.id.webview).clearCache(true)
                activity.findViewById<WebView>(R.id.webview).clearHistory()
                activity.findViewById<WebView>(R.id.webview).reload()
            }
            KIND_DELETE_TOKEN -> {
                (target as a_2).b(false)
            }
            else -> {
                // Only KIND_TRACK_PALETTE reaches here. Primary is notified before secondary, both
                // with the same state.
                val holder = target as StateNotifier
                holder.targets.primary.onStateChanged(holder.state)
                holder.targets.secondary.onStateChanged(holder.state)
            }
        }
    }

    constructor(activity: BaseH5Activity) : this(KIND_WEBVIEW_RELOAD, activity)

    constructor(installations: a_2) : this(KIND_DELETE_TOKEN, installations)

    /**
     * KIND_TRACK_PALETTE has no branch of its own and is handled by the else branch of run().
     */
    constructor(holder: StateNotifier) : this(KIND_TRACK_PALETTE, holder)

    companion object {
        // Values of the `kind` parameter.
        private const val KIND_DEAL_DETAILS_STATUS_PAD = 0
        private const val KIND_SEARCH_FOCUS = 1
        private const val KIND_WEBVIEW_RELOAD = 2
        private const val KIND_CATEGORY_STATUS_PAD = 3
        private const val KIND_BRAND_SCROLL_LISTENER = 4
        private const val KIND_CART_COUNT_PAD = 5
        private const val KIND_PRODUCT_DETAIL_FINISH = 6
        private const val KIND_HIDE_IMAGE = 7
        private const val KIND_CARD_IMAGE_SIZE = 8
        private const val KIND_DEAL_SEGMENTS = 9
        private const val KIND_DELETE_TOKEN = 10
        private const val KIND_TRACK_PALETTE = 11
    }
}
