/*
 * Edits one shipping address held in the host AddAddressActivity's address bean, which every
 * method reads and writes. initData casts the host, registers on EventBus and builds the
 * presenter, and initView wires the rows, clear buttons and CPF formatter. Pickers and the CEP
 * lookup run in other screens and report back through EventBus events. Those events update the
 * shared bean, and fillAddressData then redraws the form from it. Saving checks the fields in a
 * fixed order and copies each into the bean. presenter.save follows, and onSaved posts a list
 * refresh and closes the host.
 */
package app.address

import address.BaseFragment
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.activity.self.address.CepActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.AddressCEPBean
import com.valrenor.shopsave.utils.eventbus.ETag7900Address
import app.event.IntObjectTag
import kotlinx.android.synthetic.main.fragment_add_address.*
import app.intl.OnSingleClickListener
import app.log.DebugLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.shipaddress.AddAddressView
import app.shipaddress.ShipSavePresenter
import app.search.history.EditTextUtils
import com.valrenor.shopsave.R

/**
 * Implements AddAddressView so ShipSavePresenter can report back through showError, onSaved and
 * onAddressRefresh; onSingleClick receives every row click.
 */
class AddAddressFragment : BaseFragment(), OnSingleClickListener, AddAddressView {

    /**
     * Lateinit: assigned in initData, and the tv_save branch of onSingleClick reads it, so a save
     * click before initData would throw UninitializedPropertyAccessException.
     */
    lateinit var mAddressAddPersenter: ShipSavePresenter

    /**
     * The cast throws ClassCastException if the fragment sits in any other activity. The EventBus
     * registration here is paired with the unregister in onDestroy; greenrobot EventBus throws if
     * the same subscriber is registered twice.
     */
    override fun initData(bundle: Bundle?) {
        addressActivity = activity as AddAddressActivity
        EventBus.getDefault().register(this)
        mAddressAddPersenter = ShipSavePresenter(mContext, this)
    }

