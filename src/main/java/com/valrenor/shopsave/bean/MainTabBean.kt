/*
 * Adapts a title and two icon resource IDs to the tab library's CustomTabEntity so each tab can
 * show selected and unselected icons.
 */
package com.valrenor.shopsave.bean

import com.flyco.tablayout.listener.CustomTabEntity

data class MainTabBean(var title: String, var selectIcon: Int, var unSelectIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectIcon
    }
}
