/*
 * Drives a form for the one address object held by the host AddAddressActivity. initData must run
 * first: it stores the activity, registers with EventBus and builds the ShipSavePresenter, while
 * initView wires the clicks and clear icons and fillViews copies the shared address into the
 * fields. Tapping tv_save checks the fields in a fixed order and writes each passing value back
 * onto that same address; it stops at the first failure with a toast, a log line and usually a red
 * underline, and once all checks pass it hands the address to the presenter. The presenter answers
 * through the AddAddressView methods: showLoading, showError and onSaved, which posts a refresh
 * event and closes the activity.
 */
package app.address

import address.BaseFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.event.IntObjectTag
import androidx.core.content.ContextCompat
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.search.history.EditTextUtils
import app.shipaddress.AddAddressView
import app.shipaddress.ShipSavePresenter
import org.greenrobot.eventbus.EventBus
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.eventbus.ETag7900Address
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide

/**
 * Address form: fills the fields from the current address, checks them and saves the address.
 */
class AddAddressFragment3 : BaseFragment(), OnSingleClickListener, AddAddressView {

    /**
     * Assigned only in initData, so reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addressAddPresenter: ShipSavePresenter

    /**
     * Returns false at the first field that differs, otherwise true. The rule depends on whether
     * the address has a countryCode. With a country, only non-empty fields are compared, so a
     * field the user emptied is skipped and does not count as a change. For example, if name is
     * "Ana" and the name field is cleared, the result is still true when the other fields match.
     * Without a country, any non-empty field counts as a change.
     */
    override fun isUnchanged(): Boolean {
        // If the activity or its address is null, the safe calls give null, TextUtils.isEmpty
        // treats that as empty, and the else branch runs.
        val country = addressActivity?.address?.countryCode
        if (!TextUtils.isEmpty(country)) {
            // Reaching this line means the same chain gave a non-empty countryCode just above, so
            // the address was non-null at that moment.
            val address = addressActivity?.address!!
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_contact_name))) {
                if (view!!.findViewById<EditText>(R.id.et_contact_name).text.toString() != address.name) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_phone))) {
                // The phone text passes through stripFormatting before the comparison, while the
                // name and phone code fields are compared as typed.
                if (stripFormatting(view!!.findViewById<EditText>(R.id.et_phone).text.toString()) != address.phone
                ) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.ev_phone_code))) {
                // The phone code field is compared with phoneView, not with areaCode, which is the
                // value the save path writes.
                if (view!!.findViewById<EditText>(R.id.ev_phone_code).text.toString() != address.phoneView) {
                    return false
                }
            }
            // tv_province is a TextView the user does not type into, so TextUtils checks its text
            // instead of EditTextUtils.
            if (!TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_province).text.toString())) {
                if (view!!.findViewById<TextView>(R.id.tv_province).text.toString() != address.provice) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_city))) {
                if (view!!.findViewById<EditText>(R.id.et_city).text.toString() != address.city) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_street))) {
                if (view!!.findViewById<EditText>(R.id.et_street).text.toString() != address.street) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_detail))) {
                if (view!!.findViewById<EditText>(R.id.et_detail).text.toString() != address.detailAddress) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_zip))) {
                // The zip code is compared with cep after stripFormatting, in the same way as the
                // phone.
                if (stripFormatting(view!!.findViewById<EditText>(R.id.et_zip).text.toString()) != address.cep
                ) {
                    return false
                }
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_curp))) {
                // The et_curp field is stored in and compared with customsInfo.
                if (stripFormatting(view!!.findViewById<EditText>(R.id.et_curp).text.toString()) != address.customsInfo
                ) {
                    return false
                }
            }
        } else {
            // The address has no country yet, so it is treated as blank and any typed value means
            // the form has changed.
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_contact_name))) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_phone))) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_detail))) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_street))) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_city))) {
                return false
            }
            if (!TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_province).text.toString())) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_zip))) {
                return false
            }
            if (!EditTextUtils.isEmpty(view!!.findViewById(R.id.et_curp))) {
                return false
            }
        }
        return true
    }

    /**
     * Sets this fragment as the single-click listener on the layout rows and on the save button,
     * then pairs each free-text field with its clear icon. The phone code field gets
     * configurePhoneCode instead of a clear icon.
     */
    override fun initView() {
        view!!.findViewById<LinearLayout>(R.id.ll_country).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_province).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_city).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_save).setOnClickListener(this)
        bindClearButton(
            view!!.findViewById(R.id.et_contact_name),
            view!!.findViewById(R.id.iv_contact_name_clear)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_phone),
            view!!.findViewById<ImageView>(R.id.iv_phone_clear)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_detail),
            view!!.findViewById<ImageView>(R.id.iv_detail)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_street),
            view!!.findViewById<ImageView>(R.id.iv_street)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_city),
            view!!.findViewById<ImageView>(R.id.iv_city)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_zip),
            view!!.findViewById<ImageView>(R.id.iv_zip)
        )
        bindClearButton(
            view!!.findViewById<EditText>(R.id.et_curp),
            view!!.findViewById<ImageView>(R.id.iv_curp)
        )
        configurePhoneCode(view!!.findViewById(R.id.ev_phone_code))
    }

    /**
     * The order matters. addressActivity must be set before fillViews or the click handler read
     * it. The cast throws if the fragment is hosted by any other activity. Registration here is
     * matched by unregister in onDestroy.
     */
    override fun initData(savedInstanceState: Bundle?) {
        addressActivity = activity as AddAddressActivity
        EventBus.getDefault().register(this)
        addressAddPresenter = ShipSavePresenter(mContext, this)
    }

    /**
     * Swaps the icon and also writes receiveStatus straight onto the shared address, so the choice
     * is carried by the object that tv_save later sends.
     */
    fun setDefaultSelected(select: Boolean) {
        if (select) {
            view!!.findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_address_default_on)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_address_default_off)
        }
        addressActivity?.address?.receiveStatus = select
    }

    /**
     * Returns without touching the views when the activity or its address is null. Empty values
     * usually leave the current text in place, but province and city are reset to "". A newly
     * loaded address with no city therefore wipes what was typed there.
     */
    fun fillViews() {
        val activity: AddAddressActivity? = addressActivity
        if (activity != null) {
            val address = activity.address ?: return
            // Loads the address's img into the country icon with Glide.
            Glide.with(mContext).load(address.img)
                .into(view!!.findViewById(R.id.iv_country))
            if (!TextUtils.isEmpty(address.name)) view!!.findViewById<EditText>(R.id.et_contact_name)
                .setText(address.name)
            // Prefers areaCode for the phone code field and falls back to phoneView when areaCode
            // is empty.
            if (!TextUtils.isEmpty(address.areaCode)) {
                view!!.findViewById<EditText>(R.id.ev_phone_code).setText(address.areaCode)
            } else if (!TextUtils.isEmpty(address.phoneView)) {
                view!!.findViewById<EditText>(R.id.ev_phone_code).setText(address.phoneView)
            }
            if (!TextUtils.isEmpty(address.phone)) view!!.findViewById<EditText>(R.id.et_phone)
                .setText(address.phone)
            if (!TextUtils.isEmpty(address.langName)) view!!.findViewById<TextView>(R.id.tv_country)
                .setText(address.langName)
            if (TextUtils.isEmpty(address.provice)) {
                view!!.findViewById<TextView>(R.id.tv_province).setText("")
            } else {
                view!!.findViewById<TextView>(R.id.tv_province).setText(address.provice)
            }
            if (TextUtils.isEmpty(address.city)) {
                view!!.findViewById<EditText>(R.id.et_city).setText("")
            } else {
                view!!.findViewById<EditText>(R.id.et_city).setText(address.city)
            }
            if (!TextUtils.isEmpty(address.street)) view!!.findViewById<EditText>(R.id.et_street)
                .setText(address.street)
            if (!TextUtils.isEmpty(address.detailAddress)) view!!.findViewById<EditText>(R.id.et_detail)
                .setText(address.detailAddress)
            if (!TextUtils.isEmpty(address.cep)) view!!.findViewById<EditText>(R.id.et_zip)
                .setText(address.cep)
            if (!TextUtils.isEmpty(address.customsInfo)) view!!.findViewById<EditText>(R.id.et_curp)
                .setText(address.customsInfo)
            // Runs setDefaultSelected on every refill, so the icon always matches receiveStatus.
            setDefaultSelected(address.receiveStatus)
        }
    }

    /**
     * A null bean counts as countryId 0. Any id below 1 closes the host activity, for example 0
     * closes it and 34 refills the form. fillViews reads the activity's address, not the bean
     * passed in here.
     */
    fun onAddressLoaded(addressBean: AddressBean?) {
        val countryId = addressBean?.countryId ?: 0L
        if (countryId < 1) {
            addressActivity?.finish()
        } else {
            fillViews()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_address_mx
    }

    /**
     * Only the "ship/add" and "ship/update" api types toggle progress; any other type is ignored.
     */
    override fun showLoading(apiType: String, show: Boolean) {
        when (apiType) {
            "ship/add", "ship/update" -> {
                setProgressVisible(show)
            }
        }
    }

    /**
     * Shows the error message as a toast; errCode and apiType are not examined.
     */
    override fun showError(apiType: String, errCode: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Delivered on the main thread, so fillViews can touch views directly; any other event value
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        when (eTag.value) {
            ETag7900Address.CHANGE_CHNAGE_UI -> {
                fillViews()
            }
        }
    }

    /**
     * Posts the list-refresh event before closing the activity, whether the call was an add or an
     * update; neither parameter is read.
     */
    override fun onSaved(update: Boolean, result: String?) {
        EventBus.getDefault().post(IntObjectTag(ETag7900Address.CHANGE_REFRESH_ADRES_LIST))
        addressActivity?.finish()
    }

    /**
     * Matches the register call in initData, so events stop reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Matches the clicked view by identity against views looked up again on each call, so only the
     * four rows and the button handled here react.
     */
    override fun onSingleClick(v: View) {
        if (v == view!!.findViewById<View>(R.id.ll_country)) {
            // Opens the picker in mode 0 with no country argument.
            AddAddressClassActivity.start(mContext, 0)
        } else if (v == view!!.findViewById<View>(R.id.ll_province)) {
            var countryId = addressActivity?.address?.countryId
            if (countryId == null) {
                countryId = 0
            }
            // Opens the picker in mode 1 with the current countryId, or 0 when there is no
            // address.
            AddAddressClassActivity.start(mContext, 1, countryId)
        } else if (v == view!!.findViewById<View>(R.id.ll_save)) {
            // The default row only toggles receiveStatus; the address is not saved until tv_save
            // is tapped.
            val selected = addressActivity?.address?.receiveStatus ?: false
            setDefaultSelected(!selected)
        } else if (v == view!!.findViewById<View>(R.id.tv_save)) {
            // Quits before any view changes when there is no activity or no address.
            if (addressActivity == null) return
            val address = addressActivity?.address ?: return
            // Resets every underline to the normal colour first, so only the field that fails in
            // this pass is shown in red.
            view!!.findViewById<View>(R.id.view_line_contact_name)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_phone)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_province)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_city)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_street)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_detail)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_zip)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            view!!.findViewById<View>(R.id.view_line_curp)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.address_line_normal))
            // The checks run top to bottom and stop at the first failure, so the user sees one
            // error at a time.
            if (EditTextUtils.isEmpty(view!!.findViewById(R.id.et_contact_name))) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "联系人为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_contact_name))
                // For name and phone failures the scroll view also scrolls back to the top. The
                // later fields only use scrollToView.
                view!!.findViewById<NestedScrollView>(R.id.nesv)
                    .smoothScrollTo(0, 0)
                view!!.findViewById<View>(R.id.view_line_contact_name)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            // Each value is written onto the shared address as soon as it passes. When a later
            // check fails, the earlier values are already on the address even though nothing was
            // saved, and isUnchanged then compares against them.
            address.name = view!!.findViewById<EditText>(R.id.et_contact_name).text.toString()
            val phone = view!!.findViewById<EditText>(R.id.et_phone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "手机号为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_phone))
                view!!.findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0, 0)
                view!!.findViewById<View>(R.id.view_line_phone)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                // Allows 5 to 15 characters, inclusive, of the raw text. For example, "1234"
                // fails, "12345" passes and a 16-character entry fails. Spaces or dashes count
                // toward the length.
                if (phone.length < 5 || phone.length > 15) {
                    DebugLog.logError(className, "手机号格式错误")
                    addressActivity?.scrollToView(view!!.findViewById(R.id.et_phone))
                    showToast(getString(R.string.address_field_invalid))
                    view!!.findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0, 0)
                    view!!.findViewById<View>(R.id.view_line_phone)
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                // Stores the phone exactly as typed, without stripFormatting.
                address.phone = view!!.findViewById<EditText>(R.id.et_phone).text.toString()
                val areaCode = view!!.findViewById<EditText>(R.id.ev_phone_code).text.toString()
                // A field holding only "+" counts as having no area code.
                if (TextUtils.isEmpty(areaCode) || areaCode == "+") {
                    DebugLog.logError(className, "手机区号为空")
                    addressActivity?.scrollToView(view!!.findViewById(R.id.ev_phone_code))
                    showToast(getString(R.string.address_field_invalid))
                    view!!.findViewById<NestedScrollView>(R.id.nesv).smoothScrollTo(0, 0)
                    view!!.findViewById<View>(R.id.view_line_phone)
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
                address.areaCode = areaCode
            }
            // The country comes from the picker, not from a field, so this failure shows only a
            // toast, with no underline or scroll.
            if (address.countryId <= 0) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "国家为空")
                return
            }
            // The state is read from address.provice, not from the tv_province text, so it
            // reflects the last value set on the address.
            val state = address.provice
            if (TextUtils.isEmpty(state)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "省为空")
                view!!.findViewById<View>(R.id.view_line_province)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            // City, street, detail and zip all follow the same pattern: if empty, show a toast,
            // log, scroll to the field and mark it red; otherwise copy the text onto the address.
            if (EditTextUtils.isEmpty(view!!.findViewById(R.id.et_city))) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "市为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_city))
                view!!.findViewById<View>(R.id.view_line_city)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            address.city = view!!.findViewById<EditText>(R.id.et_city).text.toString()
            if (EditTextUtils.isEmpty(view!!.findViewById(R.id.et_street))) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "街道为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_street))
                view!!.findViewById<View>(R.id.view_line_street)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            address.street = view!!.findViewById<EditText>(R.id.et_street).text.toString()
            if (EditTextUtils.isEmpty(view!!.findViewById(R.id.et_detail))) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "详情为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_detail))
                view!!.findViewById<View>(R.id.view_line_detail)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            address.detailAddress = view!!.findViewById<EditText>(R.id.et_detail).text.toString()
            if (EditTextUtils.isEmpty(view!!.findViewById(R.id.et_zip))) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "邮编为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_zip))
                view!!.findViewById<View>(R.id.view_line_zip)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            }
            address.cep = view!!.findViewById<EditText>(R.id.et_zip).text.toString()
            // Read as raw text, so surrounding spaces count toward the length check below.
            val curp = view!!.findViewById<EditText>(R.id.et_curp).text.toString()
            if (TextUtils.isEmpty(curp)) {
                showToast(getString(R.string.address_field_required))
                DebugLog.logError(className, "CURP为空")
                addressActivity?.scrollToView(view!!.findViewById(R.id.et_curp))
                view!!.findViewById<View>(R.id.view_line_curp)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                return
            } else {
                // Allows 10 to 18 characters, inclusive. For example, a 9-character value fails
                // and an 18-character value passes.
                if (curp.length < 10 || curp.length > 18) {
                    showToast(getString(R.string.address_field_invalid))
                    DebugLog.logError(className, "CURP格式错误")
                    addressActivity?.scrollToView(view!!.findViewById(R.id.et_curp))
                    view!!.findViewById<View>(R.id.view_line_curp)
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_accent_red))
                    return
                }
            }
            address.customsInfo = curp
            // The area is cleared to "" on every save attempt that reaches this point, whatever it
            // held before.
            address.area = ""
            // The first argument is true only for ids above 0, so only id 0 passes false.
            addressAddPresenter.save(address.id > 0, address)
        }
    }

    /**
     * Passes the activity's current address through onAddressLoaded, so a missing address or a
     * countryId below 1 closes the activity instead of refilling the form.
     */
    override fun onAddressRefresh() {
        onAddressLoaded(addressActivity?.address)
    }

    /**
     * Does nothing when loading finishes.
     */
    override fun onLoadFinished() {
    }
}
