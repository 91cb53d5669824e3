/*
 * Turns the binder from a bound billing service into an IInAppBillingService interface through
 * reflection and stores the result in BillingServiceHolder for other code to read.
 */
package app.billing

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import appcontext.AppContextHolder
import crashshield.CrashShieldHandler

/**
 * 支付服务连接回调
 * Billing service connection callback
 */
class BillingServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context = AppContextHolder.getApplicationContext()
        // Stays null when the reflective call is skipped or throws, so the holder is then
        // overwritten with null instead of keeping an earlier service.
        var billingService: Any? = null
        if (!CrashShieldHandler.isCrashing(BillingReflection::class.java)) {
            try {
                billingService = BillingReflection.invokeMethod(
                    context,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    arrayOf<Any?>(service)
                )
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, BillingReflection::class.java)
            }
        }
        BillingServiceHolder.billingService = billingService
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
