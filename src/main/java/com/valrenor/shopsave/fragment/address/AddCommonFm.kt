/*
 * Shows an editable address form backed by the host activity's shared `mAddressBean`, checks the
 * input and hands the bean to `AddressAddPersenter` to add or update it. `initialization`
 * registers for EventBus and creates the presenter, and `bindEvent` wires clicks and input
 * helpers. `onCreateView` then fills the form from the bean, or closes the activity when the bean
 * has no country id. The country and province rows open `AddAddressClassActivity`, and an
 * `ETag7900Address` with tag 7901 makes the form reload from the bean. Saving checks each field in
 * order, copies valid values into the bean and calls the presenter, whose success callback posts
 * tag 7903 and finishes the activity.
 */
package com.valrenor.shopsave.fragment.address

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.persenter.self.address.AddressAddIF
import com.valrenor.shopsave.persenter.self.address.AddressAddPersenter
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.eventbus.ETag7900Address
import com.valrenor.shopsave.utils.help.OnSingleClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter results arrive through the `AddressAddIF.View` callbacks, and every bound click lands
 * in `onSingleClick`.
 */
class AddCommonFm : BaseAddAddressFm(), OnSingleClickListener, AddressAddIF.View {

    companion object {
        /**
         * Takes no arguments; everything the form shows comes from the host activity's bean.
         */
        fun getInstance(): AddCommonFm {
            return AddCommonFm()
        }
    }

    /**
     * Set in `initialization`, so `saveData` running before it would throw
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mAddressAddPersenter: AddressAddPersenter

    override fun initialization(bundle: Bundle?) {
        super.initialization(bundle)
        // Paired with `unregister` in `onDestroy`; EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this)
        mAddressAddPersenter = AddressAddPersenter(mContext, this)
    }

    override fun bindEvent() {
        // Each row routes to `onSingleClick`, which tells the views apart by comparing the clicked
        // view to a fresh `findViewById` lookup.
        requireView().findViewById<LinearLayout>(R.id.ll_country).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_province).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_city).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_save).setOnClickListener(this)

        // Each text field is paired with its own icon view, and both go to the base-class helper.
        setEditAndClear(
            requireView().findViewById(R.id.et_contact_name),
            requireView().findViewById(R.id.iv_contact_name_clear)
        )
        setEditAndClear(
            requireView().findViewById(R.id.et_phone),
            requireView().findViewById(R.id.iv_phone_clear)
        )
        setEditAndClear(
            requireView().findViewById(R.id.et_detail),
            requireView().findViewById(R.id.iv_detail)
        )
        setEditAndClear(
            requireView().findViewById(R.id.et_street),
            requireView().findViewById(R.id.iv_street)
        )
        setEditAndClear(
            requireView().findViewById(R.id.et_city),
            requireView().findViewById(R.id.iv_city)
        )
        setEditAndClear(
            requireView().findViewById(R.id.et_zip),
            requireView().findViewById(R.id.iv_zip))

        // The phone code field gets separate setup from the plain text fields.
        setEditPhoneCode(requireView().findViewById(R.id.ev_phone_code))
    }

    /**
     * Left empty because the form is filled from the bean in `onCreateView`, not loaded lazily.
     */
    override fun onLazyLoad() {
    }

    override fun onCreateView() {
        // A missing activity or bean reaches `setInitCountryData` as null, which counts as country
        // id 0 and closes the activity.
        setInitCountryData(mActivity?.mAddressBean)
    }

    override fun onSingleClick(v: View) {
        // `View` does not override `equals`, so each branch matches only the exact view instance
        // found by id; views with no branch do nothing.
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_country) -> {
                AddAddressClassActivity.goIntent(mContext, 0)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_province) -> {
                // Passes the bean's current `countryId`, or 0 when the activity or bean is null.
                AddAddressClassActivity.goIntent(mContext, 1, mActivity?.mAddressBean?.countryId ?: 0)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_save) -> {
                // A null bean counts as false, so the click asks for true; `changeDefault` then
                // flips the icon, and the bean too when it exists.
                changeDefault(!(mActivity?.mAddressBean?.receiveStatus ?: false))
            }

