/*
 * Feedback form where the user picks a feedback type, writes text, attaches up to five images and
 * submits. onDataLoaded requests the type list. The first type becomes the default, and the popup
 * options are built in the same order as backTypes, so a popup position indexes straight into
 * backTypes. Adding images needs camera and storage permissions and an OSS token, which is loaded
 * on demand and then reopens the picker; picked images return through onActivityResult into the
 * adapter. On submit, each image is uploaded with a rising counter as its tag, and submitFeedback
 * posts the text, joined image paths, type name and contact.
 */
package com.valrenor.shopsave.activity.mine.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.FILEPROVIDER_NAME
import com.valrenor.shopsave.OSS_FILE_NAME_JPG
import com.valrenor.shopsave.OSS_IC_FEEDBACK
import com.valrenor.shopsave.R
import app.account.BackTypeListView
import app.account.FeedbackCallback
import app.account.FeedbackPresenter
import app.account.FeedbackTypeCallback
import app.account.FeedbackTypePresenter
import app.account.MessageView
import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.oss.OssUploader
import app.popup.ChooserPopup
import app.setting.dialog.NoOpProgressCallback
import app.setting.dialog.UploadResultCallback
import app.social.FeedbackImageAdapter
import app.user.OssTokenPresenter
import app.user.OssTokenView
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BackTypeBean
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import navigation.ActivityLauncher
import imageengine.GlideImageEngine
import com.valrenor.shopsave.utils.others.glide.MatisseFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import pub.devrel.easypermissions.EasyPermissions

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity(),OnSingleClickListener, OssTokenView,
    MessageView, BackTypeListView {

    companion object {
        /**
         * Opens this screen through ActivityLauncher with the given context.
         */
        fun start(context: Context) {
            ActivityLauncher.startActivity(
                context,
                "context",
                context,
                FeedbackActivity::class.java
            )
        }

        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Created in onViewReady, so a tap on rl_type before then would hit an uninitialised lateinit.
     */
    private lateinit var popChoose: ChooserPopup

    /**
     * Always requires ACTIVITY_NEED_USER_INFO, whatever type is passed; initListener reads
     * userInfo.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    /**
     * Unlike the currency and language screens, an error here only shows a toast and leaves the
     * form open.
     */
    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        showToast(msg)
    }

    /**
     * All three permissions are checked and requested together, using request code 1.
     */
    val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Created in initListener and then used by onViewReady, openImagePicker and onSingleClick.
     */
    lateinit var feedbackAdapter: FeedbackImageAdapter

    val ossTokenPresenter =  OssTokenPresenter(this,this)

    val typePresenter =  FeedbackTypePresenter(this,this)

    val feedbackPresenter =  FeedbackPresenter(this,this)

    /**
     * Requests the feedback type list with no extra parameters. The response is handed to
     * FeedbackTypeCallback together with the presenter.
     */
    override fun onDataLoaded() {
        // 请求反馈类型列表
        val presenter = typePresenter
        ContextBinder.bindContext(
            presenter.context,
            "context",
            presenter.context,
            ApiServiceFactory.getService(presenter.context).getBackTypes(
                CommonUtils.appendQueryParams(presenter.context, "userFeedback/getTypeList")
            )
        ).subscribe(FeedbackTypeCallback(presenter, presenter.context))
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        // The add tile opens the picker when every permission is already granted. Otherwise it
        // requests the permissions with code 1 and a rationale message.
        feedbackAdapter.addListener = object : FeedbackImageAdapter.AddImageListener {
            override fun onAddClick() {
                if (EasyPermissions.hasPermissions(this@FeedbackActivity, *permissions)) {
                    openImagePicker()
                } else {
                    EasyPermissions.requestPermissions(
                        this@FeedbackActivity,
                        getString(R.string.camera_file_upload_permissions_warn_message),
                        1,
                        *permissions
                    )
                }
            }
        }
        // The popup is anchored to tv_ok. A choice sets the type text and, once types are loaded,
        // the content hint from backTypes at the same position.
        popChoose = ChooserPopup(this,this,findViewById(R.id.tv_ok),
            object : ChooserPopup.OnChooseListener {
                override fun onChoose(
                    menuPosition: Int,
                    position: Int,
                    data: PopChooseData
                ) {
                    findViewById<TextView>(R.id.tv_type).text = data.data
                    if(backTypes.isNotEmpty())
                        findViewById<EditText>(R.id.et_content).hint = backTypes[position].title
                }

            })
    }
    override fun initListener() {
        val tvTitle = findViewById<TextView>(R.id.tv_back)
        tvTitle.text = getString(R.string.text_feedback)
        feedbackAdapter = FeedbackImageAdapter(this)
        // Five columns, matching the five-image limit in openImagePicker.
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this, 5,GridLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv).adapter = feedbackAdapter
        // The phone number is written first, and a non-empty email then overwrites it. If both are
        // set, the field ends up holding the email.
        if(userInfo.phoneNumber.isNotEmpty()){
            findViewById<EditText>(R.id.et_contact_information).setText(userInfo.phoneNumber)
        }
        if(userInfo.email.isNotEmpty()){
            findViewById<EditText>(R.id.et_contact_information).setText(userInfo.email)
        }
    }

    override fun initData() {
        // Sets the layout that initListener and onViewReady look up views in.
        setContentView(R.layout.activity_feedback)
    }

    fun openImagePicker() {
        // Without a token, this asks ossTokenPresenter for one and stops. onOssTokenLoaded stores
        // the token and calls back here, so the picker opens on that second pass.
        if (ossToken == null) {
            ossTokenPresenter.loadStsToken()
            return
        }
        // Allows only as many picks as there are free slots; with 2 images already added,
        // maxSelectable is 5 - 2 = 3. Results return with request code 124, which onActivityResult
        // matches.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))
            .countable(true)
            .capture(true)
            .maxSelectable(5 - feedbackAdapter.items.size)
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .addFilter(MatisseFilter())
            .captureStrategy(
                CaptureStrategy(
                    true,
                    FILEPROVIDER_NAME
                )
            )
            .imageEngine(GlideImageEngine())
            .forResult(124);
    }

    /**
     * Null until onOssTokenLoaded runs; uploads pass it to OssUploader.uploadToOss.
     */
    private var ossToken: AliOssTokenBean? = null

    override fun onOssTokenLoaded(aliOssTokenBean: AliOssTokenBean?) {
          ossToken = aliOssTokenBean
        openImagePicker()
    }

    /**
     * Never reset, so it keeps rising across submit taps and each upload in this activity gets a
     * distinct tag.
     */
    private var imageCount = 0

    /**
     * Cleared at each submit that has images; submitFeedback joins whatever entries it holds.
     */
    val imagePaths = ArrayList<String>()

     /**
      * One popup option per feedback type, kept in the same order as backTypes.
      */
     val popChooseData = ArrayList<PopChooseData>()
    private val backTypes = ArrayList<BackTypeBean>()

    override fun showBackTypes(backTypes: List<BackTypeBean>?) {
        // With no types there is nothing to choose from, so the form closes.
        if(backTypes.isNullOrEmpty()){
            finish()
            return
        }
        this.backTypes.clear()
        this.backTypes.addAll(backTypes)
        // The first type is the default choice, for both the label and the content hint.
        findViewById<TextView>(R.id.tv_type).text = backTypes[0].name
        findViewById<EditText>(R.id.et_content).hint = backTypes[0].title

        // Options are added in backTypes order, so popup positions line up with backTypes indices.
        backTypes.forEach {
            popChooseData.add( PopChooseData(0,it.name))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when no data came back; only request code 124 is handled.
        if (data == null) return
        when (requestCode) {
            124 -> {
                // The picked content URIs from Matisse are appended to the adapter's items, which
                // count toward the five-image limit.
                val result = Matisse.obtainResult(data)
                feedbackAdapter.addAll(result)
            }

            else -> {

            }
        }
    }

    fun submitFeedback() {
        // Each path is followed by a semicolon, so ["a", "b"] becomes "a;b;", and an empty list
        // gives an empty string.
        val stringBuilder = StringBuilder("")
        imagePaths.forEach {
            stringBuilder.append(it)
            stringBuilder.append(";")
        }
        // Hides the upload progress dialog before the post starts.
        hideProgressDialog()
        // 提交反馈内容
        val presenter = feedbackPresenter
        // feedbackType sends the displayed type name, not an id. The keys go to the server as
        // written, userContack included.
        val params = mutableMapOf<String, Any>(
            "feedbackContent" to findViewById<EditText>(R.id.et_content).text.toString(),
            "feedbackImage" to stringBuilder.toString(),
            "feedbackType" to findViewById<TextView>(R.id.tv_type).text.toString(),
            "userContack" to findViewById<EditText>(R.id.et_contact_information).text.toString()
        )
        // The post is subscribed at once, and its result is handed to FeedbackCallback with the
        // presenter.
        ContextBinder.bindContext(
            presenter.context,
            "context",
            presenter.context,
            ApiServiceFactory.getService(presenter.context).postFeedback(params)
        ).subscribe(FeedbackCallback(presenter, presenter.context))
    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        if(v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }else if(v == findViewById<RelativeLayout>(R.id.rl_type)) {
            popChoose.show(4, popChooseData)
        }else if(v == findViewById<TextView>(R.id.tv_ok)) {
            // Nothing is sent when there are no images and the content is blank after trimming,
            // for example only spaces.
            val imageList = feedbackAdapter.items
            if (imageList.isEmpty() && TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_content).text.toString().trim()
                )
            ) return
            // With images, each one is uploaded with UploadResultCallback(this). Without images,
            // the text is posted directly.
            if (imageList.isNotEmpty()) {
                showProgressDialog(getString(R.string.text_submit), false)
                imagePaths.clear()
                imageList.forEach {
                    // The counter is the upload's tag: OssUploader names the first upload
                    // "picture/app/feedback/android_<uuid>1<millis>.jpg".
                    imageCount++
                    showProgressDialog(getString(R.string.uploading_pictures) + "", true)
                    OssUploader.uploadToOss(this,ossToken,OSS_IC_FEEDBACK,
                        imageCount.toString(),OSS_FILE_NAME_JPG,it,NoOpProgressCallback.instance,
                        UploadResultCallback(this)
                    )
                }
            } else {
                submitFeedback()
            }
        }
    }

    /**
     * Whatever message arrives, shows the fixed success text and closes the form.
     */
    override fun showMessage(message: String?) {
        showToast(getString(R.string.submitted_successfully))
        finish()
    }

}
