/*
 * Lists the languages available for the user's stored country and lets the user switch language.
 * initListener creates the adapter and requests the list with the stored country's isoCode2.
 * showLanguages fills the list, marks the stored language and records its code in selectedCode.
 * Tapping a different language opens a confirm dialog, and showLocalConfigUpdate then sets the new
 * locale on the resources configuration, saves it, opens MainActivity and closes this screen. Any
 * reported error closes the screen.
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
import app.account.LanguageListObserver
import app.account.LanguageListView
import app.account.LanguagePresenter
import app.account.LocalConfigUpdateView
import app.account.ProfilePresenter
import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.setting.dialog.LanguageClickListener
import app.setting.dialog.NoOpClickListener
import app.social.LanguageAdapter
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import unnamed.SharedPrefsUtil
import java.util.Locale

/**
 * 语言设置
 */
class LanguageActivity : BaseActivity(),OnSingleClickListener, LanguageListView,
    LocalConfigUpdateView {
    /**
     * initListener hands this presenter to LanguageListObserver along with the language request.
     */
    val languagePresenter =  ProfilePresenter(this,this)

    val localConfigPresenter =  LanguagePresenter(this,this)

    /**
     * Created in initListener, before onViewReady sets its click listener.
     */
    lateinit var languageAdapter: LanguageAdapter

    /**
     * Stays empty until a listed item matches the stored language, and while it is empty every tap
     * prompts.
     */
    var selectedCode = ""


    /**
     * Empty, because the list request starts in initListener.
     */
    override fun onDataLoaded() {

    }

    /**
     * Always checks with ACTIVITY_NEED_LOGIN_FINISH, whatever type is passed.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Here the list request uses the inline loader and every other request uses the dialog,
        // the reverse of CurrencyActivity, where only the update request is inline.
        if (apiType == "country/getLanguageByCountry") {
            val loadingFrameLayout = findViewById<LoadingFrameLayout>(R.id.lfl)
            if (isLoading) {
                loadingFrameLayout.showLoading()
            } else {
                loadingFrameLayout.hide(false)
            }
        } else {
            showLoadingDialogWithDefaults(isLoading)
        }
    }

    /**
     * Any failed request shows its message and closes the screen.
     */
    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
        finish()
    }

    override fun showLanguages(languages: MutableList<Language>?) {
        // A null or empty list shows the generic def_str text and closes the screen.
        if (languages.isNullOrEmpty()) {
            showToast(getString(R.string.def_str))
            finish()
            return
        }
        // Cleared first, so a repeated response replaces the items rather than appending to them.
        languageAdapter.clearItems()
        val language = SharedPrefsUtil.getLanguage(this)
        // Marks every item whose code equals the stored language code and records that code in
        // selectedCode.
        languages.forEach{
            if (it.code == language.code) {
                it.isSelected = true
                selectedCode = language.code
            }
        }
        languageAdapter.addAll(languages)
    }


    override fun showLocalConfigUpdate(localConfigBean: LocalConfigurationBean?) {
        // If the bean or its language is missing, nothing happens and the screen stays open.
        if (localConfigBean == null || localConfigBean.language == null) {
            return
        }
        // 设置语言
        val configuration = this.resources.configuration
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale; for
        // example, code EN gives language en.
        configuration.setLocale(Locale(localConfigBean.language.code.lowercase(Locale.ROOT)))
        selectedCode = localConfigBean.language.code
        createConfigurationContext(configuration)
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
        languageAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<Language> {
            override fun onItemClick(position: Int, item: Language) {
                // Only a different code prompts. The dialog names the language by item.name, and
                // its positive button gets a LanguageClickListener holding this activity and the
                // item.
                if (selectedCode != item.code) {

                    showAlertDialog(
                        getString(R.string.tips),
                        getString(R.string.update_language_to) + " " + item.name + "?",
                        getString(R.string.yes),
                        getString(R.string.remain),
                        LanguageClickListener(this@LanguageActivity, item),
                        NoOpClickListener.instance, false
                    )
                }
            }
        })
    }
    override fun initListener() {
        val tvTitle = findViewById<TextView>(R.id.tv_back)
        tvTitle.text = getString(R.string.select_language_title)
        // Relies on the layout set in initData; this screen's RecyclerView id is rl.
        findViewById<RecyclerView>(R.id.rl).layoutManager = LinearLayoutManager(this)
        languageAdapter = LanguageAdapter()
        findViewById<RecyclerView>(R.id.rl).adapter = languageAdapter
        // 按当前国家请求语言列表
        val presenter = languagePresenter
        // The only parameter is the stored country's isoCode2, passed with the endpoint path to
        // CommonUtils.appendQueryParams.
        val params = mutableMapOf("countryCode" to SharedPrefsUtil.getCountry(this).isoCode2)
        ContextBinder.bindContext(
            presenter.context,
            "context",
            presenter.context,
            ApiServiceFactory.getService(presenter.context).getLanguages(
                CommonUtils.appendQueryParams(presenter.context, "country/getLanguageByCountry", params)
            )
        ).subscribe(LanguageListObserver(presenter, presenter.context))
    }

    override fun initData() {
        // Sets the layout that initListener and onViewReady look up views in.
        setContentView(R.layout.activity_language)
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
