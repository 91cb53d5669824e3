/*
 * Lets a signed-in user review one product of one order with text, a star rating, an on/off flag
 * and up to six JPEG or PNG images. Setup must run in order: initData inflates the layout,
 * initListener reads the ids and builds the image grid adapter, and onViewReady wires clicks,
 * touch scrolling, the character counter and the rating bar, since each step uses what the one
 * before it set up. onDataLoaded asks the server whether this order item may be reviewed, and
 * showCommentStatus stores the answer in state, which gates the submit tap. Picking images needs
 * camera and storage permission plus an OSS token that is fetched on first use and cached in
 * ossToken. On submit, each picked image goes to OssUploader, or with no images submitEvaluate
 * posts the review at once.
 */
package com.valrenor.shopsave.activity.self.product2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import imageengine.GlideImageEngine
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.FILEPROVIDER_NAME
import com.valrenor.shopsave.OSS_FILE_NAME_JPG
import com.valrenor.shopsave.OSS_IC_REVIEWS
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.UpEvaluateBean
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.utils.others.glide.MatisseFilter
import com.kochava.base.Tracker
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.ArrayList
import java.util.LinkedHashMap
import per.wsj.library.AndRatingBar
import pub.devrel.easypermissions.EasyPermissions
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2
import app.intl.OnSingleClickListener
import app.ui.adapter.ReviewImageAdapter
import shop.task.UploadOptions
import shop.task.UploadCallback
import app.oss.OssUploader
import app.request.CommentView
import app.request.CommentCheckCallback
import app.request.EvaluatePresenter
import app.user.OssTokenPresenter
import app.user.OssTokenView
import app.network.ApiServiceFactory
import unnamed.SharedPrefsUtil
import app.click.DialogClickHandler
import app.click.ContextBinder
import analytics.EventLogger
import analytics.FacebookAnalyticsHelper
import app.dispatch.TaskDispatcher
import app.common.CommonUtils
import evaluate.ReviewView
import evaluate.EvaluateSaveCallback
import evaluate.EvaluateSavePresenter

class AddReviewsActivity : BaseActivity(), OnSingleClickListener, ReviewView, OssTokenView, CommentView {
    /** 上传图片的文件序号 */
    var picIndex = 0
    /** 商品id */
    var productId = 0L
    /** 订单id */
    var orderId = 0L
    /** 评论状态（-1：未获取；1：不可评论） */
    var state = -1
    /** 评论上传图片数组 */
    val imageUrls = ArrayList<String>()
    /** 阿里云Token*/
    var ossToken: AliOssTokenBean? = null
    /**
     * Assigned only in initListener, so onViewReady and every click that reads it need
     * initListener to have run first; its items are the picked image URIs counted against the
     * limit of six.
     */
    lateinit var mAddReviewsRvAdapter: ReviewImageAdapter


