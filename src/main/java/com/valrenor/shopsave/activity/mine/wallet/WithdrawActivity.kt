/*
 * Runs the wallet withdrawal screen. initListener floors the "available" extra to a whole-number
 * cap and starts loading withdraw methods. showWithdrawMethodsAt keeps the list and auto-selects a
 * method, and showMethodFields builds one tagged input row per configured field. Card rows get
 * their values later through EventBus events. Tapping tv_ok validates the rows into withdrawUpList
 * and requests a fee breakdown, which showWithdrawCalculation shows in withdrawPop. That popup's
 * confirm posts the apply request from the same withdrawUpList, so it must follow an ok tap, and
 * showNotice ends the screen.
 */
package com.valrenor.shopsave.activity.mine.wallet

import com.bumptech.glide.Glide
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BankCard
import com.valrenor.shopsave.bean.Field
import com.valrenor.shopsave.bean.WithDrawCalculateBean
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.bean.WithdrawUpBean

import app.account.NoticeView
import app.account.WithdrawApplyCallback
import app.account.WithdrawCalcView
import app.account.WithdrawFeeCalcCallback
import app.account.WithdrawFeeCalcPresenter
import app.account.WithdrawMethodFetcher
import app.account.WithdrawMethodPickView
import app.account.WithdrawPresenter
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.event.IntObjectPairTag
import com.valrenor.shopsave.utils.help.click
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.popup.WindowDimmer
import app.popup.WithdrawMethodPopup
import app.popup.WithdrawPopup
import app.click.ContextBinder
import unnamed.SharedPrefsUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.math.BigDecimal

/**
 * Serves as the view for three presenters and receives EventBus events. All clicks go to
 * onSingleClick through OnSingleClickListener.
 */
