/*
 * Lets the user create or edit a shipping address on one of three country-specific form fragments.
 * initListener either loads an existing address by shipId through detailPresenter or requests a
 * default one from "ship/init". The results arrive in onShipLoaded or onShipInit, which store the
 * address, record its country as originCountry and call switchCountryFragment. The shared address
 * object is what the fragments edit. EventBus tag 7900, sent after a country, province or city is
 * chosen, writes into that object and then posts 7901 so the fragments refresh. The back key and
 * the back icon both go through confirmExit.
 */
package com.valrenor.shopsave.activity.self.address

import android.view.KeyEvent
import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.AddressClassBean
import app.shipaddress.ShipInitCallback
import app.shipaddress.ShipInitPresenter
import app.shipaddress.ShipInitView
import app.shipaddress.ShipOnePresenter
import app.shipaddress.ShipOneView
import app.address.AddAddressFragment
import app.address.AddAddressFragment2
import app.address.AddAddressFragment3
import address.BaseFragment
import app.intl.OnSingleClickListener
import app.click.ContextBinder
import app.click.DialogClickHandler
import app.callback2.ActivityCallback
import app.log.DebugLog
import app.event.IntObjectTag
import app.network.ApiServiceFactory
import app.common.CommonUtils
import kotlinx.android.synthetic.main.activity_add_address.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * 添加地址
 */
class AddAddressActivity : BaseActivity(), OnSingleClickListener, ShipOneView, ShipInitView {
    companion object

    /**
     * There is one fragment per form layout. Each is created on first use and afterwards reused by
     * hiding and showing it.
     */
    private var brFragment: AddAddressFragment? = null
    private var mxFragment: AddAddressFragment3? = null
    private var defaultFragment: AddAddressFragment2? = null

    /**
     * This is the form now shown. It stays null until an address has loaded, and in that case
     * confirmExit finishes without asking.
     */
    private var currentFragment: BaseFragment? = null

    // 初始化地址的presenter
    private val initPresenter = ShipInitPresenter(this, this)

    // 查看时地址信息详情的presenter
    val detailPresenter = ShipOnePresenter(this, this)

    /**
     * A positive value means an existing address is edited. Any value of 0 or below, including the
     * -1 used when the extra is missing, requests a new one.
     */
    var shipId = -1L

    /**
     * currentCountry lets switchCountryFragment skip a repeat of the shown form. originCountry is
     * the loaded address's country and decides whether leaving can skip the prompt.
     */
    private var currentCountry = ""
    private var originCountry = ""

    /**
     * The fragments receive this mutable address through updateAddress, and the event handler
     * writes picked values into it. Each load callback replaces it whole.
     */
    var address = AddressBean()

    override fun initData() {
        setContentView(R.layout.activity_add_address)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        lfl.setErrorClickListener(ActivityCallback(this))
    }

    override fun initListener() {
        // The registration is undone in onDestroy. Without it eventBusResultPush receives nothing.
        EventBus.getDefault().register(this)

        shipId = intent.getLongExtra("shipId", -1)
        if (shipId > 0) {
            detailPresenter.loadShip(shipId)
        } else {
            // The init request is built here against "ship/init" and bound to initPresenter's
            // context. ShipInitCallback receives the result for initPresenter.
            val presenter = initPresenter
            val observable = ApiServiceFactory.getService(presenter.context)
                .getAddress(CommonUtils.appendQueryParams(presenter.context, "ship/init"))
            ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                .subscribe(ShipInitCallback(presenter, presenter.context))
        }
        // The loading view is shown on both paths. onShipInit and onShipLoaded hide it, while
        // showError closes the screen.
        lfl.showLoading()
    }

    override fun onDataLoaded() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event falls back to default key handling.
        if (event == null) {
            return super.onKeyDown(keyCode, event)
        }
        // Only the back key's ACTION_DOWN is consumed. Returning true skips the default finish so
        // that confirmExit can decide.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            //处理事件 按返回键时
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出界面检测
     */
    fun confirmExit() {
        if (currentFragment == null) {
            finish()
            return
        }
        // A quiet exit needs both the original country and an untouched form. For example, if the
        // address loaded with "BR" and the user picks "MX", countryCode becomes "MX" and the
        // prompt appears even if the MX form is untouched.
        if (originCountry == address.countryCode) {
            if (currentFragment!!.isUnchanged()) {
                finish()
                return
            }
        }
        showAlertDialog(
            "",
            getString(R.string.adres_exit_tips),
            getString(R.string.queren),
            getString(R.string.quxiao),
            DialogClickHandler(this),
            null,
            true
        )
    }

