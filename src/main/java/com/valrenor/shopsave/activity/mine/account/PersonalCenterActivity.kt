/*
 * Shows the signed-in user's profile and lets them edit name, gender, birthday, education and
 * avatar, with links to the security, social account and invite code screens. Each edit goes
 * through updateInfoPresenter. The update result arrives in showWithParams, which copies the
 * changed fields onto userInfo, saves them, redraws through refreshUserInfo and posts a tag event.
 * The avatar path runs in a fixed order: permission check, upload token fetch, Matisse pick, UCrop
 * square crop, then OSS upload of the cropped file with the held token. The screen also redraws
 * when a tag event with value 7002 arrives, after it reloads userInfo from AppRuntimeCache.
 */
package com.valrenor.shopsave.activity.mine.account

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import avatar.UploadCallback
import app.intl.OnSingleClickListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.DEFAULT_INVITE_CODE
import com.valrenor.shopsave.FILEPROVIDER_NAME
import com.valrenor.shopsave.OSS_FILE_NAME_JPG
import com.valrenor.shopsave.OSS_IC_USER_ICON
import com.valrenor.shopsave.R
import com.valrenor.shopsave.REQUESTCODE_TEXTINPUT
import com.valrenor.shopsave.activity.mine.team.SocialAccountActivity
import com.valrenor.shopsave.activity.util.InputTextActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.utils.others.glide.MatisseFilter
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import app.config.AppRuntimeCache
import app.click.DialogClickHandler2
import imageengine.GlideImageEngine
import app.event.IntTag
import kotlinx.android.synthetic.main.activity_personal_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.user.OssTokenPresenter
import app.user.OssTokenView
import app.popup.ChooserPopup
import unnamed.SharedPrefsUtil
import pub.devrel.easypermissions.EasyPermissions
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.oss.OssUploader
import app.account.ParamView
import app.account.UserInfoUpdater
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

//用户个人中心
class PersonalCenterActivity : BaseActivity(), OnSingleClickListener, ParamView, OssTokenView {

    companion object {
        const val DEFAULT_ZERO = 0;
    }

    //选择器
    private lateinit var popChoose: ChooserPopup
    /**************************Presenter**************************************/
    //图片上传
    private val ossTokenPresenter = OssTokenPresenter(this, this)
    //个人信息更新
    val updateInfoPresenter = UserInfoUpdater(this, this)

    //权限申请
    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    //请求码
    private val pickImageRequestCode = 124
    //阿里token
    private var ossToken: AliOssTokenBean? = null

    //日期选择类库
    private lateinit var pickerView: TimePickerView
    //日期处理
    private val dateUtil = XFormatTimeUtil()

    /**
     * Only sets the layout. The synthetic view accessors used in onViewReady and refreshUserInfo
     * look up views in this layout, so it has to be in place before those run.
     */
    override fun initData() {
        setContentView(R.layout.activity_personal_center)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        rl_avatar.setOnClickListener(this)
        rl_name.setOnClickListener(this)
        rl_security.setOnClickListener(this)
        rl_gender.setOnClickListener(this)
        rl_birthday.setOnClickListener(this)
        rl_country.setOnClickListener(this)
        rl_public.setOnClickListener(this)
        rl_invite.setOnClickListener(this)
        rl_educa.setOnClickListener(this)
        // One popup serves both choosers. The kind passed to show (0 from the gender row, 5 from
        // the education row) comes back in onChoose, and the chosen item's key is sent as that
        // field. Any other kind is ignored.
        popChoose =
            ChooserPopup(this, this, tv_back, object : ChooserPopup.OnChooseListener {
                override fun onChoose(kind: Int, position: Int, data: PopChooseData) {
                    when (kind) {
                        0 -> {
                            updateInfoPresenter.updateBaseInfo(gender = data.key)
                        }
                        5 -> {
                            updateInfoPresenter.updateBaseInfo(education = data.key)
                        }
                        else -> {

                        }
                    }
                }
            })
    }

