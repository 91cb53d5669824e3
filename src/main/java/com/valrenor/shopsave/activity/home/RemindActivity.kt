/*
 * Shows a full-screen image chosen by the saved language code, and closes itself when the image is
 * tapped or five seconds after the screen becomes visible. onDataLoaded stores a preference marker
 * and sets the image, and the onResume/onPause pair ties the timer to visibility.
 */
package com.valrenor.shopsave.activity.home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import unnamed.SharedPrefsUtil

@Deprecated("")
class RemindActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Bound to the main looper so that finish runs on the UI thread; the same handler has to post
     * and remove the callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Closes the screen once the delay posted in onResume has passed
    private val finishAction: Runnable = Runnable { finish() }
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_ad).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        SharedPrefsUtil.putNotEmpty(this, "30event_remind_holin", "30event_remind_holin")
        // Only ES and PT get their own images; every other code, unknown ones included, falls back
        // to the English drawable.
        val resId = when (SharedPrefsUtil.getLanguage(this).code) {
            "ES" -> R.drawable.es_holin_img
            "RU" -> R.drawable.en_holin_img
            "PT" -> R.drawable.br_holin_img
            "EN" -> R.drawable.en_holin_img
            else -> R.drawable.en_holin_img
        }
        findViewById<ImageView>(R.id.iv_ad).setImageResource(resId)
    }

    override fun initData() {
        setContentView(R.layout.act_holin_ad)
    }

    override fun initListener() {

    }
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onPause() {
        super.onPause()
        // Dropping the pending callback here means that each return to the screen restarts the
        // full 5000 ms countdown from onResume.
        mainHandler.removeCallbacks(finishAction)
    }

    override fun onResume() {
        super.onResume()
        mainHandler.postDelayed(finishAction, 5 * 1000L)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_ad) -> {
                finish()
            }
        }
    }
}
