/*
 * Hosts a HomeCategoryFragment in fl_home with type code 2021111202 and does nothing else; its
 * view-ready, data and click callbacks are empty.
 */
package com.valrenor.shopsave.activity.self.product2

import android.os.Bundle
import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import app.cart2.HomeCategoryFragment
import app.intl.OnSingleClickListener

class SelfCategoryActivity : BaseActivity(), OnSingleClickListener {
    override fun onViewReady() {
    }

    override fun onDataLoaded() {
    }

    /**
     * The fragment is added here, so fl_home from the layout set in initData must already exist;
     * commitAllowingStateLoss lets the add proceed after the state has been saved.
     */
    override fun initListener() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val fragment = HomeCategoryFragment()
        fragment.arguments = Bundle().apply {
            putInt("type", 2021111202)
        }
        ft.add(R.id.fl_home, fragment)
        ft.commitAllowingStateLoss()
    }

    override fun initData() {
        setContentView(R.layout.activity_self_category)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
    }
}
