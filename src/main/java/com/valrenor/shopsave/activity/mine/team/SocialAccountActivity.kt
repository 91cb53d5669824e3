/*
 * Shows the user's social-platform accounts in an editable list and saves them back. onDataLoaded
 * requests the list from userSocial/getUserSocialList, and showSocialAccounts fills the adapter
 * with it. Pressing save flattens what the adapter holds into one request through savePresenter,
 * and showStatus then closes the screen. The adapter is created in initListener, so initListener
 * must run before a list arrives or save is pressed.
 */
package com.valrenor.shopsave.activity.mine.team

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.SocialAccountListView
import app.account.SocialCallback
import app.account.SocialPresenter
import app.account.StatusMessageView
import app.account.UserSocialCallback
import app.account.UserSocialPresenter
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.click.ContextBinder
import app.social.SocialAccountAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.SociaAccountBean
import com.valrenor.shopsave.bean.UpdataeSocialBean

class SocialAccountActivity : BaseActivity(), OnSingleClickListener,
    SocialAccountListView, StatusMessageView {
    /**
     * Both presenters take this activity as context and as view. Each request below passes
     * presenter.context to the service factory, the query builder and the binder.
     */
    private val socialAccountPresenter = UserSocialPresenter(this, this)
    private val savePresenter = SocialPresenter(this, this)
    /**
     * Reading this lateinit field before initListener assigns it throws
     * UninitializedPropertyAccessException. Both showSocialAccounts and the save click read it.
     */
    private lateinit var mSocialAccountRvAdapter: SocialAccountAdapter
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        val presenter = socialAccountPresenter
        // CommonUtils appends the common query parameters to the endpoint path before the service
        // call is built.
        val observable = ApiServiceFactory.getService(presenter.context)
            .getSocialAccounts(CommonUtils.appendQueryParams(presenter.context, "userSocial/getUserSocialList"))
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(UserSocialCallback(presenter, presenter.context))
    }

    override fun initData() {
        setContentView(R.layout.activity_social_account)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.social_accounts)
        mSocialAccountRvAdapter=SocialAccountAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mSocialAccountRvAdapter
    }

    /**
     * apiType is ignored, so the list fetch and the save share one loading dialog.
     */
    override fun psShowLoading(apiType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {

        showToast(msg)
    }


    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_save)) {
             val list= arrayListOf<UpdataeSocialBean>()
            for (bean in mSocialAccountRvAdapter.items) {
                for (property in bean.properties) {
                   // Every property of every platform becomes one entry, whether filled or not. A
                   // blank or null value is sent as "" with 0 as the third argument, and a filled
                   // one is sent with its value and 1. For example, a platform with one filled and
                   // one blank property yields two entries, flagged 1 and 0.
                   if(property.propertiesValue.isNullOrEmpty())
                   {
                       list.add(UpdataeSocialBean(property.certFlag,property.certType,0,property.propertiesId,property.propertiesName,"",bean.socialPlatformsId))

                   }
                    else
                   {
                       list.add(UpdataeSocialBean(property.certFlag,property.certType,1,property.propertiesId,property.propertiesName,property.propertiesValue,bean.socialPlatformsId))

                   }


                }
            }
            //等完全完成后关闭
            val presenter = savePresenter
            // The whole list goes under the single key userSocialList, even when it is empty.
            val map = mutableMapOf<String, Any>("userSocialList" to list)
            val observable = ApiServiceFactory.getService(presenter.context).postAddOrUpdateUserSocial(map)
            ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                .subscribe(SocialCallback(presenter, presenter.context))
        }
    }
    override fun showSocialAccounts(accounts: List<SociaAccountBean>?) {
        // A null or empty list closes the screen instead of showing an empty list.
        if(null==accounts||accounts.isEmpty())
        {
            finish()
        }
        else{
            mSocialAccountRvAdapter.addAll(accounts)
        }
    }

    override fun showStatus(status: String?) {
        // The status text is not read, so any status, null included, closes the screen.
        finish()
    }
}
