/*
 * Shows a camera QR scanner driven by a CaptureHelper, then toasts the decoded text and closes.
 * The helper is created in onDataLoaded, and onResume, onPause, onDestroy and onTouchEvent all
 * forward to it, so the base class must call onDataLoaded before any of them, or reading the
 * lateinit field throws.
 */
package com.valrenor.shopsave.activity.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.valrenor.shopsave.ACTIVITY_NEED_NOT_CHECK_CLIPBOARD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.device.ShockUtil
import app.intl.OnSingleClickListener
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback

import kotlinx.android.synthetic.main.activity_scanner.*

import pub.devrel.easypermissions.EasyPermissions

class ScanerActivity : BaseActivity(), OnCaptureCallback, OnSingleClickListener {
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, ScanerActivity::class.java))
        }
    }

    override fun initData() {
        immersionBar
            .statusBarDarkFont(false)
            .init()
        // The synthetic view properties used in initListener and onDataLoaded resolve against this
        // layout, so they work only after this call.
        setContentView(R.layout.activity_scanner)
    }

    override fun checkLoginState(optional: Int) {
        // The optional argument is ignored; this screen always asks the base check for the
        // clipboard-skip flag (16) alone.
        super.checkLoginState(ACTIVITY_NEED_NOT_CHECK_CLIPBOARD)
    }

    override fun initListener() {
        iv_back.setBackgroundColor(resources.getColor(R.color.cn))
        iv_back.setImageResource(R.drawable.svg_back_white_left)
        tv_back.text = getString(R.string.qr_code)
        tv_back.setTextColor(ContextCompat.getColor(this, R.color.c2))
        iv_fun1.visibility = View.GONE
        iv_fun2.visibility = View.GONE
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
    }

    private lateinit var captureHelper: CaptureHelper

    override fun onDataLoaded() {
        captureHelper = CaptureHelper(this, surfaceView, viewfinderView)
        captureHelper.setOnCaptureCallback(this)
        captureHelper.vibrate(true).fullScreenScan(false) //关闭全屏扫码
            .supportVerticalCode(true)//支持扫描竖向二维码
        captureHelper.onCreate()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions with this activity as receiver lets it dispatch grant and
        // denial callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onResume() {
        super.onResume()
        captureHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureHelper.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The helper takes a non-null event, so null events skip it but still reach super.
        if (event != null) {
            captureHelper.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    override fun onResultCallback(result: String?): Boolean {
        // The null check gives showToast a non-null String; an empty result such as "" falls to
        // the failure toast, and both branches finish the screen.
        if (result != null && !TextUtils.isEmpty(result)) {
            ShockUtil.Vibrate(this, 100)
            showToast(result)
            finish()
            return true

        } else {
            showToast(getString(R.string.qr_code_recognition_failed))
            finish()
            return true
        }
    }
}
