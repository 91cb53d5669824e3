/*
 * Shows a user's public profile as a list of social platforms, with only their filled-in
 * properties. onDataLoaded asks LeaderInfoPresenter for the data, and setLeaderInfo filters it
 * before handing it to a SocialInfoAdapter. An empty state in LoadingFrameLayout2 takes the list's
 * place when nothing is left to show.
 */
package com.valrenor.shopsave.activity.mine.team

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intl.OnSingleClickListener
import app.social.SocialInfoAdapter
import app.user.LeaderInfoPresenter
import app.user.LeaderInfoView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Property
import com.valrenor.shopsave.bean.UserPublicBean
import com.valrenor.shopsave.bean.UserSocial
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2

class SuperiorInfoActivity : BaseActivity(), OnSingleClickListener,
  LeaderInfoView {
    private val superiorInfoPresenter=LeaderInfoPresenter(this,this)
    override fun onViewReady() {
          findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        superiorInfoPresenter.loadLeaderInfo()
    }

    override fun initData() {
        setContentView(R.layout.activity_superior_info)
    }

    override fun initListener() {
        // Only the empty-state image is set here. setLeaderInfo supplies the text with each
        // showEmpty call.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setNullImg(R.drawable.ic_empty_state)
    }

    override fun showLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    /**
     * Any failed request closes the screen after the toast, so no retry is offered here.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        showToast(msg)
        finish()
    }


    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun setLeaderInfo(userPublicBean: UserPublicBean?) {
        // A null bean, a null list and an empty list all show the same empty-state message, and
        // the title is left unchanged.
        if(null==userPublicBean||null==userPublicBean.userSocialList||userPublicBean.userSocialList.isEmpty())
        {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.supervisor_not_yet_protected_by_red_packets_get_protection_now))
            return
        }
        findViewById<TextView>(R.id.tv_back).text=userPublicBean.userName
        val socials= arrayListOf<UserSocial>()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        for (social in userPublicBean.userSocialList) {
           val properties= arrayListOf<Property>()
            // Properties with a null or empty value are dropped, and the kept ones are copied into
            // new Property objects. For example, a platform with values "" and "x" keeps one
            // property. A platform with "" and null keeps none and is left out by the check below.
            for (property in social.properties) {
                if(property.propertiesValue.isNullOrEmpty())
                {
                   continue
                }
                else
                {
                    properties.add(Property(property.certFlag,property.certType,property.propertiesId,property.propertiesName,property.propertiesValue,property.andriodNotifyParam))
                }
            }
            if(properties.isNotEmpty())
            {
                socials.add(UserSocial(social.openStatus,social.platImage,social.platName,properties,social.socialPlatformsId))
            }

        }
        // When every platform lacks values, the user_disabled text is shown, which differs from
        // the empty-list message above.
        if(socials.isEmpty())
        {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.user_disabled))
            return
        }
        findViewById<RecyclerView>(R.id.rv).adapter = SocialInfoAdapter(this).apply { addAll(socials) }
    }
}
