package dialog

import android.content.DialogInterface
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.shipaddress.DeleteShipCallback
import com.valrenor.shopsave.activity.self.address.AddressListActivity

/**
 * The positive button of the address list's delete dialog: deletes the address shipId (shown at
 * position) through ship/delete; DeleteShipCallback reports back to the list.
 */
class DeleteConfirmListener(val activity: AddressListActivity, val position: Int, val shipId: Long) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val deleter = activity.shipDeleter
        val observable = ApiServiceFactory.getService(deleter.context)
            .getStatusMessage(CommonUtils.appendQueryParams(deleter.context, "ship/delete", mapOf("shipId" to shipId)))
        ContextBinder.bindContext(deleter.context, "context", deleter.context, observable)
            .subscribe(DeleteShipCallback(shipId, deleter, position, deleter.context))
    }
}
