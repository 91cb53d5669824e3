/*
 * Shows a static page of three rows, each of which opens an in-app web page. initData sets the
 * layout, initListener labels the back text and the three included rows, and onViewReady routes
 * their clicks to onSingleClick. Each row builds a ShowH5Activity intent from a path that
 * H5DomainHolder turns into a URL, with empty title and content, sharing disabled and no
 * transferField.
 */
package com.valrenor.shopsave.activity.self

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.intl.OnSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseActivity
import deeplink.H5DomainHolder
import java.io.Serializable

class SelfClauseActivity : BaseActivity(), OnSingleClickListener {
    /**
     * The page loads nothing; all of its content comes from string resources.
     */
    override fun onDataLoaded() {}

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // The click target is the whole included row, not only its title text.
        findViewById<View>(R.id.include_1).setOnClickListener(this)
        findViewById<View>(R.id.include_2).setOnClickListener(this)
        findViewById<View>(R.id.include_3).setOnClickListener(this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.account)
        // Each include reuses the same row layout, so tv_title is looked up inside its include; a
        // lookup on the activity would find the same id in several rows.
        findViewById<View>(R.id.include_1)
            .findViewById<TextView>(R.id.tv_title)
            .text = getString(R.string.aboutus)
        findViewById<View>(R.id.include_2)
            .findViewById<TextView>(R.id.tv_title)
            .text = getString(R.string.dealagreement)
        findViewById<View>(R.id.include_3)
            .findViewById<TextView>(R.id.tv_title)
            .text = getString(R.string.secretprotocol)
    }

    override fun initData() {
        setContentView(R.layout.activity_clause)
    }

    override fun onSingleClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.include_1 -> {
                // The three branches differ only in the H5 path. shareLink simply mirrors link
                // while canShare is false.
                val link =
                    H5DomainHolder.getInstance().buildH5Url("/h5/userAgreement")
                val content = ""
                val shareLink = link
                val transferField: Serializable? = null

                // Inside apply, this refers to the Intent being built, so startActivity(this)
                // launches it through the activity's own startActivity.
                Intent(this, ShowH5Activity::class.java).apply {
                    putExtra("title", content)
                    putExtra("link", link)
                    putExtra("shareLink", shareLink)
                    putExtra("content", content)
                    putExtra("canShare", false)
                    putExtra("transferField", transferField)
                    putExtra(
                        "activityNeedStartMain",
                        false,
                    )
                    // regionType 0 and activityNeedStartMain false are fixed for all three rows.
                    putExtra("regionType", 0)
                    startActivity(
                        this,
                    )
                }
            }

            R.id.include_2 -> {
                val link =
                    H5DomainHolder.getInstance().buildH5Url("/h5/dealAagreement")
                val content = ""
                val shareLink = link
                val transferField: Serializable? = null

                Intent(this, ShowH5Activity::class.java).apply {
                    putExtra("title", content)
                    putExtra("link", link)
                    putExtra("shareLink", shareLink)
                    putExtra("content", content)
                    putExtra("canShare", false)
                    putExtra("transferField", transferField)
                    putExtra(
                        "activityNeedStartMain",
                        false,
                    )
                    putExtra("regionType", 0)
                    startActivity(
                        this,
                    )
                }
            }

            R.id.include_3 -> {
                val link =
                    H5DomainHolder.getInstance().buildH5Url("/h5/secretAgreement")
                val content = ""
                val shareLink = link
                val transferField: Serializable? = null

                Intent(this, ShowH5Activity::class.java).apply {
                    putExtra("title", content)
                    putExtra("link", link)
                    putExtra("shareLink", shareLink)
                    putExtra("content", content)
                    putExtra("canShare", false)
                    putExtra("transferField", transferField)
                    putExtra(
                        "activityNeedStartMain",
                        false,
                    )
                    putExtra("regionType", 0)
                    startActivity(
                        this,
                    )
                }
            }
        }
    }

    companion object
}
