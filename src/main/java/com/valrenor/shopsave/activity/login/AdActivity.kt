/*
 * Shows a full-screen start-up ad built from the JSON in the "data" extra, then leaves after a
 * countdown, a tap on the skip label or a tap on the image. initListener parses the extra, loads
 * the image and builds the timer; onDataLoaded starts it, and every exit path cancels it before
 * finishing. When "type" is 1, leaving also opens MainActivity with a slide-up transition, and
 * only a tap on the image passes the raw ad JSON to it.
 */
package com.valrenor.shopsave.activity.login

import android.os.CountDownTimer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.StartAdBean
import com.gyf.immersionbar.BarHide
import app.network.GsonProvider
import kotlinx.android.synthetic.main.activity_ad.*
import com.bumptech.glide.Glide

@Deprecated("")
class AdActivity : BaseActivity() {
    /**
     * Read from the "type" extra with 1 as default; only 1 leads on to MainActivity, any other
     * value just closes this screen.
     */
    var type = 1

    /**
     * Assigned in initListener, so the click handlers, onDataLoaded and onDestroy all rely on
     * initListener having run first.
     */
    lateinit var mCountDownTimer: CountDownTimer
    var adData = ""
    private var adBean: StartAdBean? = null

    override fun onViewReady() {
        tv_reciprocal.setSingleClickListener {
            skipAd(this)
        }
        iv_img.setSingleClickListener {
            mCountDownTimer.cancel()
            if (type == 1) {
                MainActivity.start(this, adData = adData)
                overridePendingTransition(R.anim.activity_up, R.anim.activity_stay)
            }
            finish()
        }
    }

    override fun onDataLoaded() {
        mCountDownTimer.start()
    }

    override fun initListener() {
        type = intent.getIntExtra("type", 1)
        adData = intent.getStringExtra("data") ?: ""
        adBean = GsonProvider.INSTANCE.fromJson(adData, StartAdBean::class.java)
        Glide.with(this)
            .load(adBean!!.image)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(iv_img)
        // The ad's showTime is in seconds and is turned into milliseconds, for example showTime 5
        // gives a 5000 ms countdown ticking each 1000 ms.
        mCountDownTimer = AdCountDownTimer(adBean!!.showTime * 1000L)
    }

    override fun initData() {
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init()
        setContentView(R.layout.activity_ad)
    }

    override fun checkLoginState(state: Int) {
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
    }

    /**
     * The defaults give three seconds with one-second ticks; running out exits the same way as the
     * skip label.
     */
    inner class AdCountDownTimer(millisInFuture: Long = 3000L, countDownInterval: Long = 1000L) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            skipAd(this@AdActivity)
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_reciprocal.text = getString(R.string.ignore_seconds)
        }
    }

    // Stops the countdown and, for type 1, moves on to the main screen before closing.
    private fun skipAd(activity: AdActivity) {
        activity.mCountDownTimer.cancel()
        if (activity.type == 1) {
            MainActivity.start(activity)
            activity.overridePendingTransition(R.anim.activity_up, R.anim.activity_stay)
        }
        activity.finish()
    }

}
