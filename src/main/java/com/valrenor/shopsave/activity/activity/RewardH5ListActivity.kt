/*
 * Shows a list of reward activities. It requests the award list from the API, and
 * ActivityAwardCallback passes the response to the presenter, which reports back through the
 * ActivityAwardView methods here. Those methods fill the adapter, toggle the loading overlay or
 * close the screen on error. Results can only be shown once initListener has attached the adapter.
 */
package com.valrenor.shopsave.activity.activity

import app.reward.RewardH5Adapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiServiceFactory
import app.presenter2.ActivityAwardCallback
import app.presenter2.ActivityAwardPresenter
import app.presenter2.ActivityAwardView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.RewardH5Bean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import app.intl.OnSingleClickListener
import app.common.CommonUtils
import app.click.ContextBinder

class RewardH5ListActivity : BaseActivity(), OnSingleClickListener, ActivityAwardView {
    lateinit var rewardAdapter: RewardH5Adapter
    val presenter = ActivityAwardPresenter(this, this)

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        // The request path gets query params appended from the presenter's context before the
        // service call is built.
        val observable = ApiServiceFactory.getService(presenter.context)
            .getRewardH5List(CommonUtils.appendQueryParams(presenter.context, "dict/getActivityAward"))
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(ActivityAwardCallback(presenter, presenter.context))
    }

    override fun initListener() {
        // tv_back serves as the title label showing the reward activities string, while the back
        // action is wired on iv_back.
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.reward_activities)
        // onActivityAwardResult reads this lateinit adapter; reading it before this assignment
        // throws UninitializedPropertyAccessException.
        rewardAdapter = RewardH5Adapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = rewardAdapter
    }

    override fun initData() {
        // The layout must be set here before any findViewById call in the other methods can find
        // its views.
        setContentView(R.layout.activity_reward_h5_list)
    }

    override fun onActivityAwardResult(data: List<*>) {
        // A null or empty result returns early, so the items already shown stay in place.
        if (data.isNullOrEmpty()) return
        rewardAdapter.clearItems()
        rewardAdapter.addAll(data as List<RewardH5Bean>)
    }

    override fun onRequestLoading(apiType: String, isLoading: Boolean) {
        // apiType is not checked, so every request drives the same lfl overlay.
        if (isLoading) {
            findViewById<LoadingFrameLayout>(R.id.lfl).showLoading()
        } else {
            findViewById<LoadingFrameLayout>(R.id.lfl).hide(false)
        }
    }

    override fun onRequestError(apiType: String, code: Int, msg: String) {
        // Any request error closes the screen, whatever its code or message.
        finish()
    }

    override fun onSingleClick(v: View) {
        // Only iv_back is matched, so clicks on other views do nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
        }
    }

}
