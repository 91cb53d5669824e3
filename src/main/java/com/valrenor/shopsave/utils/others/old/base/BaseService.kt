/*
 * Keeps the shared ActivityStack services list in step with service lifetimes: each service adds
 * itself in onCreate and removes itself before its superclass is destroyed.
 */
package com.valrenor.shopsave.utils.others.old.base

import android.annotation.SuppressLint
import android.app.Service
import app.activity.stack.ActivityStack

@SuppressLint("ShowToast")
abstract class BaseService : Service() {

    override fun onCreate() {
        super.onCreate()
        ActivityStack.getInstance().services.let {
            it.add(this)
        }
    }
    override fun onDestroy() {
        ActivityStack.getInstance().services.let {
            it.remove(this)
        }
        super.onDestroy()
    }

}
