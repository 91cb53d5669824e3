/*
 * Toggles the debug floating window. Opening this screen hides the window if it is already
 * showing. Otherwise it shows the window through FloatWindowManager and then closes itself,
 * requesting overlay permission first when that is needed.
 */
package com.valrenor.shopsave.test

import android.widget.ImageView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseApplication
import app.debug.FloatWindowManager
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.lzf.easyfloat.permission.PermissionUtils
import com.valrenor.shopsave.utils.help.setSingleClickListener

class Test2Activity : BaseActivity() {


    override fun initData() {
        setContentView(R.layout.activity_test2)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
    }

    override fun onDataLoaded() {
        // When the window was already up, the activity only dismisses it and stays open on its own
        // layout.
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.dismissAppFloat()
        } else {
            // EasyFloat is initialised with the application object each time the window is about
            // to be shown, before the permission check.
            EasyFloat.init(BaseApplication.INSTANCE, true)
            if (PermissionUtils.checkPermission(this)) {
                FloatWindowManager.showFloatWindow(this)
                finish()
            } else {
                // Without permission a request is started, and its callback then shows the window
                // and finishes, just like the granted branch.
                PermissionUtils.requestPermission(this,object : OnPermissionResult {
                    override fun permissionResult(isOpen: Boolean) {
                        FloatWindowManager.showFloatWindow(this@Test2Activity)
                        finish()
                    }
                })
            }

        }

    }

    override fun initListener() {}


}
