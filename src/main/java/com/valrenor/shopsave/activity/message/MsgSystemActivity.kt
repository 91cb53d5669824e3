/*
 * Shows a placeholder system-message screen whose title comes from the "title" intent extra. When
 * data is requested it goes straight to the empty state without any request; the list gets a
 * layout manager but no adapter, load-more finishes at once and no refresh listener is set.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MsgSystemActivity : BaseActivity(), OnSingleClickListener {

    /**
     * The mode passed in is ignored; ACTIVITY_NEED_LOGIN_FINISH is always used.
     */
    override fun checkLoginState(mode: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun initData() {
        setContentView(R.layout.activity_msg_system)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<SmartRefreshLayout>(R.id.srfl).apply {
            setEnableRefresh(true)
            // The listener only ends the load at once; the error click handler below does nothing.
            setOnLoadMoreListener { it.finishLoadMore() }
        }

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { }
    }

    override fun initListener() {

        // getStringExtra returns null when the extra is absent, which leaves the title text empty.
        findViewById<TextView>(R.id.tv_back).text = intent.getStringExtra(
            "title"
        )

        // No adapter is attached, so the list never shows rows.
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@MsgSystemActivity)
        }
    }

    override fun onDataLoaded() {
        // No request is made; this always shows the empty state with the R.string.banner_no_link
        // text.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    companion object {
        private const val defaultType = 0
    }

}