    /**
     * A null address closes the screen. Otherwise its country becomes originCountry and that form
     * is shown, with province and city kept.
     */
    override fun onShipInit(info: AddressBean?, showMap: Boolean) {
        if (info == null) {
            finish()
            return
        }
        lfl.hide()
        originCountry = info.countryCode
        address = info
        switchCountryFragment(info.countryCode, null, false)
    }

    /**
     * Handles an address loaded by shipId the same way as onShipInit.
     */
    override fun onShipLoaded(id: Long, info: AddressBean?) {
        if (info == null) {
            finish()
            return
        }
        lfl.hide()
        originCountry = info.countryCode
        address = info
        switchCountryFragment(info.countryCode, null, false)
    }

    /**
     * 切换不同的界面
     */
    fun switchCountryFragment(code: String, info: AddressClassBean?, setProvice: Boolean) {
        // If the country is already shown, the method returns early, so neither the address nor
        // any form is touched.
        if (currentCountry == code) {
            return
        }
        currentCountry = code
        // Country fields from a selection event are copied into the address. areaCode also takes
        // phoneView.
        if (info != null) {
            address.countryId = info.id
            address.countryCode = info.countryCode
            address.img = info.img
            address.phoneView = info.phoneView
            address.areaCode = info.phoneView
            address.langName = info.name
            address.isExistProvince = info.isExistProvince
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Every BaseFragment is hidden first, so after the commit only the fragment shown or added
        // below is visible.
        supportFragmentManager.fragments.forEach {
            if (it is BaseFragment) {
                transaction.hide(it)
            }
        }
        // Province and city are cleared, with ids set to 0 and names emptied, only when the caller
        // asks, as it does after a country pick.
        if (setProvice) {
            address.proviceId = 0
            address.provice = ""
            address.cityId = 0
            address.city = ""
        }
        // The comparison is case-insensitive through Locale.ROOT, so "br" and "BR" both pick the
        // BR form. Any code other than BR or MX falls to AddAddressFragment2.
        when (code.toUpperCase(Locale.ROOT)) {
            "BR" -> {
                // A newly added fragment gets no updateAddress here. Only a reused one is
                // refreshed with the current address.
                if (null == brFragment) {
                    brFragment = AddAddressFragment()
                    transaction.add(R.id.fl_container, brFragment!!)
                } else {
                    transaction.show(brFragment!!)
                    brFragment?.updateAddress(address)
                }
                currentFragment = brFragment
            }
            "MX" -> {
                if (null == mxFragment) {
                    mxFragment = AddAddressFragment3()
                    transaction.add(R.id.fl_container, mxFragment!!)
                } else {
                    transaction.show(mxFragment!!)
                    mxFragment?.updateAddress(address)
                }
                currentFragment = mxFragment
            }
            else -> {
                if (null == defaultFragment) {
                    defaultFragment = AddAddressFragment2()
                    transaction.add(R.id.fl_container, defaultFragment!!)
                } else {
                    transaction.show(defaultFragment!!)
                    defaultFragment?.updateAddress(address)
                }
                currentFragment = defaultFragment
            }
        }
        // Unlike commitAllowingStateLoss, commit throws if it runs after the activity state has
        // been saved.
        transaction.commit()
    }

    override fun showLoading(flag: String, showMap: Boolean) {

    }

    /**
     * A failure of either load request closes the screen after the toast, because there is no
     * address to edit. Any other apiType only shows the toast.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        showToast(msg)
        when (apiType) {
            "ship/one" -> {
                finish()
            }
            "ship/init" -> {
                finish()
            }
        }
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            //返回按钮
            confirmExit()
        }
    }

    /**
     * 选择国家，省市区后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        // Only tag 7900 is handled. The country is applied first because a country change clears
        // province and city, and the province and city carried in the same event then fill those
        // cleared fields.
        if (eTag.value == 7900) {
            val country = eTag.country
            if (country != null) {
                val bean = country as AddressClassBean
                DebugLog.logDebug(logTag, "国家$bean")
                switchCountryFragment(bean.countryCode, bean, true)
            }
            val province = eTag.province
            if (province != null) {
                val bean = province as AddressClassBean
                address.proviceId = bean.id
                address.provice = bean.name
                DebugLog.logDebug(logTag, "省$bean")
            }
            val city = eTag.city
            if (city != null) {
                val bean = city as AddressClassBean
                address.cityId = bean.id
                address.city = bean.name
                DebugLog.logDebug(logTag, "市$bean")
            }
            //发送消息通知Fragment选择地址回来后的界面刷新
            EventBus.getDefault().post(IntObjectTag(7901))
        }
    }

    /**
     * A form field that failed its check: it takes the focus and the keyboard opens on it.
     */
    fun scrollToView(view: View) {
        view.requestFocus()
        showKeyboard(view, false)
    }

    /**
     * This removes the subscriber registered in initListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
