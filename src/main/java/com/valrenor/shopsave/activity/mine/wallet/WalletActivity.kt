/*
 * Shows the signed-in user's wallet, with dollar balances, matching local-currency rows, a
 * two-page pager of revenue and withdrawal records, and a withdraw button. initListener registers
 * with EventBus and builds the pager, and onDataLoaded asks WalletPresenter2 for the user's
 * amounts. showWallet stores the returned WalletBean, which later withdraw taps read. An
 * IntObjectPairTag event carrying 7201 triggers a fresh request. An API error or a null wallet
 * shows a toast and closes the screen.
 */
package com.valrenor.shopsave.activity.mine.wallet

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import app.account.WalletPresenter2
import app.account.WalletView
import app.click.DelayedUiTask
import app.config.AppRuntimeCache
import app.event.IntObjectPairTag
import app.intl.OnSingleClickListener
import app.intl.PriceFormatter

import com.alibaba.fastjson.JSONObject
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.account.CertificationActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.WalletBean

import kotlinx.android.synthetic.main.ac_wallet.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus

import wallet.RevenueRecordFragment
import wallet.WithdrawalRecordFragment

import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.help.isUSD

class WalletActivity : BaseActivity(), OnSingleClickListener, WalletView {

    companion object {
        /**
         * The optional JSON goes under "transferField" and the guide flag under "showGuide", and
         * this class reads back only showGuide (in initListener).
         */
        fun start(context: Context, params: JSONObject? = null, showGuide: Boolean = false) {
            val intent = Intent(context, com.valrenor.shopsave.activity.mine.wallet.WalletActivity::class.java)
            intent.putExtra("transferField", params)
            intent.putExtra("showGuide", showGuide)
            context.startActivity(intent)
        }
    }

    private val presenter: WalletPresenter2 = WalletPresenter2(this, this)

    /**
     * When true, every successful showWallet runs the guide, including refreshes triggered by
     * events, because the guide is built with alwaysShow(true).
     */
    private var showGuide = false

    /**
     * Set only in showWallet, so onSingleClick must check isInitialized before reading it.
     */
    private lateinit var mWalletBean: WalletBean

    /**
     * Both hooks ignore their argument and pass false to the base initActivity.
     */
    override fun setImmersive(isHalfTransparent: Boolean?) {
        super.initActivity(false)
    }

    override fun initActivity(immersive: Boolean) {
        super.initActivity(false)
    }

    override fun initData() {
        setContentView(R.layout.ac_wallet)
    }

    override fun initListener() {
        showGuide = intent.getBooleanExtra("showGuide", false)
        // Paired with the unregister in onDestroy, so the subscriber stays registered only while
        // this activity lives.
        EventBus.getDefault().register(this)
        iv_back.setImageResource(R.mipmap.chevron_left_black)
        consl.post(DelayedUiTask(this))
        // Two fixed pages: revenue records and withdrawal records.
        vp.adapter = WalletPagerAdapter(supportFragmentManager)
        tbl.setupWithViewPager(vp)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_withdraw.setOnClickListener(this)
        ll_value1_2.setOnClickListener(this)
        ll_value12_2.setOnClickListener(this)
        ll_value13_2.setOnClickListener(this)
    }

    override fun onDataLoaded() {
        // Runs on every onDataLoaded call, so each call refetches the amounts.
        presenter.getUserAmountInfo()
        // Only the rows filled with currencySymbol-prefixed amounts in showWallet are hidden for
        // USD, and the "$" rows always stay visible.
        if (isUSD(this)) {
            ll_value1_2.visibility = View.GONE
            ll_value12_2.visibility = View.GONE
            ll_value13_2.visibility = View.GONE
        } else {
            ll_value1_2.visibility = View.VISIBLE
            ll_value12_2.visibility = View.VISIBLE
            ll_value13_2.visibility = View.VISIBLE
        }
    }

