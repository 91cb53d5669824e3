/*
 * Hosts the deal home fragment under a back bar whose text field opens deal search. initListener
 * styles the bar and places HomeFragment in the home_fragment container, and tapping the field
 * starts DealSearchActivity with an empty query.
 */
package com.valrenor.shopsave.activity.deal

import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import androidx.core.content.ContextCompat
import app.deals.list.HomeFragment
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_deal_home.*
import java.io.Serializable
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_HOME

class DealHomeActivity : BaseActivity(), OnSingleClickListener {
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_back.setOnClickListener(this)
    }


    override fun initListener() {
        val activityType = intent.getIntExtra("activityType",0)
        tv_back.hint=getString(R.string.explore_search_deals)
        ll_back.setBackgroundColor(ContextCompat.getColor(this, R.color.baseBlack))
        tv_back.setBackgroundResource(R.drawable.bg_d8d8d8_20)
        iv_back.setImageResource(R.drawable.ic_arrow_left3)
        val fragment = HomeFragment.newInstance(DEAL_FM_REGION_DEAL_HOME)
        val ft = supportFragmentManager.beginTransaction()
        // replace swaps out whatever is already in the container, so running this again does not
        // stack fragments.
        ft.replace(R.id.home_fragment,fragment)
        ft.commit()
    }

    override fun initData() {
        setContentView(R.layout.activity_deal_home)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()

            tv_back -> {
                val intent = Intent(this, DealSearchActivity::class.java)
                // A bare null would match several putExtra overloads, so the cast selects the
                // Serializable one.
                intent.putExtra("transferField", null as Serializable?)
                intent.putExtra("type", 0)
                intent.putExtra("searchText", "")
                intent.putExtra("activityType", 0)
                startActivity(intent)
            }
        }
    }

    override fun onDataLoaded() {
    }


    companion object {

        /**
         * Both parameters have defaults, so callers can pass just a Context.
         */
        fun start(context: Context,activityType:Int = 0,transferField: JSONObject? = null) {
            val intent = Intent(context,DealHomeActivity::class.java)
            intent.putExtra("transferField", transferField)
            intent.putExtra("activityType",activityType)
            context.startActivity(intent)
        }
    }
}
