/*
 * Displays the account's push-notification switches and keeps the main switch in step with whether
 * the system allows notifications for this app. PushSwitchPresenter loads the switches into
 * showPushSwitches, which separates the type-1 entry as the main switch and gives the rest to the
 * adapter. PushStatusPresenter sends every change. Item taps are sent only while system
 * notifications are enabled. While they are disabled, tapping the main row opens system settings,
 * and each later onResume rereads the permission and saves it to all switches.
 */
package com.valrenor.shopsave.activity.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import adapter.base.BaseListAdapter
import androidx.core.app.NotificationManagerCompat
import app.intl.OnSingleClickListener
import app.social.PushSwitchAdapter
import app.user.ApiCallback
import app.user.PushStatusPresenter
import app.user.PushSwitchPresenter
import app.user.PushSwitchView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PushSwitchBean
import kotlinx.android.synthetic.main.activity_notice_setting.*

class NoticeSettingActivity : BaseActivity(), OnSingleClickListener, PushSwitchView, ApiCallback{


    private val presenter = PushSwitchPresenter(this, this)
    private val pushStatusPresenter = PushStatusPresenter(this, this)
    private val adapter = PushSwitchAdapter()
    // Skips the first onResume so that the sync runs only when returning to this screen, for
    // example from the settings page opened in onSingleClick.
    private var firstResume = true

    // Re-requests the switch list. The same request is also made once from initListener.
    override fun loadData(tag: String?) {
        presenter.loadPushSwitch()
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        rl_main_notice.setOnClickListener(this)
        // Sends only the tapped switch with its status flipped: 0 becomes 1 and any other value
        // becomes 0. The local item is left unchanged. Taps do nothing while system notifications
        // are off.
        adapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<PushSwitchBean> {
            override fun onItemClick(position: Int, data: PushSwitchBean) {
                if (NotificationManagerCompat.from(this@NoticeSettingActivity).areNotificationsEnabled()) {
                    pushStatusPresenter.updatePushStatus(listOf(PushSwitchBean(data.pushSwitchName, data.description, data.pushSwitchType, if (data.status == 0) 1 else 0)))
                }
            }
        })
    }

    override fun onDataLoaded() {

    }

    // Hides the main-switch widgets until showPushSwitches knows the main status, then starts the
    // first load.
    override fun initListener() {
        view_line.visibility = View.GONE
        tv_close_tips.visibility = View.GONE
        tv_info.visibility = View.GONE
        switch_m.visibility = View.GONE
        tv_back.text = getString(R.string.notice_setting)
        rv.adapter = adapter
        presenter.loadPushSwitch()
    }



    override fun initData() {
        setContentView(R.layout.activity_notice_setting)
    }

    // A null or empty result leaves the current list as it is. If several type-1 entries arrive,
    // the last one sets the title and main status. For example, given [type 1 status 1, type 2
    // status 0], the title comes from the first entry, mainStatus is true and the adapter gets one
    // item.
    override fun showPushSwitches(list: MutableList<PushSwitchBean>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        adapter.clearItems()
        var mainStatus = false
        val needList = mutableListOf<PushSwitchBean>()
        for (pushSwitch in list) {
            if (pushSwitch.pushSwitchType == 1) {
                tv_title.text = pushSwitch.pushSwitchName
                mainStatus = pushSwitch.status == 1
            } else {
                needList.add(pushSwitch)
            }
        }
        adapter.addAll(needList)
        updateSwitchView(mainStatus)
        // The system permission wins over the server value. If the server says 1 but notifications
        // are disabled, every switch is set to 0 and sent.
        if (mainStatus != NotificationManagerCompat.from(this@NoticeSettingActivity).areNotificationsEnabled()) {
            updateAndSaveSwitch(NotificationManagerCompat.from(this@NoticeSettingActivity).areNotificationsEnabled())
        }
    }

    // Ignores the requested type and always passes ACTIVITY_NEED_LOGIN_FINISH.
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }


    // When enabled, the tips and info are shown and the switch is hidden. When disabled, the
    // divider and switch are shown so the off state is visible.
    private fun updateSwitchView(mainStatus: Boolean) {
        switch_m.isChecked = mainStatus
        if (mainStatus) {
            view_line.visibility = View.GONE
            tv_close_tips.visibility = View.VISIBLE
            tv_info.visibility = View.VISIBLE
            switch_m.visibility = View.GONE
        } else {
            view_line.visibility = View.VISIBLE
            tv_close_tips.visibility = View.GONE
            tv_info.visibility = View.GONE
            switch_m.visibility = View.VISIBLE
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    // Gives every listed switch the same status, then appends a type-1 entry for the main switch
    // and sends the whole list in one update.
    private fun updateAndSaveSwitch(isOpen: Boolean) {
        updateSwitchView(isOpen)
        val data = adapter.items
        for (pushSwitch in data) {
            pushSwitch.status = if (isOpen) 1 else 0
        }
        data.add(PushSwitchBean(pushSwitchType = 1, status = if (isOpen) 1 else 0))
        pushStatusPresenter.updatePushStatus(data)
    }


    // Only a failure to load the switch list closes the screen. Failures on the status update just
    // show the toast.
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        showToast(msg)
        if (apiType == "user/getMsgPushSwitch") {
            // 获取配置出错，直接关闭
            finish()
        }
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == rl_main_notice) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                // On 8.0 and above, opens this app's notification settings. On API 23 to 25 it
                // opens the app details page, and on older versions the general settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // android8.0以上
                    val intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid)
                    startActivity(intent)
                } else if (Build.VERSION.SDK_INT > 22) {
                    try {
                        val appIntent = Intent()
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        val localUri = Uri.fromParts("package", packageName, null)
                        appIntent.data = localUri
                        startActivity(appIntent)
                    } catch (e: Exception) {
                        // 无法打开应用详情设置时忽略
                    }
                } else {
                    try {
                        val appIntent = Intent(Settings.ACTION_SETTINGS)
                        appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(appIntent)
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    // Rereads the system permission after returning and saves it to every switch, even if it has
    // not changed.
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            updateAndSaveSwitch(NotificationManagerCompat.from(this).areNotificationsEnabled())
        }
    }

}
