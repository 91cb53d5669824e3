/*
 * Screen that sends the user to an app-store listing or to the feedback screen. initData inflates
 * the layout, onViewReady routes the back, rate and recommend views to onSingleClick, and
 * initListener sets the header title. The lookups in those two methods depend on the layout
 * already being set.
 */
package com.valrenor.shopsave.activity.mine.setting

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.GP_ShopSave
import com.valrenor.shopsave.MARKET_DP
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import app.intl.OnSingleClickListener

// onClick comes from OnSingleClickListener's default implementation
class RateAppActivity : BaseActivity(), OnSingleClickListener {
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rate).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recommend).setOnClickListener(this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.rate_us)
    }


    override fun initData() {
        setContentView(R.layout.activity_rate_app)
    }

    override fun onDataLoaded() {

    }

    /**
     * Views are matched by reference against fresh findViewById results. A tap on a view that
     * matches no branch does nothing.
     */
    override fun onSingleClick(v: View) {
        if (v === findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v === findViewById<TextView>(R.id.tv_rate)) {
            // Opening MARKET_DP in a new task is tried first. Any exception here, such as no app
            // handling that URI, falls through to the catch.
            try {
                val intent = Intent()
                intent.data = Uri.parse(MARKET_DP)
                intent.action = Intent.ACTION_VIEW
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                // The fallback opens GP_ShopSave without FLAG_ACTIVITY_NEW_TASK.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data =
                    Uri.parse(GP_ShopSave)
                startActivity(intent)
                // 引导 web
            }

        } else if (v === findViewById<TextView>(R.id.tv_recommend)) {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }
}