    /**
     * Every clickable row is sent to onSingleClick, and each editable field is paired with its own
     * clear icon.
     */
    override fun initView() {
        ll_country.setOnClickListener(this)
        ll_cep.setOnClickListener(this)
        ll_province.setOnClickListener(this)
        ll_city.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        ll_save.setOnClickListener(this)
        bindClearButton(et_contact_name, iv_contact_name_clear)
        bindClearButton(et_phone, iv_phone_clear)
        bindClearButton(et_district, iv_district)
        bindClearButton(et_street, iv_street)
        bindClearButton(et_detail, iv_detail)
        bindClearButton(et_cpf, iv_cpf)
        configurePhoneCode(ev_phone_code)
        // Formats the CPF as 000.000.000-00 while typing; the tag marks text already formatted
        et_cpf.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable)) {
                    val tag = et_cpf.getTag()
                    // setText below fires afterTextChanged again; the new text then equals the
                    // tag, so that nested call does nothing and the loop stops.
                    if (tag == null || tag.toString() != editable.toString()) {
                        // Separators are removed before regrouping, so text that is already
                        // formatted regroups to the same result. For example, "12345678901"
                        // becomes ["123","456","789","01"].
                        val digitGroups = editable.toString().replace(".", "").replace("-", "")
                            .chunked(3)
                        var formatted: String? = ""
                        var count = 0
                        while (count < digitGroups.size) {
                            formatted += digitGroups[count]
                            // A dot follows groups 0 and 1 only when the group is full and another
                            // group comes after it. So "1234" becomes "123.4", but "123" stays
                            // "123" with no trailing dot, and backspacing over a separator is not
                            // undone.
                            if ((count == 0 || count == 1) && digitGroups[count].length == 3 && count < digitGroups.size - 1) {
                                formatted += "."
                            }
                            // The dash follows only group 2, so ["123","456","789","01"] gives
                            // "123.456.789-01". A twelfth digit gives ["123","456","789","012"]
                            // and "123.456.789-012".
                            if (count == 2 && digitGroups[count].length == 3 && count < digitGroups.size - 1) {
                                formatted += "-"
                            }
                            count++
                        }
                        et_cpf.setTag(formatted)
                        et_cpf.setText(formatted)
                        // The cursor goes to the end of the text, capped at 14, which is the
                        // length of 000.000.000-00.
                        et_cpf.setSelection(if (formatted!!.length <= 14) formatted!!.length else 14)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    /**
     * The shared bean's receiveStatus holds the toggle state; the ll_save click reads it back to
     * flip it, so the icon and the bean must change together here.
     */
    private fun setDefaultAddress(isDefault: Boolean) {
        if (isDefault) {
            iv_default_select.setImageResource(R.mipmap.ic_address_default_on)
        } else {
            iv_default_select.setImageResource(R.mipmap.ic_address_default_off)
        }
        addressActivity?.address?.receiveStatus = isDefault
    }

    /**
     * Returns without changes when the host has no address. Most fields overwrite a view only when
     * non-empty, so typed text survives a redraw. Province and city are cleared explicitly when
     * empty, so a new country selection that empties them also blanks their rows.
     */
    private fun fillAddressData() {
        val bean = addressActivity?.address ?: return
        // The image is reloaded from bean.img on every redraw, including each CEP or picker event.
        Glide.with(mContext).load(bean.img).into(iv_country)

        if (!TextUtils.isEmpty(bean.name)) {
            et_contact_name.setText(bean.name)
        }
        // areaCode takes priority; phoneView fills the phone code only when areaCode is empty.
        if (TextUtils.isEmpty(bean.areaCode)) {
            if (!TextUtils.isEmpty(bean.phoneView)) {
                ev_phone_code.setText(bean.phoneView)
            }
        } else {
            ev_phone_code.setText(bean.areaCode)
        }

        if (!TextUtils.isEmpty(bean.phone)) {
            et_phone.setText(bean.phone)
        }
        if (!TextUtils.isEmpty(bean.langName)) {
            tv_country.setText(bean.langName)
        }
        if (!TextUtils.isEmpty(bean.cep)) {
            tv_cep.setText(bean.cep)
        }
        if (TextUtils.isEmpty(bean.provice)) {
            tv_province.text = ""
        } else {
            tv_province.setText(bean.provice)
        }
        if (TextUtils.isEmpty(bean.city)) {
            tv_city.text = ""
        } else {
            tv_city.setText(bean.city)
        }
        if (!TextUtils.isEmpty(bean.area)) {
            et_district.setText(bean.area)
        }
        if (!TextUtils.isEmpty(bean.street)) {
            et_street.setText(bean.street)
        }
        if (!TextUtils.isEmpty(bean.detailAddress)) {
            et_detail.setText(bean.detailAddress)
        }
        // Setting the stored digits fires the CPF watcher, so "12345678901" is shown as
        // "123.456.789-01".
        if (!TextUtils.isEmpty(bean.customsInfo)) {
            et_cpf.setText(bean.customsInfo)
        }
        setDefaultAddress(bean.receiveStatus)
    }

    /**
     * A null bean or a missing countryId counts as 0. Any countryId below 1 closes the host
     * instead of drawing the form.
     */
    fun onAddressLoaded(bean: AddressBean?) {
        if ((bean?.countryId ?: 0L) < 1L) {
            addressActivity?.finish()
        } else {
            fillAddressData()
        }
    }

    /**
     * Redraws from the host's current bean by the same countryId check, so a refresh with no
     * country also closes the screen.
     */
    override fun onAddressRefresh() {
        onAddressLoaded(addressActivity?.address)
    }

    override fun onLoadFinished() {

    }

    /**
     * The message is always toasted. Only a failure of "ship/init" closes the screen; other API
     * errors leave the form open for another try.
     */
    override fun showError(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
        if (apiType == "ship/init") {
            addressActivity?.finish()
        }
    }

    override fun showLoading(apiType: String, show: Boolean) {

    }

    override fun getLayoutId() = R.layout.fragment_add_address

    /**
     * Delivered on the main thread, so it can update views directly. Only CHANGE_CHNAGE_UI and
     * CHANGE_CEP are handled; other tag values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        when (eTag.value) {
            ETag7900Address.CHANGE_CHNAGE_UI -> fillAddressData()
            ETag7900Address.CHANGE_CEP -> {
                // Throws ClassCastException if a CHANGE_CEP event carries any other payload type.
                val data = eTag.payload as AddressCEPBean
                addressActivity?.address?.cep = data.cep
                // The CEP is always stored. Province, city, district, street and detail are
                // overwritten only when the lookup resolved class1Id above 0, and null names
                // become "".
                if (data.class1Id > 0L) {
                    val addressBean = addressActivity?.address
                    addressBean?.proviceId = data.class1Id
                    addressBean?.provice = data.class1Name ?: ""
                    addressBean?.cityId = data.class2Id
                    addressBean?.city = data.class2Name ?: ""
                    addressBean?.areaId = data.class3Id
                    addressBean?.area = data.class3Name ?: ""
                    addressBean?.street = data.logradouro ?: ""
                    addressBean?.detailAddress = data.info ?: ""

                }
                fillAddressData()
                DebugLog.logInfo(TAG, "cep数据:${data}")

            }
        }
    }

    /**
     * Both arguments are ignored. The address list is told to refresh before the host closes, so
     * it reloads after every successful save.
     */
    override fun onSaved(update: Boolean, result: String?) {
        EventBus.getDefault().post(IntObjectTag(ETag7900Address.CHANGE_REFRESH_ADRES_LIST))
        addressActivity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The pickers get a level of 0 for country, 1 for province and 2 for city, plus the ids of the
     * levels above. A missing bean or id is sent as 0L.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            ll_country -> {
                AddAddressClassActivity.start(mContext, 0)
            }
            ll_cep -> {
                mContext.startActivity(Intent(mContext, CepActivity::class.java))
            }
            ll_province -> {
                AddAddressClassActivity.start(mContext, 1, addressActivity?.address?.countryId ?: 0L)
            }
            ll_city -> {
                AddAddressClassActivity.start(
                    mContext,
                    2,
                    addressActivity?.address?.countryId ?: 0L,
                    addressActivity?.address?.proviceId ?: 0L
                )
            }
            ll_save -> {
                // A missing bean reads as false, so the toggle asks for true, but
                // setDefaultAddress then has no bean to write to.
                setDefaultAddress(!(addressActivity?.address?.receiveStatus ?: false))
            }
            tv_save -> {
                // All underlines are reset to normal first, so only the first field that fails
                // below is coloured red.
                val addressBean = addressActivity?.address ?: return
                view_line_contact_name.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.address_line_normal
                    )
                )
                view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_cep.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_province.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_city.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_district.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_street.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                view_line_cpf.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
                //联系人
                if (EditTextUtils.isEmpty(et_contact_name)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "联系人为空")
                    addressActivity?.scrollToView(et_contact_name)
                    nesv.smoothScrollTo(0, 0)
                    view_line_contact_name.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext, R.color.color_accent_red
                        )
                    )
                    return
                }
                // Fields are copied into the bean as they pass. A later failure still leaves
                // earlier values written: a missing CEP, for example, keeps the new name and phone
                // on the bean.
                addressBean.name = et_contact_name.text.toString()
                //手机号
                val phoneNumber = et_phone.text.toString()
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "手机号为空")
                    addressActivity?.scrollToView(et_phone)
                    nesv.smoothScrollTo(0, 0)
                    view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                // Raw text length must be 9 to 11 inclusive: 8 characters are rejected, while 9
                // and 11 pass.
                if (phoneNumber.length < 9 || phoneNumber.length > 11) {
                    DebugLog.logError(TAG, "手机号格式错误")
                    addressActivity?.scrollToView(et_phone)
                    showToast(getString(R.string.address_field_invalid))
                    nesv.smoothScrollTo(0, 0)
                    view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                addressBean.phone = phoneNumber
                val areaCode = ev_phone_code.text.toString()
                // A lone "+" counts as an empty area code.
                if (TextUtils.isEmpty(areaCode) || areaCode == "+") {
                    DebugLog.logError(TAG, "手机区号为空")
                    addressActivity?.scrollToView(ev_phone_code)
                    showToast(getString(R.string.address_field_invalid))
                    nesv.smoothScrollTo(0, 0)
                    view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                addressBean.areaCode = areaCode
                //cep
                if (TextUtils.isEmpty(addressBean.cep)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "cep为空")
                    view_line_cep.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }

                // Exactly 8 characters, for example "01310100". The !! relies on the emptiness
                // check just above.
                if (addressBean.cep!!.length != 8) {
                    DebugLog.logError(TAG, "CEP格式错误")
                    showToast(getString(R.string.address_field_invalid))
                    view_line_cep.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                // The country row has no underline, so this failure shows only the toast.
                if (addressBean.countryId <= 0L) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "国家为空")
                    return
                }
                if (TextUtils.isEmpty(addressBean.provice)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "省为空")
                    view_line_province.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                if (TextUtils.isEmpty(addressBean.city)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "市为空")
                    view_line_city.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }

                //区
                if (EditTextUtils.isEmpty(et_district)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "区为空")
                    addressActivity?.scrollToView(et_district)
                    view_line_district.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                addressBean.area = et_district.text.toString()
                //街道
                if (EditTextUtils.isEmpty(et_street)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "街道为空")
                    addressActivity?.scrollToView(et_street)
                    view_line_street.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                addressBean.street = et_street.text.toString()
                //客户信息
                val cpf = et_cpf.text.toString().replace(".", "").replace("-", "")
                if (TextUtils.isEmpty(cpf)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "CPF为空")
                    addressActivity?.scrollToView(et_cpf)
                    view_line_cpf.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                if (cpf.length != 11) {
                    DebugLog.logError(TAG, "CPF格式错误")
                    showToast(getString(R.string.address_field_invalid))
                    view_line_cpf.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                addressBean.customsInfo = cpf

                // The detail field is optional and is stored even when empty.
                addressBean.detailAddress = et_detail.text.toString()

                // The first argument is true only when the id is greater than 0, so only id 0
                // passes false.
                mAddressAddPersenter.save(addressBean.id > 0L, addressBean)
            }

        }
    }


    // True while the form still matches the stored address, or is still empty for a new one
    override fun isUnchanged(): Boolean {
        // A non-empty countryCode selects comparison with the stored bean. In that case an empty
        // field never counts as a change, and phone, CEP and CPF are compared after
        // stripFormatting. The phone code is compared with phoneView, not areaCode. Otherwise
        // every text field must be empty; phone code and country are not checked.
        val countryCode = addressActivity?.address?.countryCode
        if (!TextUtils.isEmpty(countryCode)) {
            val addressBean = addressActivity?.address!!
            if (!EditTextUtils.isEmpty(et_contact_name) && et_contact_name.text.toString() != addressBean.name) return false
            if (!EditTextUtils.isEmpty(et_phone) && stripFormatting(et_phone.text.toString()) != addressBean.phone) return false
            if (!TextUtils.isEmpty(tv_cep.text.toString()) && stripFormatting(tv_cep.text.toString()) != addressBean.cep) return false
            if (!EditTextUtils.isEmpty(ev_phone_code) && ev_phone_code.text.toString() != addressBean.phoneView) return false
            if (!TextUtils.isEmpty(tv_province.text.toString()) && tv_province.text.toString() != addressBean.provice) return false
            if (!TextUtils.isEmpty(tv_city.text.toString()) && tv_city.text.toString() != addressBean.city) return false
            if (!EditTextUtils.isEmpty(et_district) && et_district.text.toString() != addressBean.area) return false
            if (!EditTextUtils.isEmpty(et_street) && et_street.text.toString() != addressBean.street) return false
            if (!EditTextUtils.isEmpty(et_detail) && et_detail.text.toString() != addressBean.detailAddress) return false
            if (!EditTextUtils.isEmpty(et_cpf) && stripFormatting(et_cpf.text.toString()) != addressBean.customsInfo) return false
        } else {
            if (!EditTextUtils.isEmpty(et_contact_name)) return false
            if (!EditTextUtils.isEmpty(et_phone)) return false
            if (!TextUtils.isEmpty(tv_cep.text.toString())) return false
            if (!TextUtils.isEmpty(tv_province.text.toString())) return false
            if (!TextUtils.isEmpty(tv_city.text.toString())) return false
            if (!EditTextUtils.isEmpty(et_district)) return false
            if (!EditTextUtils.isEmpty(et_street)) return false
            if (!EditTextUtils.isEmpty(et_detail)) return false
            if (!EditTextUtils.isEmpty(et_cpf)) return false
        }

        // Reached only when no check above found a difference.
        return true
    }
}