            requireView().findViewById<TextView>(R.id.tv_save) -> {
                // All checks and the network call happen in `saveData`.
                saveData()
            }
        }
    }

    override fun setInitCountryData(data: AddressBean?) {
        // A null bean or a `countryId` below 1 closes the activity. For example, id 0 finishes it,
        // while id 3 fills the form through `changeUi`.
        if ((data?.countryId ?: 0) < 1) {
            mActivity?.finish()
        } else {
            changeUi()
        }
    }

    /**
     * Add and update both end the same way, and `isUpdate` and `msg` are ignored: tag 7903 is
     * broadcast so other subscribers can react, then the screen closes.
     */
    override fun psAPIaddressAdd(isUpdate: Boolean, msg: String?) {
        EventBus.getDefault().post(ETag7900Address(7903))
        mActivity?.finish()
    }

    /**
     * Returns true when the form holds nothing that differs from the bean. With a country code,
     * each non-empty field is compared to its bean value, so a cleared field never counts as a
     * change: a name field of "abc" against bean name "abc" goes on, but "abd" returns false.
     * Phone and zip go through `stringReplace` before the comparison.
     */
    override fun checkAllNull(): Boolean {
        if (!TextUtils.isEmpty(mActivity?.mAddressBean?.countryCode)) {
            val bean = mActivity?.mAddressBean!!
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_contact_name).text.toString())) {
                if (requireView().findViewById<EditText>(R.id.et_contact_name).text.toString() != bean.name){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_phone).text.toString())) {
                if (stringReplace(requireView().findViewById<EditText>(R.id.et_phone).text.toString()) != bean.phone){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.ev_phone_code).text.toString())){
                if (requireView().findViewById<EditText>(R.id.ev_phone_code).text.toString() != bean.phoneView){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_province).text.toString())) {
                if (requireView().findViewById<TextView>(R.id.tv_province).text.toString() != bean.provice){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_city).text.toString())) {
                if (requireView().findViewById<EditText>(R.id.et_city).text.toString() != bean.city){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_street).text.toString())) {
                if (requireView().findViewById<EditText>(R.id.et_street).text.toString() != bean.street){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_detail).text.toString())) {
                if (requireView().findViewById<EditText>(R.id.et_detail).text.toString() != bean.detailAddress){
                    return false
                }
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_zip).text.toString())){
                if (stringReplace(requireView().findViewById<EditText>(R.id.et_zip).text.toString()) != bean.cep){
                    return false
                }
            }
        } else {
            // Without a country code, any non-empty field means unsaved input; the phone code
            // field is not checked in this branch.
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_contact_name).text.toString())) {
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_phone).text.toString())){
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_detail).text.toString())){
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_street).text.toString())){
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_city).text.toString())){
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_province).text.toString())){
                return false
            }
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_zip).text.toString())){
                return false
            }
        }
        return true
    }

    /**
     * Delivered on the main thread because `changeUi` writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: ETag7900Address) {
        // Only tag 7901 is handled; any other tag, including the 7903 this fragment posts itself,
        // is ignored.
        when (eTag.tag1) {
            7901 -> {
                changeUi()
            }
        }
    }

    /**
     * Loading state is not shown on this screen.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) { }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Only the message is shown; `apiType` and `code` are ignored.
        showToast(msg)
    }

    override fun setLayout(): Int {
        return R.layout.fm_address_common
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends event delivery, so no `changeUi` call reaches the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun changeUi() {
        // Returns with no UI change when the activity or bean is missing.
        if (mActivity?.mAddressBean == null) return
        val bean = mActivity?.mAddressBean!!
        // The country image loads asynchronously, so it may appear after the fields below are
        // filled.
        Glide.with(mContext)
            .load(bean.img)
            .into(requireView().findViewById<ImageView>(R.id.iv_country))
        if (!TextUtils.isEmpty(bean.name)) {
            requireView().findViewById<EditText>(R.id.et_contact_name).setText(bean.name)
        }
        // `areaCode` wins over `phoneView`. `phoneView` fills the field only when `areaCode` is
        // empty, and when both are empty the field keeps what was typed.
        if (TextUtils.isEmpty(bean.areaCode)) {
            if (!TextUtils.isEmpty(bean.phoneView)) {
                requireView().findViewById<EditText>(R.id.ev_phone_code).setText(bean.phoneView)
            }
        } else {
            requireView().findViewById<EditText>(R.id.ev_phone_code).setText(bean.areaCode)
        }
        if (!TextUtils.isEmpty(bean.phone)) {
            requireView().findViewById<EditText>(R.id.et_phone).setText(bean.phone)
        }
        if (!TextUtils.isEmpty(bean.langName)) {
            requireView().findViewById<TextView>(R.id.tv_country).text = bean.langName
        }
        // Unlike most fields, province and city are cleared when the bean value is empty, so stale
        // values do not stay after a new country is picked.
        if (TextUtils.isEmpty(bean.provice)) {
            requireView().findViewById<TextView>(R.id.tv_province).text = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_province).text = bean.provice
        }
        if (TextUtils.isEmpty(bean.city)) {
            requireView().findViewById<EditText>(R.id.et_city).setText("")
        } else {
            requireView().findViewById<EditText>(R.id.et_city).setText(bean.city)
        }
        // An empty bean value leaves any text already typed in street, detail or zip unchanged.
        if (!TextUtils.isEmpty(bean.street)) {
            requireView().findViewById<EditText>(R.id.et_street).setText(bean.street)
        }
        if (!TextUtils.isEmpty(bean.detailAddress)) {
            requireView().findViewById<EditText>(R.id.et_detail).setText(bean.detailAddress)
        }
        if (!TextUtils.isEmpty(bean.cep)) {
            requireView().findViewById<EditText>(R.id.et_zip).setText(bean.cep)
        }
        // Writes the bean's own flag back and brings the default-address icon in line with it.
        changeDefault(bean.receiveStatus)
    }

    /**
     * Keeps the icon and `receiveStatus` in step; with no bean, only the icon changes.
     */
    private fun changeDefault(z: Boolean) {
        if (z) {
            requireView().findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_cir_choose)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_cir_unchoose)
        }
        mActivity?.mAddressBean?.receiveStatus = z
    }

    private fun saveData() {
        // Without a bean there is nothing to fill or send, so the click does nothing.
        if (mActivity?.mAddressBean == null) return

        // Every underline is reset to the normal colour first, so only the field that fails on
        // this attempt is shown in red.
        requireView().findViewById<View>(R.id.view_line_contact_name).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_phone).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_province).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_city).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_street).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_detail).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))
        requireView().findViewById<View>(R.id.view_line_zip).setBackgroundColor(ContextCompat.getColor(mContext,R.color.c3))

        // Checks run in form order and stop at the first failure. Fields that passed before it are
        // already written into the bean, so a failing phone still leaves the new name in
        // `bean.name`.
        val bean = mActivity?.mAddressBean!!
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_contact_name).text.toString())){
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "联系人为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_contact_name))
            // The contact and phone fields are at the top, so the form scrolls to the top; the
            // later fields only get focus and do not scroll.
            requireView().findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0,0)
            requireView().findViewById<View>(R.id.view_line_contact_name).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.name = requireView().findViewById<EditText>(R.id.et_contact_name).text.toString()

        val phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "手机号为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_phone))
            requireView().findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0,0)
            requireView().findViewById<View>(R.id.view_line_phone).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        } else {
            // Length limits are inclusive: 4 digits fail, while 5 and 15 pass and 16 fail. The raw
            // text is stored, not the `stringReplace` form used in `checkAllNull`.
            if (phone.length < 5 || phone.length > 15) {
                Jlog.e(TAG, "手机号格式错误")
                mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_phone))
                showToast(getString(R.string.adres_fill_error))
                requireView().findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0,0)
                requireView().findViewById<View>(R.id.view_line_phone).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
                return
            }
        }
        bean.phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()

        val areaCode = requireView().findViewById<EditText>(R.id.ev_phone_code).text.toString()
        // A lone "+" counts as no area code. The error underlines the phone line because the code
        // field has no line of its own.
        if (TextUtils.isEmpty(areaCode) || areaCode == "+") {
            Jlog.e(TAG, "手机区号为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.ev_phone_code))
            showToast(getString(R.string.adres_fill_error))
            requireView().findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0,0)
            requireView().findViewById<View>(R.id.view_line_phone).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.areaCode = areaCode


        // The country comes only from the bean, set through the picker, so this failure has no
        // field to focus or highlight.
        if (bean.countryId <= 0L){
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "国家为空")
            return
        }

        // The province is read from the bean, not from `tv_province`, so only a picked value
        // passes.
        if (TextUtils.isEmpty(bean.provice)) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "省为空")
            requireView().findViewById<View>(R.id.view_line_province).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_city).text.toString())) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "市为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_city))
            requireView().findViewById<View>(R.id.view_line_city).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.city = requireView().findViewById<EditText>(R.id.et_city).text.toString()

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_street).text.toString())) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "街道为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_street))
            requireView().findViewById<View>(R.id.view_line_street).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.street = requireView().findViewById<EditText>(R.id.et_street).text.toString()


        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_detail).text.toString())) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "详情为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_detail))
            requireView().findViewById<View>(R.id.view_line_detail).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.detailAddress = requireView().findViewById<EditText>(R.id.et_detail).text.toString()

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_zip).text.toString())) {
            showToast(getString(R.string.adres_fill_all))
            Jlog.e(TAG, "邮编为空")
            mActivity?.showKeyboardAc(requireView().findViewById(R.id.et_zip))
            requireView().findViewById<View>(R.id.view_line_zip).setBackgroundColor(ContextCompat.getColor(mContext,R.color.red))
            return
        }
        bean.cep = requireView().findViewById<EditText>(R.id.et_zip).text.toString()

        // `area` is always sent as an empty string; no field on this form sets it.
        bean.area = ""
        // The first argument is true only for ids above 0; only id 0 passes false.
        mAddressAddPersenter.APIaddressAdd(bean.id > 0L, bean)
    }

}