class WithdrawActivity : BaseActivity(), OnSingleClickListener, WithdrawCalcView,
    WithdrawMethodPickView, NoticeView {
    /**
     * Lazy, so the user id lookup runs on first read inside the confirm listener, not while the
     * activity object is still being constructed.
     */
    private val amountId by lazy { SharedPrefsUtil.getUserId(this) }
    /**
     * The list from the initial load, kept so tapping rl_channel can reopen the chooser. It is
     * null until showWithdrawMethodsAt's position 0 branch runs, and results for other positions
     * do not replace it.
     */
    private var methodList: List<WithdrawMethodBean>? = null
    /**
     * The whole-number amount cap. The amount watcher clamps to it, and "withdraw all" fills it
     * in.
     */
    private var maxWithdrawable = 0
    /**
     * Called with 0 for the first load and with a method id when a sub-flag item is picked.
     */
    private val methodPresenter = WithdrawMethodFetcher(this, this)
    /**
     * Set only by showMethodFields. While it is null, the fee request and the record screen do
     * nothing, and the submit falls back to method 1.
     */
    private var selectedMethod: WithdrawMethodBean? = null
    /**
     * Cleared and refilled on every tv_ok tap. The confirm listener sends whatever the last ok tap
     * left here.
     */
    private val withdrawUpList = ArrayList<WithdrawUpBean>()
    /**
     * Supplies the context and callback target for the apply request built in the confirm
     * listener.
     */
    private val submitPresenter = WithdrawPresenter(this, this)
    /**
     * Supplies the context and callback target for the fee request built in the tv_ok branch.
     */
    private val calculatePresenter = WithdrawFeeCalcPresenter(this, this)

    /**
     * Created in onViewReady. showWithdrawMethodsAt uses it, so method results must not arrive
     * before onViewReady has run.
     */
    private lateinit var choosePop: WithdrawMethodPopup
    /**
     * Created in onViewReady and filled and shown by showWithdrawCalculation.
     */
    private lateinit var withdrawPop: WithdrawPopup
    /**
     * Routes six views to onSingleClick, builds both popups and attaches the amount clamp watcher.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_channel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_withdrawable_all).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_money_clear).setOnClickListener(this)

        withdrawPop = WithdrawPopup(
            this,
            this,
            object : WithdrawPopup.ConfirmListener {
                // Builds the apply parameters when the user confirms the fee popup. The money is
                // parsed again from the amount box at this moment, not taken from the calculation
                // result.
                override fun onClick() {
                    val paramMap = mutableMapOf<String, Any>()
                    paramMap["amountId"] = amountId
                    paramMap["fieldParamList"] = withdrawUpList
                    paramMap["money"] = findViewById<EditText>(R.id.et_money).text.toString().toDouble()
                    // Falls back to method 1 if no method has been selected.
                    paramMap["withdrawMethod"] = selectedMethod?.withdrawMethod ?: 1
                    val observable = ApiServiceFactory.getService(submitPresenter.context).postWithdrawApply(paramMap)
                    // subscribe the request with the apply callback
                    ContextBinder.bindContext(submitPresenter.context, "context", submitPresenter.context, observable)
                        .subscribe(WithdrawApplyCallback(submitPresenter, submitPresenter.context))
                }
            }
        )
        // Anchored to tv_ok. Picking an item rebuilds the field rows, and picking a sub-flag item
        // triggers another method fetch.
        choosePop = WithdrawMethodPopup(
            this, this, findViewById<TextView>(R.id.tv_ok),
            object : WithdrawMethodPopup.WithdrawListener {
                override fun onItemSelected(position: Int, bean: WithdrawMethodBean) {
                    showMethodFields(bean)
                }

                // Fetches with the chosen method's id instead of 0, so the result takes
                // showWithdrawMethodsAt's non-zero branch, which only refreshes the popup's items.
                override fun onSubFlagSelected(bean: WithdrawMethodBean) {
                    methodPresenter.fetchWithdrawMethods(bean.withdrawMethod)

                }

            }
        )
        findViewById<EditText>(R.id.et_money).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    source: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // An empty box hides the clear icon. A larger number is clamped. With a cap of
                // 250, typing "300" rewrites the text to "250" and puts the cursor at the end.
                // setText fires this watcher again, and 250 is not above 250, so it stops there.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(s)) {
                        findViewById<ImageView>(R.id.iv_money_clear).visibility = View.GONE
                    } else {
                        if (s.toString().toInt() > maxWithdrawable) {
                            findViewById<EditText>(R.id.et_money).setText(maxWithdrawable.toString())
                            findViewById<EditText>(R.id.et_money).setSelection(findViewById<EditText>(R.id.et_money).text.length)

                        }
                        findViewById<ImageView>(R.id.iv_money_clear).visibility = View.VISIBLE
                    }
                }

            }
        )
    }

    /**
     * A null result shows nothing. Otherwise the popup labels are filled and the dimmed popup is
     * shown centred, using tv_ok as the anchor view.
     */
    override fun showWithdrawCalculation(data: WithDrawCalculateBean?) {
        if (data == null) return
        val view = findViewById<TextView>(R.id.tv_ok)
        withdrawPop.tvMoney.text = "$" + data.actualMoney
        // The rate is stored as a fraction, so a chargeRate of 0.02 is shown as "2.0%".
        withdrawPop.tvRate.text = (data.chargeRate * 100).toString() + "%"
        withdrawPop.tvHandlingFee.text = "$" + data.fixedCharge
        // Shows the total service fee followed by how it is made up: money times rate plus the
        // fixed charge.
        withdrawPop.tvAllCost.text =
            ":$" + data.serviceFee + " (" + data.money + "*" + data.chargeRate + "+" + data.fixedCharge + ")"
        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), withdrawPop.activity.window, -1L)
        withdrawPop.popup.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Registers for EventBus here, matched by the unregister in onDestroy. Then sets the cap and
     * titles and starts the first method load.
     */
    override fun initListener() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        var rounded = 0.0
        val available =
            intent.getDoubleExtra("available", 0.0)
        try {
            // Truncates to whole units: 123.99 becomes 123. A missing extra gives 0.
            // BigDecimal.valueOf throws on NaN or infinity, and the empty catch then leaves
            // rounded at 0.
            rounded = BigDecimal.valueOf(available).setScale(0, BigDecimal.ROUND_DOWN).toDouble()
        } catch (e: Exception) {
        }
        maxWithdrawable = rounded.toInt()
        findViewById<TextView>(R.id.tv_withdrawable_number).text = this.getString(R.string.withdrawable_amount) + ":$" + maxWithdrawable
        findViewById<TextView>(R.id.tv_back).text = this.getString(R.string.withdraw_title)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_withdraw_record)
        // The 0 argument marks the initial load. Its result is expected at position 0 in
        // showWithdrawMethodsAt, which auto-selects a method and opens the chooser.
        methodPresenter.fetchWithdrawMethods(0)
    }

    /**
     * Every findViewById call in this class depends on this layout.
     */
    override fun initData() {
        setContentView(R.layout.activity_withdraw)
    }

    /**
     * The message text is ignored. The screen shows a fixed "submitted" toast, posts an
     * IntObjectPairTag with value 7201, and closes.
     */
    override fun showNotice(msg: String) {
        showToast(this.getString(R.string.withdraw_submitted))
        org.greenrobot.eventbus.EventBus.getDefault().post(IntObjectPairTag(7201, 0, 0))
        finish()
    }

    /**
     * Rebuilds the ll_question rows for one method: it clears the old rows, shows the method's
     * icon and name, and records it as selectedMethod. A null fieldList leaves the container
     * empty, so the ok tap then checks only the amount.
     */
    private fun showMethodFields(bean: WithdrawMethodBean) {
        findViewById<LinearLayout>(R.id.ll_question).removeAllViews()
        Glide.with(this).load(bean.image)
            .placeholder(R.drawable.ic_default_all)
            .error(R.drawable.ic_default_all)
            .into(findViewById<ImageView>(R.id.iv_channel_name))
        findViewById<TextView>(R.id.tv_channel_name).text = bean.withdrawMethodName
        selectedMethod = bean
        bean.fieldList?.forEach { field ->
            val inflate = LayoutInflater.from(this)
                .inflate(R.layout.item_withdraw_field, findViewById<LinearLayout>(R.id.ll_question), false)
            val rl_text = inflate.findViewById<RelativeLayout>(R.id.rl_text)
            val tv_field_name = inflate.findViewById<TextView>(R.id.tv_field_name)
            val et_field = inflate.findViewById<EditText>(R.id.et_field)
            val rl_cardinfo = inflate.findViewById<RelativeLayout>(R.id.rl_cardinfo)
            val tv_card_title = inflate.findViewById<TextView>(R.id.tv_card_title)
            val rl_card_choose = inflate.findViewById<RelativeLayout>(R.id.rl_card_choose)
            val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
            val v_name = inflate.findViewById<View>(R.id.v_name)
            val tv_prompt = inflate.findViewById<TextView>(R.id.tv_prompt)
            val tv_card_name = inflate.findViewById<TextView>(R.id.tv_card_name)
            // The Field is stored on the row so the ok tap and the card event can read the row's
            // configuration back. Both loops cast every child's tag to Field.
            inflate.tag = field
            // Only fieldType "text" gets an editable box. Every other type is built as a
            // card-picker row.
            if (field.fieldType == "text") {
                rl_text.visibility = View.VISIBLE
                rl_cardinfo.visibility = View.GONE
                tv_field_name.text = field.fieldName
                et_field.hint = field.defaultVal
                // Prefills a value already stored on the Field, such as one kept from an earlier
                // build of the same bean.
                if (!TextUtils.isEmpty(field.fieldVal)) {
                    et_field.setText(field.fieldVal)
                }
                if (TextUtils.isEmpty(field.contentPrefix)) {
                    tv_prompt.visibility = View.GONE
                } else {
                    tv_prompt.text = field.contentPrefix
                    tv_prompt.visibility = View.VISIBLE

                }
                // Maps contentType to the keyboard type. Unknown types get plain text.
                when (field.contentType) {
                    "bankcard" -> {
                        et_field.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    "number" -> {
                        et_field.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    "text" -> {
                        et_field.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    "email" -> {
                        et_field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    "phone" -> {
                        et_field.inputType = InputType.TYPE_CLASS_PHONE
                    }
                    else -> {
                        et_field.inputType = InputType.TYPE_CLASS_TEXT
                    }
                }
                iv_close.click {
                    et_field.setText("")
                }

                et_field.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            source: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        // Keeps the spacing of the text in line with contentUiFormat. A
                        // programmatic setText reports before equal to the old length, so the
                        // re-entry after each rewrite takes the deletion branch and does not
                        // reformat again.
                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            if (s.isNullOrEmpty()) {
                                return
                            }
                            // before > 0 means characters were replaced or removed. Deleting the
                            // last digit of "1234 5" leaves "1234 ", and the trailing space is
                            // dropped too, giving "1234".
                            if (before > 0) {
                                if (s.last().toString() == " ") {
                                    val dropLast = s.dropLast(1)
                                    et_field.setText(dropLast)
                                    et_field.setSelection(dropLast.length)
                                }
                            } else {
                                // With no format positions, inserted text is left as typed.
                                if (field.contentUiFormat.isEmpty()) {
                                    return
                                }
                                // All spaces are removed before the separators are placed again,
                                // so re-runs do not stack extra spaces.
                                val trim = s.toString().trim().replace(" ", "")
                                var offset = 0
                                val sb = StringBuilder()
                                // A space is added before each character whose index in the
                                // text without spaces is listed in contentUiFormat. Indices are
                                // used in list order, so they must ascend. With [4, 8],
                                // "123456789" becomes "1234 5678 9".
                                trim.forEachIndexed { index, c ->
                                    if (field.contentUiFormat.size > offset && index == field.contentUiFormat[offset]) {
                                        sb.append(" ")
                                        offset++
                                    }
                                    sb.append(c)
                                }
                                et_field.setText(sb)
                                // The cursor is moved to the end after each rewrite, including
                                // edits made in the middle of the text.
                                et_field.setSelection(sb.length)

                            }
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }

                    })
                // A second watcher on the same box. Once it has text, it resets the red error
                // colours that the ok-tap validation may have set, and shows the clear icon.
                et_field.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            source: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            if (s.isNullOrEmpty()) {
                                return
                            }
                            et_field.setTextColor(
                                ContextCompat.getColor(
                                    this@WithdrawActivity,
                                    R.color.toolbar_title
                                )
                            )
                            tv_prompt.setTextColor(
                                ContextCompat.getColor(
                                    this@WithdrawActivity,
                                    R.color.toolbar_title
                                )
                            )
                            v_name.setBackgroundColor(
                                ContextCompat.getColor(
                                    this@WithdrawActivity,
                                    R.color.line_normal
                                )
                            )
                            if (TextUtils.isEmpty(s)) {
                                iv_close.visibility = View.INVISIBLE
                            } else {
                                iv_close.visibility = View.VISIBLE
                            }
                        }

                    }
                )
            } else {
                // Card rows show the field name and open BankCardListActivity with the field's
                // searchType. The chosen card comes back through eventBusResult, not as an
                // activity result.
                rl_text.visibility = View.GONE
                rl_cardinfo.visibility = View.VISIBLE
                tv_card_title.text = field.fieldName
                rl_card_choose.click {
                    val intent = Intent(this, BankCardListActivity::class.java)
                    intent.putExtra("searchType", field.searchType)
                    startActivity(intent)
                }
            }
            findViewById<LinearLayout>(R.id.ll_question).addView(inflate)
        }
    }


    /**
     * apiType is ignored, so every presenter request drives the same loading dialog.
     */
    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    /**
     * The server message is shown as is, whatever the code or api type.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, message: String) {
        showToast(message)
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so rows can be edited directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eventBean: IntObjectPairTag) {
        when (eventBean.value) {
            // The event carries a search type and a BankCard. Every row with fieldType "single"
            // and the same searchType shows the card's showContent and stores its submitParam in
            // both singleVal and fieldVal, which the ok tap later sends.
            7200 -> {
                val searchType = eventBean.first as String
                val bankInfoBean = eventBean.second as BankCard
                val childCount = findViewById<LinearLayout>(R.id.ll_question).childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val childAt = findViewById<LinearLayout>(R.id.ll_question).getChildAt(i)
                        if (childAt != null) {
                            val field = childAt.tag as Field
                            if (field.fieldType == "single" && field.searchType == searchType) {
                                childAt.findViewById<TextView>(R.id.tv_card_name).text =
                                    bankInfoBean.showContent
                                field.singleVal = bankInfoBean.submitParam
                                field.fieldVal = bankInfoBean.submitParam
                            }
                        }
                    }
                }
            }
            // The event carries a method bean, and its rows replace the current ones just as
            // picking it in the chooser does.
            7202 -> {
                val bean = eventBean.first as WithdrawMethodBean
                showMethodFields(bean)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initListener, so this activity stops receiving events after it
        // is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Hides the keyboard first, then picks the branch by comparing the clicked view with each
     * looked-up view.
     */
    override fun onSingleClick(v: View) {
        hideKeyboard(findViewById<EditText>(R.id.et_money))
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            // Opens the withdrawal record screen for the selected method. With no selection,
            // nothing happens.
            findViewById<ImageView>(R.id.iv_fun1) -> {
                val bean = selectedMethod ?: return
                val methodId = bean.withdrawMethod
                val intent = Intent(this, RecentlyWithdrawnActivity::class.java)
                intent.putExtra("withdrawMethod", methodId)
                startActivity(intent)
            }
            findViewById<RelativeLayout>(R.id.rl_channel) -> {
                // Passes methodList as stored, which is null if the first load has not delivered
                // yet.
                choosePop.show(methodList)
            }
            findViewById<TextView>(R.id.tv_withdrawable_all) -> {
                findViewById<EditText>(R.id.et_money).setText(maxWithdrawable.toString())
                findViewById<EditText>(R.id.et_money).setSelection(findViewById<EditText>(R.id.et_money).text.length)
            }
            // Rebuilds withdrawUpList from the rows in order and stops at the first invalid row
            // with a toast. The amount is checked only after all rows pass. The list is not
            // cleared again on failure, so it can hold a partial set of rows.
            findViewById<TextView>(R.id.tv_ok) -> {
                withdrawUpList.clear()
                val childCount = findViewById<LinearLayout>(R.id.ll_question).childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val childAt = findViewById<LinearLayout>(R.id.ll_question).getChildAt(i)
                        if (childAt != null) {
                            val field = childAt.tag as Field
                            if (field.fieldType == "text") {
                                val et_field = childAt.findViewById<EditText>(R.id.et_field)
                                val v_name = childAt.findViewById<View>(R.id.v_name)
                                val tv_prompt = childAt.findViewById<TextView>(R.id.tv_prompt)
                                // A required text row must hold non-blank text after trimming.
                                if (
                                    TextUtils.isEmpty(et_field.text.toString().trim()) &&
                                    field.requiredFlag == 1
                                ) {
                                    showToast(
                                        this.getString(R.string.please_enter_field) + " " + field.fieldName
                                    )
                                    return
                                }
                                // Regex.matches must match the whole trimmed text, not part of it.
                                // On a mismatch the row turns red and validation stops; on a match
                                // its normal colours are restored.
                                if (!TextUtils.isEmpty(field.contentRegex)) {
                                    val str = et_field.text.toString().trim()
                                    if (
                                        !Regex(field.contentRegex).matches(str)
                                    ) {
                                        et_field.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.color_accent_red
                                            )
                                        )
                                        tv_prompt.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.color_accent_red
                                            )
                                        )
                                        v_name.setBackgroundColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.color_accent_red
                                            )
                                        )
                                        showToast(
                                            this.getString(R.string.withdraw_field_invalid) + " " + field.fieldName
                                        )
                                        return
                                    } else {
                                        et_field.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.toolbar_title
                                            )
                                        )
                                        tv_prompt.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.toolbar_title
                                            )
                                        )
                                        v_name.setBackgroundColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.line_normal
                                            )
                                        )
                                    }
                                }
                                // Text rows also send singleVal, or an empty string when it was
                                // never set by a card event.
                                val singleVal = field.singleVal ?: ""
                                withdrawUpList.add(
                                    WithdrawUpBean(
                                        et_field.text.toString().trim(),
                                        field.serverFieldName,
                                        singleVal,
                                        field.withdrawMethodFieldConfId
                                    )
                                )
                            } else {
                                // Card rows are checked by the shown card name. They send the
                                // fieldVal and singleVal that eventBusResult stored.
                                val tv_card_name = childAt.findViewById<TextView>(R.id.tv_card_name)
                                if (
                                    TextUtils.isEmpty(tv_card_name.text.toString()) &&
                                    field.requiredFlag == 1
                                ) {
                                    showToast(
                                        this.getString(R.string.please_enter_field) + " " + field.fieldName
                                    )
                                    return
                                }
                                withdrawUpList.add(
                                    WithdrawUpBean(
                                        field.fieldVal ?: "",
                                        field.serverFieldName,
                                        field.singleVal ?: "",
                                        field.withdrawMethodFieldConfId
                                    )
                                )
                            }
                        }
                    }
                }
                // Only emptiness is checked here. The clamp watcher has already capped the value
                // at maxWithdrawable.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_money).text)) {
                    showToast(
                        this.getString(R.string.please_enter_field) + " " + this.getString(R.string.withdraw_amount_label)
                    )
                    return
                }
                val money = findViewById<EditText>(R.id.et_money).text.toString().toDouble()
                // If no method is selected, the tap ends here without a message, after
                // withdrawUpList has been filled.
                val withdrawMethod = selectedMethod?.withdrawMethod ?: return
                val paramMap = mutableMapOf<String, Any>()
                paramMap["money"] = money
                paramMap["withdrawMethod"] = withdrawMethod
                // Passes the endpoint path and the money and method parameters through
                // CommonUtils.appendQueryParams, and hands the result to getWithdrawCalculation.
                val observable = ApiServiceFactory.getService(calculatePresenter.context)
                    .getWithdrawCalculation(
                        CommonUtils.appendQueryParams(
                            calculatePresenter.context,
                            "userAmount/getWithdrawalFeeCalDetail",
                            paramMap
                        )
                    )
                // subscribe the request with the fee calculation callback
                ContextBinder.bindContext(calculatePresenter.context, "context", calculatePresenter.context, observable)
                    .subscribe(WithdrawFeeCalcCallback(calculatePresenter, calculatePresenter.context))
            }
            findViewById<ImageView>(R.id.iv_money_clear) -> {
                findViewById<EditText>(R.id.et_money).setText("")
            }
        }
    }

    /**
     * Null or empty data is ignored. Position 0 stores the list, builds rows for the first method
     * whose subFlag is 0, and opens the chooser. With subFlags [1, 0, 0] the second item is
     * selected, and with none at 0 no rows are built. Any other position only swaps the items in
     * the open chooser's adapter.
     */
    override fun showWithdrawMethodsAt(data: List<WithdrawMethodBean>?, position: Int) {
        if (data.isNullOrEmpty()) return
        if (position == 0) {
            this.methodList = data
            for (method in data) {
                if (method.subFlag == 0) {
                    showMethodFields(method)
                    break
                }
            }
            choosePop.show(data)
        } else {
            choosePop.apply {
                adapter.clearItems()
                adapter.addAll(data)
            }
        }
    }

    /**
     * Nothing needs to happen here when loading finishes. The other view callbacks handle results
     * and errors.
     */
    override fun onDataLoaded() {}

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
