/*
 * Saves an address for an AddAddressView. save converts the AddressBean to a map and posts it to
 * "ship/update" when update is true, or to "ship/add" otherwise. Each branch reports errors and
 * loading under its own route. On success each branch calls onSaved with the update flag and
 * response text, then posts IntObjectTag2(8005, null) and IntTag(8100) on the default EventBus.
 */
package app.shipaddress

import android.content.Context
import app.network.LifecycleBinder
import app.event.IntObjectTag2
import app.event.IntTag
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.BaseData
import org.greenrobot.eventbus.EventBus

 class ShipSavePresenter(
    context: Context,
    view: AddAddressView
){
    private val context = context
    private val view = view

    /**
     * Update an existing address or add a new one
     */
    fun save(update: Boolean, data: AddressBean){
        // The map is built once, and each branch passes a fresh mutable copy of it to the request.
        val queryMap = data.toMap()
        if (update){
            ApiServiceFactory.getService(context).postShipUpdate(queryMap.toMutableMap())
                .compose(LifecycleBinder(context))
                .subscribe(object : BaseObserver<String?>(context, "ship/update") {
                    public override fun showError(code: Int, errorMsg: String) {
                        view.showError("ship/update", code, errorMsg)
                    }
                    public override fun showLoading(loading: Boolean) {
                        view.showLoading("ship/update", loading)
                    }

                    override fun onSuccess(data: BaseData<String?>, totalCount: Int) {
                        // The view hears onSaved before either event is posted.
                        view.onSaved(update, data.data)
                        // The tag is posted with null, so listeners get no address or id from it.
                        EventBus.getDefault().post(IntObjectTag2(8005, null))

                        EventBus.getDefault().post(IntTag(8100));
                    }
                })
        }else{
            // The add path matches the update path except for the endpoint and the route key.
            ApiServiceFactory.getService(context).postAddShip(queryMap.toMutableMap())
                .compose(LifecycleBinder(context))
                .subscribe(object : BaseObserver<String?>(context, "ship/add") {
                    public override fun showError(code: Int, errorMsg: String) {
                        view.showError("ship/add", code, errorMsg)
                    }
                    public override fun showLoading(loading: Boolean) {
                        view.showLoading("ship/add", loading)
                    }

                    override fun onSuccess(data: BaseData<String?>, totalCount: Int) {
                        // This posts the same event pair as the update path, so listeners cannot
                        // tell an add from an update by these events alone.
                        view.onSaved(update, data.data)
                        EventBus.getDefault().post(IntObjectTag2(8005, null))
                        EventBus.getDefault().post(IntTag(8100));
                    }
                })
        }
    }
}
