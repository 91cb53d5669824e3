/*
 * Receives the outcome of CvParamGenerator's link generation for one store and opens that store's
 * H5 page with the finished link.
 */
package app.alderel

import com.valrenor.shopsave.activity.h5.AlderelStoreH5Activity
import com.valrenor.shopsave.bean.AlderelStoreBean
import app.conversion.CvParamGenerator

class CouponLinkListener(
    private val holder: CouponViewHolder,
    private val store: AlderelStoreBean
) : CvParamGenerator.CvCallback {
    override fun setLoading(loading: Boolean) {

    }

    override fun onLinkReady(link: String, type: Int) {
        // The same link fills two argument positions. The store bean is passed by name, and the
        // type argument is not used.
        AlderelStoreH5Activity.start(
            holder.context, "", link, link, "", false, null, alderelBean = store
        )
    }

    override fun onError(errCode: Int, errorMsg: String) {

    }

}
