/*
 * Runs a customer-service chat screen: it loads message history page by page into a
 * ChatMessageAdapter, adds outgoing text and image bubbles locally, and sends or uploads them
 * while tracking each bubble's delivery state by a local id. initData sets the layout,
 * initListener reads the intent extras and builds the presenters and adapter, and onDataLoaded
 * starts the first history load. The first history result also triggers the opening FAQ list.
 * Callbacks from the loader, sender, FAQ and token presenters come back through the view
 * interfaces, and every error and loading report funnels into onRequestError and onRequestLoading.
 * pageIndex, firstLoad, msgIdSeed and ossToken are shared state across these callbacks, and the
 * EventBus registration made in initListener is undone in onDestroy.
 */
package com.valrenor.shopsave.activity.self

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ActivityListener
import app.chat.ChatItemListener
import app.chat.ChatMessageAdapter
import app.customer.chat.ChatListView
import app.customer.chat.ChatMessageLoader
import app.customer.chat.ChatMessageSender
import app.customer.chat.ChatSendView
import app.event.IntObjectPairTag2
import app.intl.OnSingleClickListener
import app.network.GsonProvider
import app.oss.OssUploader
import app.presenter.FaqView
import app.presenter.FaqPresenter
import app.search.history.ActivityActionListener
import app.user.OssTokenPresenter
import app.user.OssTokenView
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.FILEPROVIDER_NAME
import com.valrenor.shopsave.OSS_FILE_NAME_JPG
import com.valrenor.shopsave.OSS_IC_CHAT_SELF
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.ChartBean
import com.valrenor.shopsave.bean.ChartListBean
import com.valrenor.shopsave.bean.FAQListBean
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.bean.util.SendMsgBean
import com.valrenor.shopsave.utils.others.glide.MatisseFilter
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import imageengine.GlideImageEngine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import upload.ChatImageUploadCallback
import app.config.AppRuntimeCache
import shop.task.UploadOptions
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * Implements several presenter view interfaces, whose error and loading callbacks all delegate to
 * the same two handlers further down.
 */
