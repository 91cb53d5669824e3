/*
 * Shows the user's favourites as three tabs in a ViewPager tied to a TabLayout: products, stores,
 * and deals. The screen needs login: checkLoginState always asks the base for
 * ACTIVITY_NEED_LOGIN_FINISH. onDataLoaded builds the pager adapter and links the tabs. The inner
 * CollectPagerAdapter decides which fragment and title belong to each position. The companion
 * start launches the screen.
 */
package com.valrenor.shopsave.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_COLLECT
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import app.deals.list.DealListFragment
import app.favorite.FavoriteProductFragment
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_collect.*
import app.store.AlderelStoreFragment

class CollectActivity : BaseActivity(),OnSingleClickListener{

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
    }

    override fun onDataLoaded() {
        // A limit of 3 covers all three pages, so none is torn down on swipe. The adapter's
        // behaviour flag lets only the visible one reach resumed.
        vp.offscreenPageLimit = 3
        vp.adapter = CollectPagerAdapter(supportFragmentManager)
        // This has to follow setting the adapter, since the tabs take their titles from
        // getPageTitle.
        tbl.setupWithViewPager(vp)
    }

    override fun initListener() {
       tv_back.setText(getString(R.string.collect))
    }

    override fun initData() {
        setContentView(R.layout.activity_collect)
    }

    override fun checkLoginState(loginState: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_back -> finish()
            else->{}
        }
    }

    inner class CollectPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * getCount returns 3, so only positions 0 to 2 are asked for. The else branch repeats the
         * store tab's arguments.
         */
        override fun getItem(position: Int): Fragment {
            return when(position){
                0->{
                    FavoriteProductFragment()
                }
                1->{
                    AlderelStoreFragment.newInstance(-1L, 3, -1)
                }
                2->{
                    DealListFragment.newInstance(0L, 2, DEAL_FM_REGION_DEAL_COLLECT)
                }
                else->{
                    AlderelStoreFragment.newInstance(-1L, 3, -1)
                }
            }
        }

        /**
         * Titles follow the same position order as getItem: 0 products, 1 stores, 2 deals.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when(position){
                0->{
                    getString(R.string.my_collect)
                }
                1->{
                    getString(R.string.my_dian)
                }
                2->{
                    getString(R.string.cxiao)
                }
                else->{
                    getString(R.string.my_collect)
                }
            }
        }

        override fun getCount(): Int {
            return 3
        }

        /**
         * POSITION_NONE tells the pager, on any notifyDataSetChanged, to drop and rebuild every
         * page instead of keeping the existing fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, CollectActivity::class.java))
        }
    }

}
