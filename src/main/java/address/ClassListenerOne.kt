package address

import adapter.base.BaseListAdapter
import app.event.IntObjectTag
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressClassBean
import org.greenrobot.eventbus.EventBus

/**
 * The country list of the area picker: the chosen country goes back to the address form (7900)
 * and the picker closes.
 */
class ClassListenerOne(val activity: AddAddressClassActivity) : BaseListAdapter.OnItemClickListener<AddressClassBean> {
    override fun onItemClick(position: Int, item: AddressClassBean) {
        EventBus.getDefault().post(IntObjectTag(7900, country = item))
        activity.finish()
    }
}