    /**
     * Fills the views from userInfo once data is ready. Later changes redraw through
     * showWithParams or the bus event.
     */
    override fun onDataLoaded() {
        refreshUserInfo()
    }

    /**
     * Registers this screen on EventBus so eventBaseBusResult receives tag events. onDestroy
     * unregisters it, which keeps the registration tied to the activity's lifetime.
     */
    override fun initListener() {
        //注册事件总线
        EventBus.getDefault().register(this)
        tv_back.text = getString(R.string.userinfo)
    }

    override fun checkLoginState(type: Int) {
        // The type passed in is ignored and ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO
        // is always used for this screen.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO)
    }

    /**
     * 打开上传图片
     */
    fun openImagePicker() {
        // The picker opens only once an upload token is held, because the cropped avatar is later
        // uploaded with ossToken. Without one, the token is fetched first and onOssTokenLoaded
        // calls back here to open the picker.
        if (ossToken == null) {
            ossTokenPresenter.loadStsToken()
        } else {
            Matisse.from(this).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(false).capture(true).maxSelectable(1).theme(R.style.Matisse_Dracula).addFilter(
                MatisseFilter()
            ).captureStrategy(CaptureStrategy(true, FILEPROVIDER_NAME))
                .imageEngine(GlideImageEngine()).forResult(pickImageRequestCode)
        }
    }

    /**
     * Every API's loading state drives the same default loading dialog, because apiType is not
     * used to tell calls apart.
     */
    override fun psShowLoading(apiType: String, isShow: Boolean) {
        showLoadingDialogWithDefaults(isShow)
    }