class SelfChatActivity : BaseActivity(), View.OnClickListener, OnSingleClickListener,
    ChatSendView, ChatListView, FaqView, OssTokenView {
    /**
     * Fetches the STS token that pickImage needs before it opens the picker; the result arrives in
     * onOssTokenLoaded.
     */
    val tokenRequester = OssTokenPresenter(this, this)
    lateinit var mPostMsgListPersenter: ChatMessageLoader
    lateinit var mPostSendMsgPersenter: ChatMessageSender
    lateinit var mFaqGetListPersenter: FaqPresenter
    lateinit var mChatRvAdapter: ChatMessageAdapter
    val timeUtil = XFormatTimeUtil()
    /**
     * Sent as adminId in every outgoing SendMsgBean and passed to loadMessageList; onDataLoaded
     * sets it to 0 before the first load.
     */
    var conversationId = 1L
    /**
     * Page 1 is the first page. Page 0 means reload from scratch, and onMessageListLoaded turns it
     * back into 1 when results arrive.
     */
    var pageIndex = 1
    val pageSize = 20
    /**
     * The faq/getList branch of onRequestLoading shows no dialog while this is true, and the first
     * onMessageListLoaded clears it after requesting the opening FAQ list.
     */
    var firstLoad = true
    /**
     * Defaults to 2 when the intent has no such extra, and type 2 makes the data extra mandatory.
     */
    var categoryType = 2
    var mMsgEnvironmentBean: MsgEnvironmentBean? = null
    var ossToken: AliOssTokenBean? = null
    /**
     * Supplies msgLocalId for new text and image bubbles. It is pre-incremented before each one,
     * so the first send gets 210001002, and the same value goes to the sender or the upload
     * callback so later status updates can find the bubble.
     */
    var msgIdSeed = 210001001L
    /**
     * The image picker opens only when all three are granted; otherwise onSingleClick requests
     * them with request code 1.
     */
    val permissions =
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

    override fun initListener() {
        val data = intent.getStringExtra("data")
        categoryType = intent.getIntExtra("categoryType", 2)
        // Type 2 cannot work without the serialized environment, so the screen closes at once;
        // other types continue without it.
        if (categoryType == 2 && TextUtils.isEmpty(data)) {
            showToast(getString(R.string.missing_parameter))
            finish()
            return
        }
        // Parsed once here and re-serialized into extraContent of every sent or resent message.
        mMsgEnvironmentBean =
            GsonProvider.INSTANCE.fromJson(data, MsgEnvironmentBean::class.java)
        // Needed for the 7301 reload event in eventBusResultPush; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.neworder)
        // These are lateinit fields, so any use by onViewReady or onDataLoaded before this point
        // would throw.
        mPostMsgListPersenter = ChatMessageLoader(this, this)
        mPostSendMsgPersenter = ChatMessageSender(this, this)
        mFaqGetListPersenter = FaqPresenter(this, this)
        mChatRvAdapter = ChatMessageAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mChatRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_chat)
    }

    override fun onDataLoaded() {
        // The overlay stays until onMessageListLoaded hides it, or until onRequestError replaces
        // it with the error view for a failed history load.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        // 初始化其他数据
        conversationId = 0
        // pageIndex is still 1 here, so this result takes the first-page path in
        // onMessageListLoaded and scrolls to the bottom.
        mPostMsgListPersenter.loadMessageList(conversationId, pageIndex, pageSize, categoryType)
    }

    override fun checkLoginState(loginState: Int) {
        // Passes ACTIVITY_NEED_LOGIN_FINISH to the base class in place of the received loginState.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_send).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pic).setOnClickListener(this)
        // The refresh spinner is stopped in onRequestLoading through finishRefresh.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener(ActivityListener(this))
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityActionListener(this))
        mChatRvAdapter.setListener(object : ChatItemListener {
            override fun onFaqClick(content: String, id: Long, categoryId: Long, categoryType: Int) {
                // Echoes the tapped FAQ question as an outgoing text bubble with status 0, so it
                // never shows a sending state, then requests the matching answers, which arrive in
                // showFaqList.
                mChatRvAdapter.addAll(
                    listOf(
                        MsgBean(
                            msgStatus = 0,
                            msg = ChartBean(
                                messageType = 1,
                                postContent = content,
                                receiverType = 2,
                                createTime = timeUtil.getNowTime(0, 0, 0, 0),
                                msgLocalId = msgIdSeed,
                                categoryType = this@SelfChatActivity.categoryType,
                            ),
                        ),
                    ),
                )
                // The qualified this separates the tapped item's categoryType from the screen's
                // own categoryType; both are sent.
                mFaqGetListPersenter.loadFaqList(
                    id,
                    categoryId,
                    categoryType,
                    this@SelfChatActivity.categoryType,
                )
            }

            override fun showMessage(msg: String, msgLocalId: Int) {
                showToast(msg)
            }

            override fun onResend(bean: MsgBean) {
                // The bubble is set to state 1 before resending. The original msgLocalId is
                // reused, so onSendMessageSuccess and onSendMessageFailed update that same item.
                updateMsgStatus(bean.msg.msgLocalId, 1)
                // The sender's avatar and name are read from AppRuntimeCache again at resend time.
                mPostSendMsgPersenter.sendMessage(
                    SendMsgBean(
                        adminId = conversationId,
                        messageType = bean.msg.messageType,
                        postContent = bean.msg.postContent,
                        receiverType = 2,
                        senderImage = AppRuntimeCache.getInstance().getUserInfo(this@SelfChatActivity).headIcon,
                        senderName = AppRuntimeCache.getInstance().getUserInfo(this@SelfChatActivity).userName,
                        categoryType = categoryType,
                        extraContent = GsonProvider.INSTANCE.toJson(mMsgEnvironmentBean),
                        msgLocalId = bean.msg.msgLocalId,
                    ),
                )
            }
        })
    }

    /**
     * State 2 marks a failed send and state 0 (onSendMessageSuccess) a delivered one. Both find the
     * bubble by its msgLocalId.
     */
    override fun onSendMessageFailed(message: String, upData: SendMsgBean) {
        updateMsgStatus(upData.msgLocalId, 2)
    }

    override fun onSendMessageSuccess(message: String?, upData: SendMsgBean) {
        updateMsgStatus(upData.msgLocalId, 0)
    }

    /**
     * Delivered on the main thread, so the handler can touch the adapter and views directly;
     * events with any other value are ignored.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
    )
    fun eventBusResultPush(eTag: IntObjectPairTag2) {
        when (eTag.value) {
            // 7301 reloads history from page 0, which onMessageListLoaded treats as a full
            // replacement of the list.
            7301 -> {
                pageIndex = 0
                mPostMsgListPersenter.loadMessageList(conversationId, pageIndex, pageSize, categoryType)
            }

            else -> {
            }
        }
    }

    /**
     * Works in two steps: without a token it only requests one and returns, and onOssTokenLoaded
     * stores the token and calls back here, so the picker opens after the token arrives.
     */
    fun pickImage() {
        if (ossToken == null) {
            tokenRequester.loadStsToken()
            return
        }
        // Allows up to 5 JPEG or PNG images plus camera capture through FILEPROVIDER_NAME; the
        // selection returns to onActivityResult with request code 124.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(true)
            .capture(true)
            .maxSelectable(5)
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .addFilter(MatisseFilter())
            .captureStrategy(
                CaptureStrategy(
                    true,
                    FILEPROVIDER_NAME,
                ),
            )
            .imageEngine(GlideImageEngine())
            .forResult(124)
    }

    override fun onRequestError(
        apiType: String,
        code: Int,
        msg: String,
    ) {
        // Only a failed history load turns the page into the error view, whose click handler is
        // set in onViewReady; any other failure is shown as a toast.
        when (apiType) {
            "customerChat/post_msgList" ->
                findViewById<LoadingFrameLayout2>(R.id.lfl)
                    .showError(msg)

            else -> {
                showToast(msg)
            }
        }
    }

    override fun onRequestLoading(
        apiType: String,
        isLoading: Boolean,
    ) {
        // The STS token call always drives the dialog, the FAQ call drives it only once firstLoad
        // is false, and other apiTypes reach only the common branch below.
        when (apiType) {
            "aliYunOss/getSTSToken" -> showLoadingDialogWithDefaults(isLoading)
            "faq/getList" -> {
                if (!firstLoad) {
                    showLoadingDialogWithDefaults(isLoading)
                }
            }

            else -> {
            }
        }
        // Whenever a call finishes loading, whatever its apiType, it also reaches this branch and
        // updates the loading dialog.
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            showLoadingDialogWithDefaults(isLoading)
        }
    }

    override fun onMessageListLoaded(list: ChartListBean?) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        // Runs before the empty check, so the FAQ request fires on the first result even when it
        // has no records.
        if (firstLoad) {
            mFaqGetListPersenter.loadFaqList(
                -1,
                0,
                0,
                categoryType,
            )
            firstLoad = false
        }
        // An empty first page stays silent. An empty later page, or an empty reload at pageIndex
        // 0, shows no_data_left and returns before pageIndex changes, so a reload with no results
        // keeps the old list.
        if (list?.records.isNullOrEmpty()) {
            if (pageIndex != 1) {
                showToast(getString(R.string.no_data_left))
            }
            return
        }
        // A reload clears the old items and then continues as page 1, so it scrolls to the bottom
        // and ends with pageIndex 2.
        if (pageIndex == 0) {
            mChatRvAdapter.clearItems()
            pageIndex = 1
        }
        // The !! cannot fail because null or empty lists returned above. Each page is reversed
        // before addAllFirst, and loaded history always gets status 0.
        mChatRvAdapter.addAllFirst(list!!.records.mapTo(ArrayList()) { MsgBean(0, msg = it) }.reversed())
        // Only the first page jumps to the newest item; older pages inserted by pull-to-refresh
        // leave the scroll position alone. Example: page 1 with 20 records scrolls to index 19 and
        // moves pageIndex to 2.
        if (pageIndex == 1) {
            findViewById<RecyclerView>(R.id.rv).scrollToPosition(mChatRvAdapter.items.size - 1)
        }
        pageIndex++
    }

    /**
     * Stores whatever token arrives, then re-enters pickImage.
     */
    override fun onOssTokenLoaded(info: AliOssTokenBean?) {
        ossToken = info
        pickImage()
    }

    /**
     * A null or empty list adds nothing. Otherwise all answers go into a single bubble with
     * messageType and receiverType 99, which carries the whole list for the adapter to render.
     */
    override fun showFaqList(list: List<FAQListBean>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mChatRvAdapter.addAll(
            listOf(
                MsgBean(
                    msgStatus = 0,
                    msg = ChartBean(
                        messageType = 99,
                        receiverType = 99,
                        createTime = timeUtil.getNowTime(0, 0, 0, 0),
                        faqList = list,
                    ),
                )
            )
        )
        findViewById<RecyclerView>(R.id.rv).scrollToPosition(mChatRvAdapter.items.size - 1)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no Intent and is ignored.
        if (data == null) {
            return
        }
        when (requestCode) {
            124 -> {
                val files = Matisse.obtainResult(data)
                // Each image gets its own bubble in state 1 and its own msgLocalId. The upload
                // reads msgIdSeed before the next iteration increments it, so the bubble and its
                // upload share the id. Example: with the seed at 210001005, two images get
                // 210001006 and 210001007.
                files.forEach {
                    mChatRvAdapter.addItem(
                        MsgBean(
                            msgStatus = 1,
                            msg = ChartBean(
                                messageType = 3,
                                postContent = it.toString(),
                                receiverType = 2,
                                createTime = timeUtil.getNowTime(0, 0, 0, 0),
                                msgLocalId = ++msgIdSeed,
                                categoryType = this@SelfChatActivity.categoryType,
                            ),
                        ),
                    )
                    OssUploader.uploadToOss(
                        this,
                        ossToken,
                        OSS_IC_CHAT_SELF,
                        msgIdSeed.toString(),
                        OSS_FILE_NAME_JPG,
                        it,
                        UploadOptions.INSTANCE,
                        ChatImageUploadCallback(this, msgIdSeed),
                    )
                }
                scrollToBottom()
            }
        }
    }

    /**
     * The two presenter families report through differently named methods, and all four collapse
     * into onRequestError and onRequestLoading.
     */
    override fun showError(apiType: String, code: Int, msg: String) = onRequestError(apiType, code, msg)

    override fun showLoading(apiType: String, isLoading: Boolean) = onRequestLoading(apiType, isLoading)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = onRequestError(apiType, code, msg)

    override fun psShowLoading(apiType: String, visiable: Boolean) = onRequestLoading(apiType, visiable)

    fun scrollToBottom() {
        // Guards against an empty list, where size - 1 would be -1.
        if (mChatRvAdapter.items.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(mChatRvAdapter.items.size - 1)
        }
    }

    fun updateMsgStatus(
        msgLocalId: Long,
        sendState: Int,
    ) {
        // Stops at the first text (1) or image (3) bubble with this id. The return leaves
        // updateMsgStatus itself because forEachIndexed is inline. FAQ list bubbles (type 99)
        // never match, and nothing changes when no bubble matches.
        mChatRvAdapter.items.forEachIndexed { index, item ->
            run {
                if ((item.msg.messageType == 1 || item.msg.messageType == 3) && item.msg.msgLocalId == msgLocalId) {
                    item.msgStatus = sendState
                    mChatRvAdapter.updateItem(index, item, 0L)
                    return
                }
            }
        }
    }

    override fun onSingleClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_send -> {
                val msg = findViewById<EditText>(R.id.et).text.toString()
                // Empty input only shows a toast. Otherwise the field is cleared, a state-1 bubble
                // gets a fresh msgLocalId, and the same id goes into the SendMsgBean so
                // onSendMessageSuccess or onSendMessageFailed can set it to 0 or 2.
                if (TextUtils.isEmpty(msg)) {
                    showToast(getString(R.string.chat_empty_message))
                    return
                }
                findViewById<EditText>(R.id.et).setText("")
                mChatRvAdapter.addAll(
                    listOf(
                        MsgBean(
                            msgStatus = 1,
                            msg = ChartBean(
                                messageType = 1,
                                postContent = msg,
                                receiverType = 2,
                                createTime = timeUtil.getNowTime(0, 0, 0, 0),
                                msgLocalId = ++msgIdSeed,
                                categoryType = categoryType,
                            ),
                        ),
                    ),
                )
                mPostSendMsgPersenter.sendMessage(
                    SendMsgBean(
                        adminId = conversationId,
                        messageType = 1,
                        postContent = msg,
                        receiverType = 2,
                        senderImage = AppRuntimeCache.getInstance().getUserInfo(this@SelfChatActivity).headIcon,
                        senderName = AppRuntimeCache.getInstance().getUserInfo(this@SelfChatActivity).userName,
                        categoryType = categoryType,
                        extraContent = GsonProvider.INSTANCE.toJson(mMsgEnvironmentBean),
                        msgLocalId = msgIdSeed,
                    ),
                )
                scrollToBottom()
            }

            R.id.iv_pic -> {
                // With every permission granted, the picker path starts, possibly through a token
                // request first; otherwise the user is asked, with R.string.empty_data_7 as the
                // rationale.
                if (EasyPermissions.hasPermissions(
                        this,
                        *permissions,
                    )
                ) {
                    pickImage()
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.empty_data_7),
                        1,
                        *permissions,
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from EventBus so the bus no longer delivers events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The default empty data suits only categoryType values other than 2, because initListener
         * closes the screen when type 2 arrives without data.
         */
        fun start(
            context: Context,
            categoryType: Int,
            data: String = "",
            transferField: JSONObject? = null,
        ) {
            context.startActivity(
                Intent(context, SelfChatActivity::class.java).apply {
                    putExtra("data", data)
                    putExtra("categoryType", categoryType)
                    putExtra("transferField", transferField)
                },
            )
        }
    }
}
