package address

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity

/**
 * Marks the tab of the page on screen (province or city) in the area picker's tab bar.
 */
class ClassPageChangeListener(val activity: AddAddressClassActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val selected = ContextCompat.getColor(activity, R.color.address_tab_selected)
        val normal = ContextCompat.getColor(activity, R.color.address_tab_normal)
        activity.findViewById<TextView>(R.id.tv_class1_name).setTextColor(if (position == 0) selected else normal)
        activity.findViewById<TextView>(R.id.tv_class2_name).setTextColor(if (position == 1) selected else normal)
    }
}