    //加载用户数据
    fun refreshUserInfo() {
        // Loads headIcon cropped to a circle. The default avatar shows while loading and also when
        // the load fails.
        Glide.with(this).load(
            userInfo.headIcon
        ).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).transform(
            CircleCrop()
        ).into(iv_avatar)
        tv_name.text = userInfo.userName
        // Gender code 1 shows female and 2 shows male. Any other value, such as 0, leaves the text
        // blank.
        when (userInfo.gender) {
            1 -> {
                tv_gender.text = getString(R.string.female)
            }
            2 -> {
                tv_gender.text = getString(R.string.male)
            }
            else -> {
                tv_gender.text = ""
            }
        }
        tv_birthday.text = userInfo.birthday
        tv_country.text = SharedPrefsUtil.getCountry(this@PersonalCenterActivity).name
        val lowerInvite = userInfo.inviteCode.lowercase(Locale.ROOT)
        if (lowerInvite == DEFAULT_INVITE_CODE) {
            rl_invite.visibility = View.VISIBLE
        } else {
            rl_invite.visibility = View.GONE
        }
        // Education codes 1, 2 and 3 map to the three education strings. Other values show blank
        // text.
        when (userInfo.education) {
            1 -> {
                tv_educa.text = getString(R.string.educa_init)
            }
            2 -> {
                tv_educa.text = getString(R.string.educa_mid)
            }
            3 -> {
                tv_educa.text = getString(R.string.educa_undergraduate)
            }
            else -> {
                tv_educa.text = ""
            }
        }
    }

    /**
     * Shows the message as a toast. The error code and apiType are not used.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Stores the token and re-enters openImagePicker, which opens the picker once a token is held.
     */
    override fun onOssTokenLoaded(aliOssTokenBean: AliOssTokenBean?) {
        this.ossToken = aliOssTokenBean
        openImagePicker()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun eventBaseBusResult(eTag: IntTag) {
        //用户数据改变
        if (eTag.value == 7002) {
            // Reloads userInfo from the runtime cache before redrawing, so values cached by other
            // code replace this screen's copy.
            userInfo = AppRuntimeCache.getInstance().getUserInfo(this)
            refreshUserInfo()
        }
    }

    //基本信息更新成功，同步到本地用户数据
    override fun showWithParams(apiType: String?, map: Map<String, Any>) {
        // Only keys present in map overwrite userInfo, so a call that updated just gender leaves
        // name, birthday and the other fields untouched. Numeric fields go through
        // toString().toInt(), so 2 and "2" both become 2, while a non-numeric value throws
        // NumberFormatException.
        if (map.containsKey("userName")) {
            userInfo.userName = map["userName"].toString()
        }
        if (map.containsKey("headIcon")) {
            userInfo.headIcon = map["headIcon"].toString()
        }
        if (map.containsKey("gender")) {
            userInfo.gender = map["gender"].toString().toInt()
        }
        if (map.containsKey("birthday")) {
            userInfo.birthday = map["birthday"].toString()
        }
        if (map.containsKey("openEmail")) {
            userInfo.openEmail = map["openEmail"].toString().toInt()
        }
        if (map.containsKey("openPhone")) {
            userInfo.openPhone = map["openPhone"].toString().toInt()
        }
        if (map.containsKey("education")) {
            userInfo.education = map["education"].toString().toInt()
        }
        // The data is saved and redrawn before tag 7001 is posted, so the local copy is already
        // updated when subscribers receive it.
        SharedPrefsUtil.saveUserInfo(this, userInfo)
        refreshUserInfo()
        //通知用户数据已更新
        EventBus.getDefault().post(IntTag(7001))
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销事件总线
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == rl_avatar) {
            // The picker both captures photos and reads images, so the camera permission and both
            // storage permissions must all be held. If any is missing, they are requested with
            // request code 1 and this click does not open the picker.
            if (EasyPermissions.hasPermissions(
                    this,
                    *cameraPermissions
                )
            ) {
                openImagePicker()
            } else {
                EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_permission_obtain), 1, *cameraPermissions
                )
            }
        } else if (v == rl_name) {
            // Opens the text input with an empty starting text and inputLength 18. Its result
            // returns in onActivityResult under REQUESTCODE_TEXTINPUT.
            startActivityForResult(Intent(
                this, InputTextActivity::class.java
            ).apply {
                putExtra("title", getString(R.string.please_type_in_your_name))
                putExtra("oldText", "")
                putExtra("tips", getString(R.string.name))
                putExtra("inputType", InputType.TYPE_CLASS_TEXT)
                putExtra("inputLength", 18)
            }, REQUESTCODE_TEXTINPUT)
        } else if (v == rl_security) {
            startActivity(Intent(this, AccountSecurityActivity::class.java))
        } else if (v == rl_gender) {
            popChoose.show(0, null)
        } else if (v == rl_birthday) {

            //时间选择器
            val today = dateUtil.string2Calendar(dateUtil.getNowTime2())
            // The picker range is built with setRangDate(earliestDate, today), so it runs from
            // 1900-01-01 up to today, and today is also preselected.
            val earliestDate = dateUtil.string2Calendar("1900-01-01")
            // A new picker is built on each tap. The type array shows year, month and day and
            // hides hour, minute and second. On confirm, the date is formatted as yyyy-MM-dd, for
            // example 1990-05-08, and sent as the birthday.
            pickerView =
                TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    val format = SimpleDateFormat("yyyy-MM-dd").format(date)
                    updateInfoPresenter.updateBaseInfo(birthday = format)
                }).setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("", "", "", "", "", "")
                    .setContentTextSize(20).setTitleColor(
                        ContextCompat.getColor(
                            this, R.color.c6
                        )
                    ).setOutSideColor(
                        ContextCompat.getColor(
                            this, R.color.cn2
                        )
                    ).setBgColor(
                        ContextCompat.getColor(
                            this, R.color.c2
                        )
                    ).setTitleSize(15).setSubCalSize(15).setSubmitColor(
                        ContextCompat.getColor(
                            this, R.color.colorAccent
                        )
                    ).setCancelColor(
                        ContextCompat.getColor(
                            this, R.color.c6
                        )
                    ).isCenterLabel(false).setDate(today).setRangDate(earliestDate, today).setOutSideCancelable(true)
                    .build()
            // The back key and outside taps both dismiss the picker without sending a birthday.
            pickerView.setKeyBackCancelable(true)
            pickerView.show(true)
        } else if (v == rl_educa) {
            //展示学历选择器
            popChoose.show(5, null)
        } else if (v == rl_country) {

        } else if (v == rl_public) {
            // Social accounts open only for vipId 2 or higher. For lower values, such as 0 or 1, a
            // VIP prompt dialog is shown instead, with DialogClickHandler2 passed as its click
            // handler.
            if (userInfo.vipId >= 2) {
                startActivity(Intent(this, SocialAccountActivity::class.java))
            } else {
                //提示成为会员
                showAlertDialog(getString(R.string.unlock_vip_service),
                    getString(R.string.vip_public_tips),
                    "VIP",
                    getString(R.string.pay_immediately),
                    DialogClickHandler2(this),
                    null,
                    true
                )
            }
        } else if (v == rl_invite) {
            startActivity(Intent(
                this, ChangeInviteCodeAy::class.java
            ).apply {
                putExtra("type", 1)
                putExtra("openOrRefreH5", false)
            })
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an intent, such as a cancelled input or picker, are dropped before any
        // branch runs, including the crop error branch.
        if (data == null) return
        when (requestCode) {
            REQUESTCODE_TEXTINPUT -> { //用户昵称
                // A missing data extra becomes an empty string, which is still sent as the new
                // name.
                val result = data.getStringExtra("data") ?: ""
                updateInfoPresenter.updateBaseInfo(userName = result)
            }
            pickImageRequestCode -> { //选择图片
                // Only one item can be selected, so the first URI is the chosen image. The crop
                // output goes to a new cache file named by the current time in milliseconds, so
                // each crop writes a fresh file.
                val mUriResults = Matisse.obtainResult(data)
                val ucrop =
                    UCrop.of(mUriResults[0], Uri.fromFile(File(cacheDir, "${System.currentTimeMillis()}.jpg")))
                val ops = UCrop.Options()
                ops.setStatusBarColor(
                    ContextCompat.getColor(
                        this, R.color.btnColorOK
                    )
                )
                ops.setToolbarColor(
                    ContextCompat.getColor(
                        this, R.color.btnColorOK
                    )
                )
                // The 1:1 aspect ratio set on start gives a square crop. The circle layer is a
                // dimmed overlay in the crop view, and quality 50 sets the compression of the
                // saved image.
                ops.setCircleDimmedLayer(true)
                ops.setCompressionQuality(50)
                ops.setToolbarTitle(getString(R.string.cropPic))
                ucrop.withAspectRatio(1f, 1f).withOptions(ops).start(this)
            }
            UCrop.REQUEST_CROP -> { //截图 头像
                // A crop error shows a toast and returns, so nothing is uploaded.
                if (resultCode == UCrop.RESULT_ERROR) {
                    //截取出错
                    showToast(getString(R.string.failedToCropImage))
                    return
                }
                // The cropped file URI is uploaded with the token stored before the picker opened.
                // The progress dialog is shown first, the progress lambda does nothing, and
                // UploadCallback(this) is passed as the upload callback.
                val output = UCrop.getOutput(data)
                showProgressDialog(getString(R.string.loading_please_wait), true)
                OssUploader.uploadToOss(
                    this, ossToken, OSS_IC_USER_ICON, "001", OSS_FILE_NAME_JPG, output, { _, _, _ ->
                    },
                    UploadCallback(this)
                )
            }
            96 -> {
                //截取出错
                showToast(getString(R.string.failedToCropImage))
            }
        }
    }


}
