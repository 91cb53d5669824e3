/*
 * Shows a full-screen, auto-playing onboarding banner and lets the user leave for MainActivity
 * from its last page. The bt and go controls start hidden and are shown only while page index 3 is
 * selected; either one opens MainActivity with a slide-up transition and closes this screen. The
 * login-state check is told to skip both clipboard checking and locale changes.
 */
package com.valrenor.shopsave.activity.login

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.ACTIVITY_DONT_CHANG_LOCALE
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.ComImageLoader
import com.gyf.immersionbar.BarHide
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    override fun onViewReady() {

    }

    override fun onDataLoaded() {

    }

    override fun initListener() {
        bt.visibility = View.GONE
        banner.imageLoader = ComImageLoader(-0x1)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Index 3 is the fourth page; moving to any other page hides the exit controls
                // again.
                if (position == 3) {
                    bt.visibility = View.VISIBLE
                } else {
                    bt.visibility = View.GONE
                }
                if (position == 3) {
                    go.visibility = View.VISIBLE
                } else {
                    go.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        banner.startAutoPlay()
        bt.setSingleClickListener {
            MainActivity.start(this)
            overridePendingTransition(R.anim.activity_up, R.anim.activity_stay)
            finish()
        }
        go.setSingleClickListener {
            MainActivity.start(this)
            overridePendingTransition(R.anim.activity_up, R.anim.activity_stay)
            finish()
        }

    }

    override fun initData() {
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
        setContentView(R.layout.activity_guide)
    }

    override fun checkLoginState(state: Int) {
        // The two flags are combined with a bitwise or, so both options reach the base check in
        // one value.
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD or ACTIVITY_DONT_CHANG_LOCALE)
    }

}
