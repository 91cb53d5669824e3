/*
 * Observer for the "ship/delete" request, which reports errors and loading to the ShipDeleter's
 * view. On success it posts an IntObjectTag carrying 7905 and the deleted shipId on the default
 * EventBus. It then calls onDeleted with the list position, the id and the response text.
 */
package app.shipaddress

import android.content.Context
import app.event.IntObjectTag
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import org.greenrobot.eventbus.EventBus

 class DeleteShipCallback : BaseObserver<String?> {
    private var shipId: Long = 0
    /**
     * This is assigned in the only constructor, so it is always set before any callback runs.
     */
    private lateinit var deleter: ShipDeleter
    private var position = 0

    constructor(shipId: Long, deleter: ShipDeleter, position: Int, context: Context) : super(
        context,
        "ship/delete"
    ) {
        this.shipId = shipId
        this.deleter = deleter
        this.position = position
    }

    public override fun showError(code: Int, errorMsg: String) {
        deleter.view.showError("ship/delete", code, errorMsg)
    }

    public override fun showLoading(loading: Boolean) {
        deleter.view.showLoading("ship/delete", loading)
    }

    override fun onSuccess(data: BaseData<String?>, totalCount: Int) {
        // The event is posted before the view is told about the deletion.
        EventBus.getDefault().post(IntObjectTag(7905, shipId))
        deleter.view.onDeleted(position, shipId, data.data)
    }
}
