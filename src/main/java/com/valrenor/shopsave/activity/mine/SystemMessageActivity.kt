/*
 * Shows a fixed system-message screen with a title and a back button, and loads no data. The
 * layout is set in initData, the title in initListener and the back listener in onViewReady.
 * checkLoginState ignores its code and always passes ACTIVITY_NEED_LOGIN_FINISH to the base class.
 */
package com.valrenor.shopsave.activity.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

class SystemMessageActivity : BaseActivity(), OnSingleClickListener {

    override fun initData() {
        setContentView(R.layout.activity_system_message)
    }


    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.system_message)
    }


    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }


    override fun onDataLoaded() {
    }

    override fun checkLoginState(code: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }


    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }
    override fun onSingleClick(view: View) {
        when(view) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
        }
    }

}
