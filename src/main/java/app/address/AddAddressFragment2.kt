/*
 * Lets the user create or edit one shipping address, using the AddressBean held by the host
 * AddAddressActivity as the shared state. fillViews copies that bean into the form, and the
 * tv_save click copies the form back into it before handing it to ShipSavePresenter. The fragment
 * registers on the EventBus in initData and unregisters in onDestroy. While registered, a
 * CHANGE_CHNAGE_UI event refills the form, and a completed save posts CHANGE_REFRESH_ADRES_LIST
 * and closes the host. isUnchanged tells the host whether the form differs from the bean it
 * started from.
 */
package app.address

import address.BaseFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import app.event.IntObjectTag
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.search.history.EditTextUtils
import app.shipaddress.AddAddressView
import app.shipaddress.ShipSavePresenter
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.eventbus.ETag7900Address
import kotlinx.android.synthetic.main.activity_address_add.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R

class AddAddressFragment2 : BaseFragment(), OnSingleClickListener,AddAddressView {


    /**
     * Assigned only in initData, so a save click that arrives before initData would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mAddressAddPersenter: ShipSavePresenter



    override fun getLayoutId(): Int = R.layout.activity_address_add

    override fun initView() {
        ll_country.setOnClickListener(this)
        ll_province.setOnClickListener(this)
        ll_city.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        ll_save.setOnClickListener(this)
        bindClearButton(et_contact_name,iv_contact_name_clear)
        bindClearButton(et_phone,iv_phone_clear)
        bindClearButton(et_detail,iv_detail)
        bindClearButton(et_street,iv_street)
        bindClearButton(et_city,iv_city)
        bindClearButton(et_zip,iv_zip)
        bindClearButton(et_province_fill,iv_province_fill)
        // Gives ev_phone_code its own setup; it is not paired with a clear button like the other
        // editable fields.
        configurePhoneCode(ev_phone_code)
    }


    override fun initData(intent: Bundle?) {
        // Assumes the host is always AddAddressActivity; any other host makes this cast throw
        // ClassCastException.
        addressActivity = activity as AddAddressActivity
        // Must be paired with the unregister in onDestroy, or a later register of the same
        // instance fails and events keep reaching a destroyed view.
        EventBus.getDefault().register(this)
        mAddressAddPersenter = ShipSavePresenter(mContext, this)
    }



    /**
     *设置默认收货地址
     */
    fun setDefaultSelected( isDefaultSelect: Boolean){
        if (isDefaultSelect) {
            iv_default_select.setImageResource(R.mipmap.ic_address_default_on)
        } else {
            iv_default_select.setImageResource(R.mipmap.ic_address_default_off)
        }
        // Writing the flag into the bean keeps the icon and the data in step, so the toggle on
        // ll_save can read the current state back from the bean.
        addressActivity?.address?.receiveStatus = isDefaultSelect
    }

    /**
     * 填充控件
     */
    fun fillViews(){
        // Returns without touching any view while the host or its address is null.
        val addressData = addressActivity?.address?:return
        // When isExistProvince is 0, the province is typed into et_province_fill; any other value
        // shows the ll_province row, which opens a picker instead.
        if (addressData.isExistProvince==0){
            ll_province_fill.visibility=View.VISIBLE
            view_line_province_fill.visibility=View.VISIBLE
            ll_province.visibility=View.GONE
            view_line_province.visibility=View.GONE
        }else{
            ll_province_fill.visibility=View.GONE
            view_line_province_fill.visibility=View.GONE
            ll_province.visibility=View.VISIBLE
            view_line_province.visibility=View.VISIBLE
        }
        Glide.with(mContext).load(addressData.img).into(iv_country)
        if (!TextUtils.isEmpty(addressData.name)) {
            et_contact_name.setText(addressData.name)
        }
        // A non-empty areaCode wins over phoneView, so phoneView is only shown for addresses that
        // have no area code yet.
        if (TextUtils.isEmpty(addressData.areaCode)){
            if (!TextUtils.isEmpty(addressData.phoneView)) {
                ev_phone_code.setText(addressData.phoneView)
            }
        }else{
            ev_phone_code.setText(addressData.areaCode)
        }

        if (!TextUtils.isEmpty(addressData.phone)) {
            et_phone.setText(addressData.phone)
        }

        if (!TextUtils.isEmpty(addressData.langName)) {
            tv_country.setText(addressData.langName)
        }
        // Province and city are always written, even as empty text, so stale values are cleared on
        // a refill. The other fields keep whatever text they already had when the bean value is
        // empty.
        if (TextUtils.isEmpty(addressData.provice)){
            tv_province.setText("")
            et_province_fill.setText("")
        }else{
            tv_province.setText(addressData.provice)
            et_province_fill.setText(addressData.provice)
        }
        if (TextUtils.isEmpty(addressData.city)){
            et_city.setText("")
        }else{
            et_city.setText(addressData.city)
        }

        if (!TextUtils.isEmpty(addressData.street)) {
            et_street.setText(addressData.street)
        }

        if (!TextUtils.isEmpty(addressData.detailAddress)) {
            et_detail.setText(addressData.detailAddress)
        }

        if (!TextUtils.isEmpty(addressData.cep)) {
            et_zip.setText(addressData.cep)
        }
        setDefaultSelected(addressData.receiveStatus)

    }
    fun onAddressLoaded(addressBean: AddressBean?) {
        // A null bean or a countryId of 0 both become 0 < 1 and close the host; countryId 3 fills
        // the form.
        if ((addressBean?.countryId ?: 0L) < 1L) {
            addressActivity?.finish()
        }else{
            fillViews()
        }
    }


