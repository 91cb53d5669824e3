/*
 * Copies a checkbox's checked state into the bound filter tag's isSelected flag each time it is
 * toggled.
 */
package app.popup

import android.widget.CompoundButton
import com.valrenor.shopsave.bean.DealFilterTagBean

/**
 * 筛选标签选中监听
 */
class FilterTagSelectListener(val filterTag: DealFilterTagBean) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        filterTag.isSelected = isChecked
    }
}