    /**
     * Ignores the given status and always hands ACTIVITY_NEED_LOGIN_FINISH to the base check.
     */
    override fun checkLoginState(loginStatus: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the
     * other stays at STARTED. Position 0 is revenue and any other position is withdrawals, and
     * getCount limits positions to 0 and 1.
     */
    inner class WalletPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                RevenueRecordFragment()
            } else {
                WithdrawalRecordFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                getString(R.string.app_revenue_record)
            } else {
                getString(R.string.app_withdrawal_record)
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    /**
     * Any failure, whatever its apiType, shows the message and closes the wallet.
     */
    override fun psShowErrorMsg(apiType: String, errorCode: Int, errorMessage: String) {
        showToast(errorMessage)
        finish()
    }

    /**
     * @Subscribe(threadMode = ThreadMode.MAIN)代表的是订阅这个事件，并运行在主线程，
     * 我们在这个注解的下面方法里面todo去处理我们发送过来的事件
     * 有发布就得接收，所以用eventBusResult拿接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectPairTag) {
        // Any other value is ignored.
        if (eTag.value == 7201) {
            presenter.getUserAmountInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == tv_withdraw) {
            // The withdraw flow runs three gates in order: verification, a loaded wallet, then
            // amount rules. Only a tap that passes all three opens WithdrawActivity.
            val userInfoBean = AppRuntimeCache.getInstance().getUserInfo(this)

            // 验证是否已经认证，可以提现
            var isValid = true
            // canWithdraw turns true only once verification passes. The checks below can clear it
            // again, and only a final true opens WithdrawActivity.
            var canWithdraw = false
            // Verification needs only one channel: emailStatus 0 with phoneStatus 1 passes, while
            // 0 and 0 sends the user to CertificationActivity instead.
            if (userInfoBean.emailStatus != 1 && userInfoBean.phoneStatus != 1) {
                isValid = false
            }
            if (!isValid) {
                val intent = Intent(
                    this,
                    CertificationActivity::class.java
                )
                intent.putExtra("link", "")
                startActivity(intent)
            } else {
                canWithdraw = true
            }
            if (canWithdraw) {
                // A tap before showWallet has stored a wallet does nothing and shows no message.
                if (!::mWalletBean.isInitialized) {
                    canWithdraw = false
                } else if (mWalletBean.withdrawingMoney > 0) {
                    showToast(getString(R.string.app_has_withdrawing_amount))
                    canWithdraw = false
                } else if (mWalletBean.avaibleAmount < mWalletBean.minWithdrawMoney) {
                    // 不满足提现条件
                    showToast(getString(R.string.app_not_meet_the_withdraw_conditions) + " $" + mWalletBean.minWithdrawMoney)
                    canWithdraw = false
                }
            }

            if (canWithdraw) {
                // The available amount is passed as a Double extra under "available".
                val available: Double = (mWalletBean.avaibleAmount)
                val intent = Intent(this, WithdrawActivity::class.java)
                intent.putExtra("available", available)
                startActivity(intent)
            }
        } else if (v == ll_value1_2 || v == ll_value12_2 || v == ll_value13_2) {
            // The local-currency rows only show an explanatory toast.
            showToast(getString(R.string.wallet_balance_hint))
        }
    }

    /**
     * Storing the bean before filling the views is what lets a later withdraw tap pass the
     * isInitialized check. The wallet id is also saved under "walletid" in shared preferences.
     */
    override fun showWallet(walletBean: WalletBean?) {
        if (walletBean == null) {
            showToast(getString(R.string.app_fetch_wallet_failed))
            finish()
            return
        }
        this.mWalletBean = walletBean
        SharedPrefsUtil.put(this, "walletid", walletBean.id)
        tv_value1.text =
            "$" + PriceFormatter.formatPrice(
                this,
                walletBean.balanceAmount,
                true
            )
        tv_value2.text =
            "$" + PriceFormatter.formatPrice(
                this,
                walletBean.avaibleAmount,
                true
            )
        tv_value3.text =
            "$" + PriceFormatter.formatPrice(
                this,
                walletBean.unsettled,
                true
            )
        val currency = AppRuntimeCache.getInstance().getCurrency(this)
        // These rows use the bean's preformatted strings with the cached currency's symbol rather
        // than formatting the numbers here.
        tv_value1_2.text = currency.currencySymbol + walletBean.balanceAmountFormat
        tv_value2_2.text = currency.currencySymbol + walletBean.avaibleAmountFormat
        tv_value3_2.text = currency.currencySymbol + walletBean.unsettledFormat
        // The guide highlights the withdraw button with a rounded rectangle whose radius is 50dp
        // converted to pixels, with zero padding.
        if (showGuide) {
            NewbieGuide.with(this)
                .setLabel("2")
                .addGuidePage(
                    GuidePage
                        .newInstance()
                        .addHighLightWithOptions(
                            tv_withdraw,
                            HighLight.Shape.ROUND_RECTANGLE,
                            AppRuntimeCache.getInstance().getPixelsForDp(this, 50f),
                            0,
                            HighlightOptions.Builder().build()
                        )
                        .setLayoutRes(R.layout.guide_wallet_iknow)
                )
                .alwaysShow(true)
                .show()
        }
    }
}
