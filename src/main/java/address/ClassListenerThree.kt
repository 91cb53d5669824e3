package address

import adapter.base.BaseListAdapter
import app.event.IntObjectTag
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressClassBean
import org.greenrobot.eventbus.EventBus

/**
 * The city list of the area picker: the chosen city goes back to the address form (7900) and the
 * picker closes.
 */
class ClassListenerThree(val activity: AddAddressClassActivity) : BaseListAdapter.OnItemClickListener<AddressClassBean> {
    override fun onItemClick(position: Int, item: AddressClassBean) {
        EventBus.getDefault().post(IntObjectTag(7900, city = item))
        activity.finish()
    }
}
