package integrity

import com.facebook.appevents.ml.ModelManager

object IntegrityChecker {

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var initialized: Boolean = false

    /**
     * Returns true only when the model's first label is something other than "none". A null
     * prediction or a null first label counts as "none" and gives false.
     */
    fun checkIntegrity(integrityMsg: String): Boolean {
        if (o8.a_2.b(this)) {
            return false
        }
        try {
            var r: String? = null
            if (!o8.a_2.b(this)) {
                try {
                    // all-zero dense input, only the text is scored
                    val hitEmbedding = FloatArray(30) { 0.0f }
                    val prediction = ModelManager.predict(ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(hitEmbedding), arrayOf(integrityMsg))
                    r = if (prediction != null) {
                        prediction[0] ?: "none"
                    } else {
                        "none"
                    }
                } catch (e: Throwable) {
                    o8.a_2.a(e, this)
                }
            }
            return "none" != r
        } catch (e2: Throwable) {
            o8.a_2.a(e2, this)
        }
        return false
    }

}
