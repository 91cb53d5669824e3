package address

import adapter.base.BaseListAdapter
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.event.IntObjectTag
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressClassBean
import org.greenrobot.eventbus.EventBus

/**
 * The province list of the area picker: the chosen province goes back to the address form (7900),
 * its name labels the first tab, and the city page opens with that province's cities.
 */
class ClassListenerTwo(val activity: AddAddressClassActivity) : BaseListAdapter.OnItemClickListener<AddressClassBean> {
    override fun onItemClick(position: Int, item: AddressClassBean) {
        EventBus.getDefault().post(IntObjectTag(7900, province = item))
        activity.findViewById<TextView>(R.id.tv_class1_name).text = item.name
        activity.upId2 = item.id
        activity.fragments.getOrNull(1)?.reload(false, 2, item.id)
        activity.findViewById<ViewPager>(R.id.vp).currentItem = 1
    }
}