    /**
     * Ignores operType and always asks the base class for ACTIVITY_NEED_LOGIN_FINISH handling.
     */
    override fun checkLoginState(operType: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        mAddReviewsRvAdapter.listener = object: ReviewImageAdapter.Listener {
            override fun onAddClick() {
                // Six is the same cap pickImages uses when it asks the picker for 6 minus the
                // current count.
                if (mAddReviewsRvAdapter.items.size >= 6) {
                    showToast(getString(R.string.shop_modify_add_image_max))
                    return
                }
                when {
                    // With all three permissions held the picker path starts; otherwise
                    // EasyPermissions asks for them with request code 1.
                    EasyPermissions.hasPermissions(
                        this@AddReviewsActivity,
                        *permissions
                    ) -> pickImages()
                    else -> EasyPermissions.requestPermissions(
                        this@AddReviewsActivity,
                        getString(R.string.storage_permissions),
                        1,
                        *permissions
                    )
                }
            }
            override fun removeItem(position: Int) {
                mAddReviewsRvAdapter.removeItem(position)
            }
        }
        // 评论内容可滚动时，禁止父布局拦截触摸事件
        findViewById<EditText>(R.id.et_content).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v != null && event != null && v == findViewById<EditText>(R.id.et_content)) {
                    val tv = findViewById<EditText>(R.id.et_content)
                    val scrollY = tv.scrollY
                    // How far the text can scroll: full text layout height minus the visible
                    // height inside the paddings. A 500 px layout in a 300 px view with 20 px top
                    // and bottom padding gives 500 - 260 = 240; text that fits gives a negative
                    // value, and at scrollY 0 neither test passes, so the parent keeps
                    // intercepting.
                    val scrollHeight = (tv.layout.height - (
                            tv.height - tv.compoundPaddingTop - tv.compoundPaddingBottom))
                    if (scrollHeight != 0 && (scrollY > 0 || scrollY < scrollHeight - 1)) {
                        // Stops the parent from taking the drag while the text scrolls; on
                        // ACTION_UP the block is lifted so the parent handles the next gesture
                        // normally.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself.
                return false
            }
        })
        findViewById<TextView>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Shows the live length against 2000, so 15 characters reads 15/2000; this
                    // only displays the count.
                    findViewById<TextView>(R.id.tv_content_num).text = "${s.length}/2000"
                }
            }
        })
        // 评星
        findViewById<AndRatingBar>(R.id.rb).setOnRatingChangeListener(TaskDispatcher(this))
    }

    override fun onDataLoaded() {
        // 查询该订单商品的评论状态
        val map = LinkedHashMap<String, Any>()
        // LinkedHashMap keeps insertion order, so orderId is added before productId.
        map["orderId"] = orderId
        map["productId"] = productId
        // Queries evaluate/isComment for this order and product through commentPresenter's
        // context; showLoading shows a dialog for this api type while it runs.
        val observable = ApiServiceFactory.getService(commentPresenter.context)
            .getCountValue(CommonUtils.appendQueryParams(commentPresenter.context, "evaluate/isComment", map))
        ContextBinder.bindContext(commentPresenter.context, "context", commentPresenter.context, observable)
            .subscribe(CommentCheckCallback(commentPresenter, commentPresenter.context))
        // Starts the flag that ll_save toggles as unselected, which submitEvaluate sends as 0.
        findViewById<ImageView>(R.id.iv_default_select).isSelected = false
    }

    override fun initListener() {
        // A missing extra reads as -1. Only productId is checked: zero or below shows an error and
        // closes before the adapter is built.
        productId = intent.getLongExtra("productId", -1L)
        orderId = intent.getLongExtra("orderId", -1L)
        if (productId <= 0L) {
            showToast(getString(R.string.shop_product_id_error))
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.shop_evaluate_add)
        mAddReviewsRvAdapter = ReviewImageAdapter(this)
        findViewById<RecyclerView>(R.id.rv).let {
            // Lays the picked images out four to a row, so six images take at most two rows.
            it.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
            it.adapter = mAddReviewsRvAdapter
        }
    }

    override fun initData() {
        // Must come before initListener and onViewReady, whose findViewById calls need this
        // layout.
        setContentView(R.layout.activity_add_reviews)
    }

    /** 需要申请的相机与存储权限 */
    val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /** 提交评论以及相应图片 */
    fun submitEvaluate() {
        // Puts a comma after each URL, so [a, b] becomes "a,b,"; an empty list adds nothing.
        val sbu = StringBuilder()
        imageUrls.forEach { sbu.append(it).append(",") }
        // Closes the upload progress dialog before the save request, which gets its own dialog
        // through showLoading.
        hideProgressDialog()
        // The flag is sent as 1 when iv_default_select is selected, else 0; the rating is the
        // bar's float value widened to Double.
        val upEvaluateBean = UpEvaluateBean(
            findViewById<EditText>(R.id.et_content).text.toString(),
            sbu.toString(),
            orderId,
            productId,
            if (findViewById<ImageView>(R.id.iv_default_select).isSelected) 1 else 0,
            findViewById<AndRatingBar>(R.id.rb).rating.toDouble())
        val observable = ApiServiceFactory.getService(evaluateSavePresenter.context)
            .postSaveEvaluate(upEvaluateBean.toMap().toMutableMap())
        ContextBinder.bindContext(evaluateSavePresenter.context, "context", evaluateSavePresenter.context, observable)
            .subscribe(EvaluateSaveCallback(evaluateSavePresenter, evaluateSavePresenter.context))
    }

    /**
     * Only these three api types drive the loading dialog; any other type is ignored.
     */
    override fun showLoading(apiType: String, isLoading: Boolean) {
        when (apiType) {
            "aliYunOss/getSTSToken", "evaluate/isComment", "evaluate/save" -> {
                showLoadingDialogWithDefaults(isLoading)
            }
        }
    }

    /**
     * A failed save is also logged with the server message as vS1, under the same event name the
     * success path logs without vS1.
     */
    override fun showError(apiType: String, errorCode: Int, msg: String) {
        when (apiType) {
            "evaluate/save" -> {
                EventLogger.instance.logEvent(
                    this,
                    "self_add_review_submit",
                    mapOf(
                        "vL1" to productId,
                        "vL2" to orderId,
                        "vS1" to msg
                    )
                )
                showToast(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    /**
     * The presenter-facing callbacks forward to the same loading and error handling.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) = showLoading(apiType, visiable)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = showError(apiType, code, msg)

    /**
     * Each presenter gets this activity for both arguments and is created while the activity
     * object is built, before any lifecycle call.
     */
    val evaluateSavePresenter = EvaluateSavePresenter(this, this)
    val ossTokenPresenter = OssTokenPresenter(this, this)
    val commentPresenter = EvaluatePresenter(this, this)

    /**
     * Second half of the token fetch started in pickImages: a null token shows a load failure and
     * stops; otherwise the token is kept for later picks and for the uploads on submit, and the
     * picker opens.
     */
    override fun onOssTokenLoaded(ossToken: AliOssTokenBean?) {
        if (ossToken == null) {
            showToast(getString(R.string.load_image_failed))
            return
        }
        this.ossToken = ossToken
        pickImages()
    }

    /**
     * A null answer closes the screen; any other value is stored, and tv_add treats -1 as not yet
     * known, 1 as review disabled and anything else as allowed.
     */
    override fun showCommentStatus(type: Int?) {
        if (type == null) {
            finish()
        } else {
            this.state = type
        }
    }

    /**
     * On a successful save: toast, post IntObjectTag2 with 8000 on EventBus, log to three
     * analytics trackers using the current rating against a maximum of 5, then close.
     */
    override fun onEvaluateSaved(message: String?) {
        showToast(getString(R.string.shop_modify_reviews_add_success))
        EventBus.getDefault().post(IntObjectTag2(8000, null))
        EventLogger.instance.logEvent(
            this,
            "self_add_review_submit",
            mapOf(
                "vL1" to productId,
                "vL2" to orderId
            )
        )
        FacebookAnalyticsHelper.instance.logEvent(
            this, "fb_mobile_rate", findViewById<AndRatingBar>(R.id.rb).rating.toDouble()
            , mapOf(
                "fb_content_id" to productId,
                "fb_content_type" to "product",
                "fb_max_rating_value" to 5
            ))

        Tracker.sendEvent(
            Tracker.Event(7)
                .setMaxRatingValue(5.0)
                .setRatingValue(findViewById<AndRatingBar>(R.id.rb).rating.toDouble())
        )

        finish()
    }

    fun pickImages() {
        val ossToken = this@AddReviewsActivity.ossToken
        // Without a token the picker does not open yet; onOssTokenLoaded calls back here once the
        // token arrives.
        if (ossToken == null) {
            ossTokenPresenter.loadStsToken()
            return
        }
        // Request code 124 matches onActivityResult. maxSelectable keeps the total at six: with 2
        // images already picked, up to 4 more can be chosen. Camera capture uses
        // FILEPROVIDER_NAME.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(true)
            .capture(true)
            .maxSelectable(6 - mAddReviewsRvAdapter.items.size)
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .addFilter(MatisseFilter())
            .captureStrategy(CaptureStrategy(true, FILEPROVIDER_NAME))
            .imageEngine(GlideImageEngine())
            .forResult(124)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent returns before any result is read.
        if (data == null) return
        when (requestCode) {
            124 -> {
                val result = Matisse.obtainResult(data)
                // Appends the chosen URIs to the grid adapter.
                mAddReviewsRvAdapter.addAll(result)
            }
        }
    }

    override fun onSingleClick(view: View) {
        when (view) {
            // Back shows a confirm dialog whose buttons are handled by DialogClickHandler.
            findViewById<ImageView>(R.id.iv_back) -> {
                val msg: String = getString(R.string.add_review_tips)
                val dialogListener = DialogClickHandler(this)
                showAlertDialog(
                    "", msg, getString(R.string.shop_give_up),
                    getString(R.string.shop_fab_edit_product),
                    dialogListener, null, true
                )
            }

            findViewById<LinearLayout>(R.id.ll_save) -> {
                // Flips the flag and swaps the icon to match; submitEvaluate reads the selection
                // state.
                findViewById<ImageView>(R.id.iv_default_select).isSelected =
                    !findViewById<ImageView>(R.id.iv_default_select).isSelected
                if (findViewById<ImageView>(R.id.iv_default_select).isSelected) {
                    findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_agree)
                } else {
                    findViewById<ImageView>(R.id.iv_default_select).setImageResource(R.mipmap.ic_not_agree)
                }
            }

            findViewById<TextView>(R.id.tv_add) -> {
                // The comment status has not arrived yet, so the tap does nothing.
                if (state == -1) return
                // 1 means this item can't be reviewed: show why, log it with the reason as vS1,
                // and stop.
                if (state == 1) {
                    showToast(getString(R.string.shop_comment_disabled))
                    EventLogger.instance.logEvent(
                        this,
                        "self_add_review_submit",
                        mapOf(
                            "vL1" to productId,
                            "vL2" to orderId,
                            "vS1" to getString(R.string.shop_comment_disabled)
                        )
                    )
                    return
                }
                // With no stored user token, login opens and this tap ends without submitting.
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this@AddReviewsActivity))) {
                    LoginActivity.start(this@AddReviewsActivity, 0)
                    return
                }
                val list = mAddReviewsRvAdapter.items
                // With images, each is uploaded through OssUploader with the cached ossToken and
                // an UploadCallback bound to this activity, and submitEvaluate is not called on
                // this path. Without images the review is posted at once.
                if (list.size > 0) {
                    showProgressDialog(getString(R.string.shop_please_wait_minute), false)
                    // picIndex is only ever incremented and is each upload's tag, which OssUploader
                    // puts between a random UUID and the time in the file name. Two images upload
                    // with tags 1 and 2, and a later tap continues with 3 and 4.
                    list.forEach {
                        picIndex++
                        showProgressDialog(getString(R.string.shop_uploading_images), true)
                        OssUploader.uploadToOss(
                            this@AddReviewsActivity,
                            ossToken,
                            OSS_IC_REVIEWS,
                            picIndex.toString(), OSS_FILE_NAME_JPG, it, UploadOptions.INSTANCE,
                            UploadCallback(this)
                        )
                    }
                } else {
                    submitEvaluate()
                }
            }
        }
    }

    companion object {
        /**
         * The ids travel as Long extras that initListener reads back; transferField is attached as
         * an extra too.
         */
        fun start(context: Context, productId: Long, orderId: Long, transferField: JSONObject? = null) {
            val intent = Intent(context, AddReviewsActivity::class.java).apply {
                putExtra("productId", productId)
                putExtra("orderId", orderId)
                putExtra("transferField", transferField)
            }
            context.startActivity(intent)
        }
    }
}
