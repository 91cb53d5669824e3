/*
 * Fetches in-app purchases through the billing client wrapper, then logs and empties the stored
 * purchase list. queryPurchases creates the wrapper at most once under a lock. It queries only
 * when the billing library's Purchase class can be found and the wrapper reports ready, starting
 * either a history query or a plain purchase query; each calls clearPurchases when done. Every
 * step is guarded by CrashShieldHandler, which can skip the work up front and receives any thrown
 * error.
 */
package app.billing

import android.content.Context
import crashshield.CrashShieldHandler

/**
 * In-app purchase related utilities
 */
object Billing {
    /**
     * Hand the stored purchases over and clear them
     */
    fun clearPurchases(billing: Billing) {
        // The outer guard and catch are keyed on the Billing class and the inner ones on the
        // passed instance, so an error is reported against whichever level failed.
        if (CrashShieldHandler.isCrashing(Billing::class.java)) return
        try {
            if (CrashShieldHandler.isCrashing(billing)) return
            try {
                val store = BillingClientWrapper.Companion
                // Logging reads the purchases before the clear below; swapping the two steps would
                // log an empty list.
                BillingUtils.logPurchases(store.getPurchases(), store.getSkuDetails())
                store.getPurchases().clear()
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, billing)
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, Billing::class.java)
        }
    }

    /**
     * Query the in-app purchases (or their history) once the billing client is ready,
     * then hand the stored purchases over
     */
    @JvmStatic
    fun queryPurchases(context: Context) {
        if (CrashShieldHandler.isCrashing(Billing::class.java)) return
        try {
            // When the Purchase class cannot be found, the method does nothing.
            val inAppPurchaseClass: Class<*>? = ClassFinder.findClass("com.android.billingclient.api.Purchase")
            if (inAppPurchaseClass != null) {
                val store = BillingClientWrapper.Companion
                // The lock on the companion plus the initialized flag make createInstance run once
                // even when callers race; the flag is set only after creation.
                val billingClient: BillingClientWrapper? = synchronized(store) {
                    if (BillingClientWrapper.getInitializedFlag().get()) {
                        BillingClientWrapper.getInstance()
                    } else {
                        store.createInstance(context)
                        BillingClientWrapper.getInitializedFlag().set(true)
                        BillingClientWrapper.getInstance()
                    }
                }
                // A client that is not yet ready makes the call end without querying, and nothing
                // here retries.
                if (billingClient != null && store.getReadyFlag().get()) {
                    // BillingUtils picks between the purchase history and the current purchases;
                    // both paths end in clearPurchases.
                    if (BillingUtils.shouldQueryPurchaseHistory()) {
                        if (!CrashShieldHandler.isCrashing(billingClient)) {
                            try {
                                billingClient.queryPurchaseHistoryAsync(
                                    "inapp",
                                    PurchaseHistoryRequest(
                                        billingClient,
                                        object : Runnable {
                                            override fun run() {
                                                if (CrashShieldHandler.isCrashing(this)) return
                                                try {
                                                    clearPurchases(Billing)
                                                } catch (t: Throwable) {
                                                    CrashShieldHandler.handleThrowable(t, this)
                                                }
                                            }
                                        }
                                    )
                                )
                            } catch (t: Throwable) {
                                CrashShieldHandler.handleThrowable(t, billingClient)
                            }
                        }
                    } else {
                        billingClient.queryPurchases(
                            "inapp",
                            object : Runnable {
                                override fun run() {
                                    if (CrashShieldHandler.isCrashing(this)) return
                                    try {
                                        clearPurchases(Billing)
                                    } catch (t: Throwable) {
                                        CrashShieldHandler.handleThrowable(t, this)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, Billing::class.java)
        }
    }
}
