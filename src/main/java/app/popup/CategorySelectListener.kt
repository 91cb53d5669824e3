/*
 * Mirrors a checkbox's checked state into the bound deal category's isSelected flag on every
 * toggle.
 */
package app.popup

import android.widget.CompoundButton
import com.valrenor.shopsave.bean.DealCategoryBean

class CategorySelectListener(val category: DealCategoryBean) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        category.isSelected = isChecked
    }
}
