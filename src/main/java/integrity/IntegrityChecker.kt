/*
 * Decides whether a message is flagged by scoring it with the MTML_INTEGRITY_DETECT task of
 * ModelManager and treating any label other than "none" as a hit. Every failure path, including
 * the object already being marked as crashing by CrashShieldHandler, yields false.
 */
package integrity

import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object IntegrityChecker {

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var initialized: Boolean = false

    fun checkIntegrity(integrityMsg: String): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        try {
            var label: String? = "none"
            if (!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    // all-zero dense input, only the text is scored
                    val hitEmbedding = FloatArray(30) { 0.0f }
                    val prediction = ModelManager.predict(ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(hitEmbedding), arrayOf(integrityMsg))
                    label = if (prediction != null) {
                        prediction[0] ?: "none"
                    } else {
                        "none"
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, this)
                }
            }
            // A null prediction, a null first label or an exception caught in the inner try all
            // leave label as "none", so the result is false.
            return "none" != label
        } catch (e2: Throwable) {
            CrashShieldHandler.handleThrowable(e2, this)
        }
        return false
    }

}
