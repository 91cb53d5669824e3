/*
 * Shows one promotional image described by a JSON "data" extra, and lets the user either dismiss
 * it or follow its jump target. initListener parses the extras into contentData and exposureBean.
 * onDataLoaded loads the image with Glide, and onSingleClick either closes the screen or jumps and
 * then closes it. Both onDataLoaded and the ad click dereference contentData with !!, so
 * initListener must already have run and produced a non-null result, or these calls throw.
 */
package com.valrenor.shopsave.activity.home

import android.view.View
import android.widget.ImageView
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import app.network.GsonProvider
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.utils.help.getImageUrl

class ShowHomeAdActivity : BaseActivity(), OnSingleClickListener {

    private var contentData: ContentData? = null
    private var exposureBean: ExposureBean? = null

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_ad).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        val radius =  DensityUtil.dp2px(this, 10f)
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap;
        // the same common_bg drawable is shown while the image loads and when loading fails.
        Glide.with(this)
            .load(getImageUrl(contentData!!.img, this))
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .placeholder(R.drawable.common_bg)
            .error(R.drawable.common_bg)
            .into(findViewById(R.id.iv_ad))
    }

    override fun initListener() {
        val data = intent.getStringExtra("data")
        // Can be null when the extra is absent; it is passed unchanged to the jump so that the
        // click is tied to the originating exposure.
        exposureBean = intent.getParcelableExtra("exposureBean")
        contentData = GsonProvider.INSTANCE.fromJson(data, ContentData::class.java)
    }

    override fun initData() {
        setContentView(R.layout.act_show_ad)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_close)->{
                finish()
            }
            findViewById<ImageView>(R.id.iv_ad)->{
                JumpHelper.jump(contentData!!.jump, this,
                    exposureBean=exposureBean)
                // Closes after the jump whatever the jump returns.
                finish()
            }
        }
    }
}
