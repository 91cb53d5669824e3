/*
 * Shows a deal search screen. It hosts a HomeFragment created for DEAL_FM_REGION_DEAL_SEARCH and
 * restyles the shared header with a white bar, a search background and a back icon. The input
 * field shows the clear icon only while it holds text, and it passes editor actions to
 * SearchEditorActionListener. A prefilled searchText decides what onDataLoaded posts to the field.
 */
package com.valrenor.shopsave.activity.deal

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import analytics.EventLogger
import app.callback2.ActionRunnable
import app.callback2.SearchEditorActionListener
import app.callback2.UiTaskRunnable
import androidx.core.content.ContextCompat
import app.deals.list.HomeFragment
import app.intl.OnSingleClickListener

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_SEARCH

class DealSearchActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Filled from the "searchText" extra, or "" when the extra is absent.
     */
    private var searchText = ""
    /**
     * Assigned in initListener when the fragment is created.
     */
    lateinit var mHomeDealFragment: HomeFragment

    override fun initData() {
        setContentView(R.layout.activity_search_deal)
    }

    override fun initListener() {

        val type = intent.getIntExtra("activityType", 0)
        val fromType = intent.getIntExtra("type", 0)
        searchText = intent.getStringExtra("searchText") ?: ""

        findViewById<EditText>(R.id.et_back).hint = getString(R.string.update_address_product)

        findViewById<LinearLayout>(R.id.ll_back).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_ffffff
            )
        )
        findViewById<EditText>(R.id.et_back).setBackgroundResource(R.drawable.common_search_bg)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.common_search_back_ic)

        //增加首页
        mHomeDealFragment = HomeFragment.newInstance(DEAL_FM_REGION_DEAL_SEARCH)
        // Replaces whatever fragment is currently in fl_container.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, mHomeDealFragment).commit()

    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // The clear icon starts hidden; the text watcher below shows it as soon as the field has
        // text.
        findViewById<ImageView>(R.id.iv_clear_search).setOnClickListener(this)
        //一进来输入框不显示清空图标
        findViewById<ImageView>(R.id.iv_clear_search).visibility = View.GONE
        //监听输入框变化
        findViewById<EditText>(R.id.et_back).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every change, including setText calls from onDataLoaded and the clear
            // button, so prefilled text shows the icon and clearing hides it.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_clear_search).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_clear_search).visibility = View.VISIBLE
                }
            }
        })
        findViewById<EditText>(R.id.et_back).setOnEditorActionListener (SearchEditorActionListener(this))
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()

            findViewById<ImageView>(R.id.iv_clear_search) -> {
                // Setting "" triggers afterTextChanged, which hides the clear icon.
                findViewById<EditText>(R.id.et_back).setText("")
                //重新弹出键盘
                showKeyboard(findViewById(R.id.et_back),true)
            }
        }
    }

    override fun onDataLoaded() {
        // Empty search text posts ActionRunnable to the field. Otherwise the text is set first and
        // then UiTaskRunnable is posted, and both run later on the UI thread.
        if (TextUtils.isEmpty(searchText))findViewById<EditText>(R.id.et_back)?.post(ActionRunnable(this))
        else{
            findViewById<EditText>(R.id.et_back).setText(searchText)
            findViewById<EditText>(R.id.et_back)?.post(UiTaskRunnable(this))
        }
        // The event is logged on every call, whichever branch ran.
        EventLogger.instance.logEvent(this, "deal_list_region_search")
    }

    companion object {
        private val DEFAULT_TYPE = 0
    }

}
