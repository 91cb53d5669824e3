/*
 * Shows the currencies offered for the user's stored language and lets the user switch to a
 * different one. initData sets the layout, creates the adapter and starts the currency request
 * with the stored language code. showCurrencies fills the list, marks the stored currency and
 * records its code in selectedCode. Tapping any other currency opens a confirm dialog, and
 * showLocalConfigUpdate then saves the new settings, opens MainActivity and closes this screen.
 * Any error reported through psShowErrorMsg also closes the screen.
 */
package com.valrenor.shopsave.activity.mine.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import adapter.base.BaseListAdapter
import app.account.CurrencyByLanguageCallback
import app.account.CurrencyByLanguagePresenter
import app.account.CurrencyListView
import app.account.LanguagePresenter
import app.account.LocalConfigUpdateView
import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.setting.dialog.CurrencyClickListener
import app.setting.dialog.NoOpClickListener
import app.social.CurrencyAdapter
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import unnamed.SharedPrefsUtil

/**
 * 货币
 */
class CurrencyActivity : BaseActivity(),OnSingleClickListener, CurrencyListView,
    LocalConfigUpdateView {

    /**
     * Built with this activity as both arguments; initData hands it to CurrencyByLanguageCallback
     * along with the currency request.
     */
    val currencyPresenter =  CurrencyByLanguagePresenter(this,this)

    val localConfigPresenter =  LanguagePresenter(this,this)

    /**
     * Assigned in initData. onViewReady and showCurrencies read it, so initData must run first or
     * the lateinit read throws.
     */
    lateinit var currencyAdapter: CurrencyAdapter

    /**
     * Code of the currency shown as current. It stays empty when no listed item matches the stored
     * currency, and then every tap opens the confirm dialog.
     */
    var selectedCode: String = ""

    /**
     * Ignores the requested type and always checks with ACTIVITY_NEED_LOGIN_FINISH.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Only the currency update request uses the inline loader on lfl, and it returns early.
        // Every other request, including the list load, uses the loading dialog.
        if (apiType == "country/updateUserLanguageOrCurrency") {
            val loadingFrameLayout = findViewById<LoadingFrameLayout>(R.id.lfl)
            if (isLoading) {
                loadingFrameLayout.showLoading()
            } else {
                loadingFrameLayout.hide(false)
            }
            return
        }
        showLoadingDialogWithDefaults(isLoading)
    }

    /**
     * Any failed request, whether the list load or the update, shows its message and closes the
     * screen.
     */
    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
        finish()
    }

    override fun showCurrencies(currencies: MutableList<Currency>?) {
        // A null or empty list shows the generic def_str text and closes the screen instead of
        // showing an empty list.
        if (currencies.isNullOrEmpty()) {
            showToast(getString(R.string.def_str))
            finish()
            return
        }
        // The list is cleared first, so a repeated response replaces the items rather than
        // appending to them.
        currencyAdapter.clearItems()
        val currency = SharedPrefsUtil.getCurrency(this)
        // Marks every item whose code equals the stored currency code. For example, a stored code
        // B with the list [A, B] marks B and sets selectedCode to B; if the code appears twice,
        // both items are marked.
        currencies.forEach{
            if (it.code == currency.code) {
                it.isSelected = true
                selectedCode = it.code
            }
        }
        currencyAdapter.addAll(currencies)
    }

    override fun showLocalConfigUpdate(localConfigBean: LocalConfigurationBean?) {
        // If the bean or its currency is missing, nothing happens and the screen stays open.
        if (localConfigBean == null || localConfigBean.currency == null) {
            return
        }
        selectedCode = localConfigBean.currency.code
        // 修改语言
        InternationalHelper.saveLocale(this,localConfigBean.country,localConfigBean.currency,localConfigBean.language)
        // 打开首页
        MainActivity.start(
            this,
            5
        )
        // Closes this screen once MainActivity has been started.
        finish()
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // A tap on the already selected code does nothing. Any other code opens a dialog: the
        // positive button gets a CurrencyClickListener holding this activity and the tapped item,
        // and the negative button gets NoOpClickListener.instance.
        currencyAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<Currency> {
            override fun onItemClick(position: Int, item: Currency) {
                if (selectedCode != item.code) {
                    showAlertDialog(
                        getString(R.string.currency),
                        getString(R.string.update_currency_to) + " " + item.code + "?",
                        getString(R.string.yes),
                        getString(R.string.remain),
                        CurrencyClickListener(this@CurrencyActivity, item),
                        NoOpClickListener.instance,
                        false
                    )
                }
            }
        })
    }
    override fun initListener() {
        // Relies on the layout that initData has already set.
        var tvTitle = findViewById<TextView>(R.id.tv_back)
        tvTitle.text = getString(R.string.currency)
    }

    override fun initData() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_currency)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        currencyAdapter = CurrencyAdapter(this)
        findViewById<RecyclerView>(R.id.rv).adapter = currencyAdapter
        // 按当前语言请求货币列表
        val presenter = currencyPresenter
        // The only parameter is the stored language code, passed with the endpoint path to
        // CommonUtils.appendQueryParams.
        val params = mutableMapOf("languageCode" to SharedPrefsUtil.getLanguage(this).code)
        // The wrapped request is subscribed at once, and its result is handed to
        // CurrencyByLanguageCallback together with the presenter.
        ContextBinder.bindContext(
            presenter.context,
            "context",
            presenter.context,
            ApiServiceFactory.getService(presenter.context).getCurrencies(
                CommonUtils.appendQueryParams(presenter.context, "country/getCurrencyByLanguage", params)
            )
        ).subscribe(CurrencyByLanguageCallback(presenter, presenter.context))
    }

    /**
     * Empty, because the list request already starts in initData.
     */
    override fun onDataLoaded() {

    }

    override fun onClick(v: View?) {
        // Explicitly calls the OnSingleClickListener default implementation; the handling for each
        // view lives in onSingleClick.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // Only the back button is handled, by comparing it with a fresh lookup of iv_back.
        if(v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }


}
