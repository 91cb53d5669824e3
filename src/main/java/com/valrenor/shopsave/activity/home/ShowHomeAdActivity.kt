package com.valrenor.shopsave.activity.home

import android.view.View
import android.widget.ImageView
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import app.network.GsonUtils
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import d3.h_2
import d3.u_2
import q2.b_2
import t2.c_2
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * Shows one image from the "data" extra; tapping it follows its jump, and the close button simply
 * finishes.
 */
class ShowHomeAdActivity : BaseActivity(), OnSingleClickListener {

    private var contentData: ContentData? = null
    private var exposureBean: ExposureBean? = null

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_ad).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        // 10 dp in pixels for this screen, e.g. 30 px at density 3.
        val radius =  DensityUtil.dp2px(this, 10f)
        // contentData!! throws if the "data" extra was missing or did not parse.
        b_2.e(this)
            .n(getImageUrl(contentData!!.img, this))
            .y(c_2(h_2(), u_2(radius)), true)
            .n(R.drawable.common_bg)
            .i(R.drawable.common_bg)
            .H(findViewById(R.id.iv_ad))
    }

    override fun initListener() {
        val data = intent.getStringExtra("data")
        exposureBean = intent.getParcelableExtra("exposureBean")
        contentData = GsonUtils.get().fromJson(data, ContentData::class.java)
    }

    override fun initData() {
        setContentView(R.layout.act_show_ad)
    }

    override fun onClick(v: View?) {
        OnSingleClickListener.SingleClickDispatch.dispatch(this, v)
    }

    override fun onSingleClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_close)->{
                finish()
            }
            findViewById<ImageView>(R.id.iv_ad)->{
                // exposureBean is null when the intent carried no "exposureBean" extra.
                JumpHelper.jump(contentData!!.jump, this,
                    exposureBean=exposureBean)
                finish()
            }
        }
    }
}
