/*
 * Screen that shows and edits the logged-in user's gender, birthday and education in three rows
 * (include_1, include_2, include_3). A row click goes through onSingleClick to either the shared
 * chooser popup or a freshly built date picker, and every pick calls updateBaseInfo with just one
 * named field. The updater answers through the ParamView callbacks here: loading, error, and
 * showWithParams with a map of the updated fields. showWithParams copies those values into
 * userInfo, saves it to shared preferences, redraws the rows and posts an event. mPopChoose is
 * only assigned in onViewReady, so a row click before then would hit an uninitialised lateinit.
 */
package com.valrenor.shopsave.activity.mine.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PopChooseData
import app.event.IntTag
import app.intl.OnSingleClickListener
import app.popup.ChooserPopup
import app.account.ParamView
import app.account.UserInfoUpdater
import org.greenrobot.eventbus.EventBus
import unnamed.SharedPrefsUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class UserInfoActivity : BaseActivity(), OnSingleClickListener, ParamView {

    companion object

    val postUpdateBaseInfoPresenter: UserInfoUpdater = UserInfoUpdater(this, this)
    val dateHelper: XFormatTimeUtil = XFormatTimeUtil()
    lateinit var tpv: TimePickerView
    lateinit var mPopChoose: ChooserPopup

    /**
     * Calls the default onClick of OnSingleClickListener, chosen explicitly with
     * super<OnSingleClickListener>.
     */
    override fun onClick(view: View?) {
        super<OnSingleClickListener>.onClick(view)
    }

    override fun onSingleClick(v: View) {
        // Each branch compares v with a view looked up by id, so the views are found again on
        // every click. Gender and education use the same popup, told apart by the type passed to
        // show (0 or 5), which onChoose gets back.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()

            findViewById<View>(R.id.include_1) -> mPopChoose.show(0, null)

            findViewById<View>(R.id.include_2) -> {
                // The current date is both the picker's starting date and the upper end of its
                // range, so only dates from 1900-01-01 to today can be picked.
                val defaultDate = dateHelper.string2Calendar(dateHelper.getNowTime2())
                val startCal = dateHelper.string2Calendar("1900-01-01")
                // A new picker is built on every click and replaces the earlier one in tpv.
                tpv = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val format = df.format(date)
                    postUpdateBaseInfoPresenter.updateBaseInfo(birthday = format)
                })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("", "", "", "", "", "")
                    .setContentTextSize(20).setTitleColor(ContextCompat.getColor(this, R.color.c6))
                    .setOutSideColor(ContextCompat.getColor(this, R.color.cn2))
                    .setBgColor(ContextCompat.getColor(this, R.color.c2))
                    .setTitleSize(15).setSubCalSize(15).setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setCancelColor(ContextCompat.getColor(this, R.color.c6))
                    .isCenterLabel(false).setDate(defaultDate)
                    .setRangDate(startCal, defaultDate).setOutSideCancelable(true).build()
                tpv.setKeyBackCancelable(true)
                tpv.show(true)
            }

            findViewById<View>(R.id.include_3) -> mPopChoose.show(5, null)
        }
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.include_1).setOnClickListener(this)
        findViewById<View>(R.id.include_2).setOnClickListener(this)
        findViewById<View>(R.id.include_3).setOnClickListener(this)
        mPopChoose = ChooserPopup(this, this@UserInfoActivity, findViewById<TextView>(R.id.tv_back), object : ChooserPopup.OnChooseListener {
            override fun onChoose(type: Int, code: Int, data: PopChooseData) {
                // type is the value given to mPopChoose.show, and data.key is the code sent to the
                // updater.
                when (type) {
                    0 -> {
                        postUpdateBaseInfoPresenter.updateBaseInfo(gender = data.key)
                    }
                    5 -> postUpdateBaseInfoPresenter.updateBaseInfo(education = data.key)
                }
            }

        })
    }

    override fun onDataLoaded() {
        showUserInfo()
    }

    override fun initListener() {
        findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_title).text = getString(R.string.gender)
        findViewById<View>(R.id.include_2).findViewById<TextView>(R.id.tv_title).text = getString(R.string.birthday)
        findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_title).text = getString(R.string.education)
    }

    /**
     * The layout is set here, so the findViewById calls in the other hooks need this to run first.
     */
    override fun initData() {
        setContentView(R.layout.activity_user_info)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.settings)
    }

    /**
     * The loginCall argument is ignored, and ACTIVITY_NEED_LOGIN_FINISH is always passed.
     */
    override fun checkLoginState(loginCall: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    fun showUserInfo() {
        // Gender code 1 shows female, 2 shows male, and any other value leaves the row blank.
        when (userInfo.gender) {
            1 -> findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.female)
            2 -> findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.male)
            else -> findViewById<View>(R.id.include_1).findViewById<TextView>(R.id.tv_info).text = ""
        }
        findViewById<View>(R.id.include_2).findViewById<TextView>(R.id.tv_info).text = userInfo.birthday
        // Education codes 1 to 3 map to the three strings, and any other value shows nothing.
        when (userInfo.education) {
            1 -> findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.educa_init)
            2 -> findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.educa_mid)
            3 -> findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.educa_undergraduate)
            else -> findViewById<View>(R.id.include_3).findViewById<TextView>(R.id.tv_info).text = ""
        }
    }

    /**
     * methodType is ignored, so every request shares the same loading dialog.
     */
    override fun psShowLoading(methodType: String, show: Boolean) {
        showLoadingDialogWithDefaults(show)
    }

    override fun psShowErrorMsg(methodType: String, code: Int, err: String) {
        showToast(err)
    }

    /**
     * Only the keys present are overwritten. For example, {birthday=1990-05-03} changes just the
     * birthday. Gender and education go through toString().toInt(), so a non-numeric value throws
     * NumberFormatException before anything is saved.
     */
    override fun showWithParams(methodType: String?, params: Map<String, Any>) {
        if (params.containsKey("gender"))
            userInfo.gender = params["gender"].toString().toInt()
        if (params.containsKey("birthday"))
            userInfo.birthday = params["birthday"].toString()
        if (params.containsKey("education"))
            userInfo.education = params["education"].toString().toInt()
        SharedPrefsUtil.saveUserInfo(this, userInfo)
        showUserInfo()
        // Event code 7001 is posted after the save, so listeners can pick up the changed user
        // info.
        EventBus.getDefault().post(IntTag(7001))
    }
}
