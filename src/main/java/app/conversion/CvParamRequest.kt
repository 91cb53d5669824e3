/*
 * Completes the flow started by CvParamGenerator. On success it appends the server's Long value to
 * the stored link under the stored parameter name and passes the result, with the stored type, to
 * the callback. Errors and loading state are forwarded to the same callback.
 */
package app.conversion

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * Observer for CV parameter generation
 */
class CvParamRequest(
    val generator: CvParamGenerator,
    context: Context
) : BaseObserver<Long>(context, "link/generateCvParam") {

    override fun onSuccess(data: BaseData<Long>, code: Int) {
        // Example: with subid and value 42, shop/p?id=5 becomes shop/p?id=5&subid=42, and shop/p
        // becomes shop/p?subid=42.
        if (generator.storeLink.contains("?")) {
            generator.callback?.onLinkReady(
                generator.storeLink + "&" + generator.subidParamName + "=" + data.data,
                generator.linkType
            )
        } else {
            generator.callback?.onLinkReady(
                generator.storeLink + "?" + generator.subidParamName + "=" + data.data,
                generator.linkType
            )
        }
    }

    override fun showError(code: Int, message: String) {
        generator.callback?.onError(code, message)
    }

    override fun showLoading(isLoading: Boolean) {
        generator.callback?.setLoading(isLoading)
    }
}
