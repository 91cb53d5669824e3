package com.valrenor.shopsave.activity.self.address

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.q_2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import app.address.AddressListFragment
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_add_address_country.*

/**
 * 添加地址——选择类别
 */
class AddAddressClassActivity : BaseActivity(), OnSingleClickListener {
    private lateinit var mVpAdapter: ClassPagerAdapter
    val fragments = arrayListOf<AddressListFragment>()
    // These are parent ids for the province and city lists. start() writes -1 by default, and 0 is
    // used only when the extra is missing.
    var upId = 0L
    var upId2 = 0L

    /**
     * 0国家，1省、2市
     */
    var type = 0

    companion object {

        /**
         *
         * @param type  0国家，1省、2市
         */
        fun start(context: Context, type: Int, upId: Long = -1, upId2: Long = -1) {
            val intent = Intent(context, AddAddressClassActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("upId", upId)
            intent.putExtra("upId2", upId2)
            context.startActivity(intent)
        }
    }


    override fun initData() {
        setContentView(R.layout.activity_add_address_country)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_class1_name.setOnClickListener(this)
        tv_class2_name.setOnClickListener(this)
        // The call is posted to the view's queue, so the switch to the second page happens after
        // the current setup pass rather than during it.
        vp.post {
            vp.setCurrentItem(1)
        }
    }

    override fun initListener() {
        type = intent.getIntExtra("type", 0)
        upId = intent.getLongExtra("upId", 0)
        upId2 = intent.getLongExtra("upId2", 0)
        // Type 0 gets a single country page with the tab bar hidden, while 1 and 2 get province
        // and city pages. Any other type leaves the pager empty.
        when (type) {
            0 -> {
                ll_address_bar.visibility = View.GONE
                fragments.add(AddressListFragment.newInstance(2021082801, -1L))
            }
            1, 2 -> {
                ll_address_bar.visibility = View.VISIBLE
                fragments.add(AddressListFragment.newInstance(2021082802, upId))
                fragments.add(AddressListFragment.newInstance(2021082803, upId2))
            }
        }
        vp.setScroll(true)
        // At most two pages exist, so a limit of 5 keeps every page alive.
        vp.offscreenPageLimit = 5
        mVpAdapter = ClassPagerAdapter(supportFragmentManager)
        vp.adapter = mVpAdapter
    }

    override fun onDataLoaded() {
    }


    // Only the visible page is resumed, and the others are held at STARTED.
    inner class ClassPagerAdapter(fm: FragmentManager) : q_2(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        /**
         * Pages are the prebuilt instances in fragments, so the list must be filled before the
         * adapter is attached.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {

            return fragments.size
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            tv_class1_name -> {
                vp.currentItem = 0
            }
            tv_class2_name -> {
                vp.currentItem = 1
            }
            else -> {
            }
        }
    }
}
