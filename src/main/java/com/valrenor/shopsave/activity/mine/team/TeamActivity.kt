/*
 * Shows the team screen: a public-account row filled from the leader-info request, a bonus card,
 * and a two-page pager of TeamListFragment tabs. initData inflates the layout, which must happen
 * before any hook that looks up views. initListener sets the title bar, onViewReady wires clicks
 * and the pager, and onDataLoaded starts both network requests. Results come back through the
 * LeaderInfoView and BonusView callbacks, and the hidden row or card is revealed only when data
 * arrives. Clicks on registered views go through onSingleClick, which matches the clicked view
 * against fresh lookups.
 */
package com.valrenor.shopsave.activity.mine.team

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.CommonUtils
import app.click.ContextBinder
import app.config.AppRuntimeCache
import app.intl.OnSingleClickListener
import app.intl.PriceFormatter
import app.network.ApiServiceFactory
import app.team.TeamListFragment
import app.user.LeaderInfoPresenter
import app.user.LeaderInfoView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BonusBean
import com.valrenor.shopsave.bean.UserPublicBean
import com.google.android.material.tabs.TabLayout
import com.valrenor.shopsave.utils.help.setSingleClickListener
import bonus.BonusObserver
import bonus.BonusPresenter
import bonus.BonusView
import com.valrenor.shopsave.utils.help.isUSD

class TeamActivity : BaseActivity(), OnSingleClickListener,LeaderInfoView,BonusView {

    /**
     * Both presenters receive this activity twice. bonusPresenter's context is later used to
     * build, bind and observe the bonus request.
     */
    val presenter = LeaderInfoPresenter(this, this)
    val bonusPresenter = BonusPresenter(this, this)

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cons_invitation_reward).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pending_value2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pending_value2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comfirmed_value2).setOnClickListener(this)

        // A limit of 3 is more than the two pages, so both fragments stay alive when switching
        // tabs instead of being rebuilt.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.vp).adapter = TabPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tbl).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
    }

    override fun onDataLoaded() {
        presenter.loadLeaderInfo()

        // The bonus request is assembled here. The endpoint path gets the common query parameters
        // appended, the observable is bound to the presenter's context through ContextBinder, and
        // a BonusObserver holding bonusPresenter receives the outcome.
        val bonusObservable = ApiServiceFactory.getService(bonusPresenter.context)
            .getBonus(CommonUtils.appendQueryParams(bonusPresenter.context, "team/getUserBonus"))
        ContextBinder.bindContext(bonusPresenter.context, "context", bonusPresenter.context, bonusObservable)
            .subscribe(BonusObserver(bonusPresenter, bonusPresenter.context))
        // Both branches set visibility explicitly, so the secondary bonus views come out right on
        // every reload whichever way isUSD(this) answers.
        if (isUSD(this)){
            findViewById<TextView>(R.id.tv_pending_value2).visibility=View.GONE
            findViewById<ImageView>(R.id.iv_pending_value2).visibility=View.GONE
            findViewById<TextView>(R.id.tv_comfirmed_value2).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tv_pending_value2).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_pending_value2).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_comfirmed_value2).visibility=View.VISIBLE
        }
    }

    /**
     * rl_public and cons_invitation_reward start hidden; setLeaderInfo and showBonus are the only
     * places that reveal them.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.my_team_title)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_team_more)
        findViewById<ImageView>(R.id.iv_fun1).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.c6))
        findViewById<LinearLayout>(R.id.rl_public).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cons_invitation_reward).visibility=View.GONE
    }

    override fun initData() {
        // Every findViewById in this class returns null until this layout is set.
        setContentView(R.layout.activity_team)
    }

    override fun onSingleClick(v: View) {
        // Each branch compares v with a fresh findViewById result, so only the exact instances
        // registered in onViewReady match. Unmatched views fall through and do nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                startActivity(Intent(this, TeamSearchActivity::class.java))
            }
            findViewById<ConstraintLayout>(R.id.cons_invitation_reward)->{
                startActivity(Intent(this,TeamRewardActivity::class.java))
            }

            // All three secondary bonus views show the same tip, and they are visible only when
            // isUSD is false.
            findViewById<TextView>(R.id.tv_pending_value2),findViewById<ImageView>(R.id.iv_pending_value2),findViewById<TextView>(R.id.tv_comfirmed_value2)->{
                showToast(getString(R.string.team_bonus_pending_tip))
            }
        }
    }

    override fun checkLoginState(loginType: Int) {
        // Whatever loginType is passed in, the base check always receives
        // ACTIVITY_NEED_LOGIN_FINISH.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * Loading and error callbacks draw nothing, so a failed request leaves the screen as it is.
     */
    override fun showLoading(apiType: String, shown: Boolean) {
    }

    override fun showError(apiType: String, code: Int, msg: String) {
    }

    override fun setLeaderInfo(data: UserPublicBean?) {
        // A null result returns early, so the public-account row keeps its current visibility and
        // gains no click handler.
        if (data == null) {
            return
        }
        findViewById<LinearLayout>(R.id.rl_public).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_public_name).text = getString(R.string.team_public_account)
        findViewById<TextView>(R.id.tv_public_value).text = data.userName
        findViewById<LinearLayout>(R.id.rl_public).setSingleClickListener {
            startActivity(Intent(this@TeamActivity, SuperiorInfoActivity::class.java))
        }
    }

    override fun showBonus(data: BonusBean?) {
        // Null data or status 0 hides the card; any other status shows it. The primary values put
        // a literal dollar sign before PriceFormatter output. The secondary values pair the cached
        // user currency symbol with the server-supplied formatted strings, so the two rows can
        // differ in both symbol and formatting.
        if (data == null) {
            findViewById<ConstraintLayout>(R.id.cons_invitation_reward).visibility=View.GONE
            return
        }
        if (data.status==0){
            findViewById<ConstraintLayout>(R.id.cons_invitation_reward).visibility=View.GONE
        }else{
            val userCurrency= AppRuntimeCache.getInstance().getCurrency(this)
            findViewById<ConstraintLayout>(R.id.cons_invitation_reward).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_pending_value).text="$${PriceFormatter.formatPrice(this,data.pendingBonus,true)}"
            findViewById<TextView>(R.id.tv_comfirmed_value).text="$${PriceFormatter.formatPrice(this,data.confirmedBonus,true)}"

            findViewById<TextView>(R.id.tv_pending_value2).text="${userCurrency.currencySymbol}${data.pendingBonusFormat}"
            findViewById<TextView>(R.id.tv_comfirmed_value2).text="${userCurrency.currencySymbol}${data.confirmedBonusFormat}"
        }
    }

    inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // A fresh TeamListFragment is built with its position stored as a Long under "id", so
            // page 0 gets id 0 and page 1 gets id 1.
            val fragment = TeamListFragment()
            var bundle = Bundle()
            bundle.putLong("id", position.toLong())
            fragment.arguments = bundle
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            when (position) {
                0 -> return getString(R.string.team_tab_members)
                1 -> return getString(R.string.team_tab_rewards)
            }
            // Positions other than 0 and 1 fall back to the members title, though getCount fixed
            // at 2 keeps the pager from asking for them.
            return getString(R.string.team_tab_members)
        }

        override fun getCount(): Int {
            return 2
        }

        // POSITION_NONE: item position unknown, pages are recreated on refresh
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