    /**
     * Shows the server message whatever apiType or code it came with.
     */
    override fun showError(apiType: String, code:Int, msg: String) {
        showToast(msg)
    }


    override fun onLoadFinished() {  }

    override fun showLoading(apiType: String, show:Boolean) {}


    /**
     * MAIN thread mode makes fillViews run on the main thread, where the views may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        when(eTag.value){
            ETag7900Address.CHANGE_CHNAGE_UI->{
                fillViews()
            }

        }
    }

    override fun onSaved(isEdit: Boolean, addressId: String?) {
        // The refresh event is posted before finish, so the address list is told to reload while
        // this screen closes.
        EventBus.getDefault().post(IntObjectTag(ETag7900Address.CHANGE_REFRESH_ADRES_LIST))
        addressActivity?.finish()
    }

    override fun onAddressRefresh() {
        onAddressLoaded(addressActivity?.address)
    }


    /**
     * With no countryCode in the bean, the form counts as a new address, and any typed field means
     * it has changed. Otherwise only non-empty fields are compared with the bean, so clearing a
     * field never counts as a change.
     */
    override fun isUnchanged(): Boolean {
        val bean = addressActivity?.address
        if (TextUtils.isEmpty(bean?.countryCode)) {
            if (!EditTextUtils.isEmpty(et_contact_name)) {
                return false
            }
            if (!EditTextUtils.isEmpty(et_phone)) {
                return false
            }
            if (!EditTextUtils.isEmpty(et_detail)) {
                return false
            }
            if (!EditTextUtils.isEmpty(et_street)) {
                return false
            }
            if (!EditTextUtils.isEmpty(et_city)) {
                return false
            }
            // On a new address, et_province_fill is only checked once tv_province already shows a
            // value.
            if (!TextUtils.isEmpty(tv_province.text.toString())) {
                if (!EditTextUtils.isEmpty(et_province_fill)) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(et_zip)) {
                return false
            }
        } else {
            if (!EditTextUtils.isEmpty(et_contact_name)) {
                if (et_contact_name.text.toString() != bean?.name) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(et_phone)) {
                // Phone and zip pass through stripFormatting before the comparison; the other
                // fields are compared as typed.
                if (stripFormatting(et_phone.text.toString()) != bean?.phone) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(ev_phone_code)) {
                if (ev_phone_code.text.toString() != bean?.phoneView) {
                    return false
                }
            }
            // Compares only the province field that fillViews made visible, chosen by the same
            // isExistProvince rule.
            if (bean?.isExistProvince==0) {
                if (!EditTextUtils.isEmpty(et_province_fill)) {
                    if (et_province_fill.text.toString() != bean?.provice) {
                        return false
                    }
                }
            }else{
                if (!TextUtils.isEmpty(tv_province.text.toString())) {
                    if (tv_province.text.toString() != bean?.provice) {
                        return false
                    }
                }
            }

            if (!EditTextUtils.isEmpty(et_city)) {
                if (et_city.text.toString() != bean?.city) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(et_street)) {
                if (et_street.text.toString() != bean?.street) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(et_detail)) {
                if (et_detail.text.toString() != bean?.detailAddress) {
                    return false
                }
            }

            if (!EditTextUtils.isEmpty(et_zip)) {
                if (stripFormatting(et_zip.text.toString()) != bean?.cep) {
                    return false
                }
            }


        }
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        if (v === ll_country) {
            // Level 0 opens the country picker. Level 1 at ll_province also passes countryId, or
            // 0L when no address is loaded.
            AddAddressClassActivity.start(mContext, 0);
        } else if (v === ll_province) {

            AddAddressClassActivity.start(mContext, 1, addressActivity?.address?.countryId ?: 0L);
        } else if (v == ll_save) {
            // A missing address counts as not default, so the click shows the "on" icon, but no
            // bean is updated.
            setDefaultSelected(!(addressActivity?.address?.receiveStatus ?: false))
        }else if (v === tv_save) {
            val hostActivity = addressActivity ?: return
            // Returns early when the address is null, so the non-null assertion below cannot
            // throw.
            addressActivity?.address ?: return
            // All underline colours are reset first, so after a failed attempt only the field that
            // failed now is red.
            view_line_contact_name.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_province.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_city.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_street.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_detail.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view_line_zip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            val address = hostActivity.address!!

            // Fields are checked in form order, and the first failure returns. Values that passed
            // are already written into the bean, so a failed attempt can leave it partly updated.
            if (EditTextUtils.isEmpty(et_contact_name)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "联系人为空")
                hostActivity.scrollToView(et_contact_name)
                // Scrolls the container to the top because the contact and phone rows sit at the
                // start of the form.
                nesv.smoothScrollTo(0, 0)
                view_line_contact_name.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                address.name = et_contact_name.text.toString()
            }

            val phone = et_phone.text.toString()

            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "手机号为空")
                hostActivity.scrollToView(et_phone)
                nesv.smoothScrollTo(0, 0)
                view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }

            // Length counts every typed character, including any spaces or dashes. "1234" (4) is
            // rejected, 15 characters pass, and 16 are rejected.
            if (phone.length < 5 || phone.length > 15) {
                DebugLog.logError(TAG, "手机号格式错误")
                hostActivity.scrollToView(et_phone)
                showToast(getString(R.string.address_field_invalid))
                nesv.smoothScrollTo(0, 0)
                view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }

            address.phone = et_phone.text.toString()

            val areaCode = ev_phone_code.text.toString()

            // A lone "+" counts as empty: "+" fails here, "+1" passes.
            if (TextUtils.isEmpty(areaCode)||areaCode=="+") {
                DebugLog.logError(TAG, "手机区号为空")
                hostActivity.scrollToView(ev_phone_code)
                showToast(getString(R.string.address_field_invalid))
                nesv.smoothScrollTo(0, 0)
                view_line_phone.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }

            address.areaCode = areaCode

            // No underline is marked red and nothing is scrolled to here, since the country is
            // chosen through ll_country, not typed.
            if (address.countryId <= 0) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "国家为空")
                return
            }

            if (address.isExistProvince == 0) {
                if (EditTextUtils.isEmpty(et_province_fill)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "输入框省为空")
                    hostActivity.scrollToView(et_province_fill)
                    view_line_province_fill.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                } else {
                    address.provice = et_province_fill.text.toString()
                }
            } else {
                // On the picker path, the province must already be in the bean, having been set
                // outside this form; there is no text field to read it from.
                if (TextUtils.isEmpty(address.provice)) {
                    showToast(getString(R.string.address_field_required))
                    DebugLog.logError(TAG, "选择省为空")
                    view_line_province.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
            }
            if (EditTextUtils.isEmpty(et_city)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "市为空")
                hostActivity.scrollToView(et_city)
                view_line_city.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                address.city = et_city.text.toString()
            }

            if (EditTextUtils.isEmpty(et_street)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "街道为空")
                hostActivity.scrollToView(et_street)
                view_line_street.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                address.street = et_street.text.toString()
            }

            if (EditTextUtils.isEmpty(et_detail)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "详情为空")
                hostActivity.scrollToView(et_detail)
                view_line_detail.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                address.detailAddress = et_detail.text.toString()
            }

            if (EditTextUtils.isEmpty(et_zip)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(TAG, "邮编为空")
                hostActivity.scrollToView(et_zip)
                view_line_zip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                address.cep = et_zip.text.toString()
            }
            address.area = ""
            // an id above 0 marks an existing address being edited
            mAddressAddPersenter.save(address.id > 0, address)
        }
    }
}
