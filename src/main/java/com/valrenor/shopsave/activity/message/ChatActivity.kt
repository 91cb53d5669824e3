/*
 * Runs a customer-service chat screen that pages in message history, shows FAQ cards as bubbles
 * and sends typed messages. ChatMessageLoader, ChatMessageSender and FaqPresenter report back
 * through the ChatListView, ChatSendView and FaqView callbacks, and all of them write into one
 * ChatMessageAdapter. pageNum, isFirstLoad and lastMsgId are the state these calls share.
 * initListener has to run before onViewReady and onDataLoaded, because it creates the lateinit
 * presenters and adapter that those methods use. Each bubble's msgStatus is changed through
 * updateMsgStatus.
 */
package com.valrenor.shopsave.activity.message

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItemListener
import app.chat.ChatMessageAdapter
import android.content.DialogInterface
import app.customer.chat.ChatListView
import app.customer.chat.ChatMessageLoader
import app.customer.chat.ChatMessageSender
import app.customer.chat.ChatSendView
import app.event.IntObjectPairTag2
import app.intl.OnSingleClickListener
import app.presenter.FaqPresenter
import app.presenter.FaqView
import app.search.history.EditTextUtils
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.ChartBean
import com.valrenor.shopsave.bean.ChartListBean
import com.valrenor.shopsave.bean.FAQListBean
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.bean.util.SendMsgBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Objects
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

@Deprecated("")
class ChatActivity : BaseActivity(), View.OnClickListener, OnSingleClickListener, ChatSendView, ChatListView, FaqView {
    lateinit var mPostMsgListPersenter: ChatMessageLoader
    lateinit var mPostSendMsgPersenter: ChatMessageSender
    lateinit var mFaqGetListPersenter: FaqPresenter
    val timeHelper = XFormatTimeUtil()
    /**
     * Starts at 1, but in this class it is only set again, to 0, in onDataLoaded. Every list and
     * send request passes the current value.
     */
    var lastMsgId = 1L
    /**
     * The next page to request. It goes up by one after each non-empty page, and 0 marks a reload
     * that clears the list first.
     */
    var pageNum = 1
    val pageSize = 20
    lateinit var mChatRvAdapter: ChatMessageAdapter
    /**
     * Stays true until the first list callback, which then asks for the starting FAQ list once.
     * While true, it also keeps the FAQ loading dialog from showing.
     */
    var isFirstLoad = true
    override fun initData() {
        setContentView(R.layout.activity_chat)
    }

    override fun initListener() {
        // Registering here and unregistering in onDestroy is what lets eventBusResultPush receive
        // events.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.customer_service)
        mPostMsgListPersenter = ChatMessageLoader(this, this)
        mPostSendMsgPersenter = ChatMessageSender(this, this)
        mFaqGetListPersenter = FaqPresenter(this, this)
        mChatRvAdapter = ChatMessageAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mChatRvAdapter
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_send).setOnClickListener(this)
        // Pull-to-refresh requests the page in pageNum. The spinner is stopped in onRequestLoading
        // once a request reports isLoading false.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener {
            mPostMsgListPersenter.loadMessageList(lastMsgId, pageNum, pageSize)
        }
        // Retry reruns onDataLoaded, which keeps pageNum, so the same page is requested again.
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { onDataLoaded() }
        //适配器条目监听
        mChatRvAdapter.setListener(object : ChatItemListener {
            override fun onFaqClick(
                content: String,
                id: Long,
                parentId: Long,
                activeFlag: Int
            ) {
                // Echoes the chosen question as a user bubble (messageType 1, receiverType 2),
                // then asks for that entry's FAQ list; the reply arrives in showFaqList.
                val nowTime = timeHelper.getNowTime(0, 0, 0, 0)
                val obj = ChartBean(createTime = nowTime, messageType = 1, postContent = content, receiverType = 2)
                val msg = MsgBean(0, obj)
                mChatRvAdapter.addAll(listOf(msg))
                mFaqGetListPersenter.loadFaqList(id, parentId, activeFlag)
            }

            override fun showMessage(msg: String, code: Int) {
                showToast(msg)
            }

            override fun onResend(bean: MsgBean) {
                // The failed bubble is set back to sending (1) and its own text is sent again.
                updateMsgStatus(this@ChatActivity, 1, mChatRvAdapter.items.indexOf(bean))
                mPostSendMsgPersenter.sendMessage(SendMsgBean(lastMsgId, 1, bean.msg.postContent, 2, userInfo.headIcon, userInfo.userName, 1))
            }
        })
    }

    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        Objects.requireNonNull(BaseApplication.INSTANCE)
        // lastMsgId is reset to 0 before the load, but pageNum is left unchanged.
        lastMsgId = 0L
        mPostMsgListPersenter.loadMessageList(lastMsgId, pageNum, pageSize)
    }

    override fun onMessageListLoaded(bean: ChartListBean?) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        if (isFirstLoad) {
            // Runs only on the first list callback, even if that page is empty, so the starting
            // FAQ card always follows the first history load.
            mFaqGetListPersenter.loadFaqList(-1L, 0L, 0)
            isFirstLoad = false
        }
        // A null or empty page ends here. It is silent on page 1 and shows a toast on later pages,
        // and pageNum is not advanced.
        if (bean == null || bean.records.isNullOrEmpty()) {
            if (pageNum != 1) {
                showToast(getString(R.string.no_more_messages))
            }
            return
        }
        // pageNum 0 comes from eventBusResultPush. The old bubbles are cleared and the counter set
        // to 1, so this page counts as the first one.
        if (pageNum == 0) {
            mChatRvAdapter.clearItems()
            pageNum = 1
        }
        val records = mutableListOf<MsgBean>()
        for (i in bean.records) {
            records.add(MsgBean(0, i))
        }
        // The page is reversed and then inserted at the top. For example, records [A, B, C] end up
        // as C, B, A above the existing bubbles.
        records.reverse()
        mChatRvAdapter.addAllFirst(records)
        // Only the first page scrolls to the bottom; older pages loaded by refresh leave the
        // scroll position alone.
        if (pageNum == 1) {
            findViewById<RecyclerView>(R.id.rv).scrollToPosition(mChatRvAdapter.items.size - 1)
        }
        // For example, after page 1 loads, pageNum becomes 2, so the next pull-to-refresh asks for
        // page 2.
        pageNum++
    }

    override fun showFaqList(list: List<FAQListBean>?) {
        if (list.isNullOrEmpty()) return
        val nowTime = timeHelper.getNowTime(0, 0, 0, 0)
        // The FAQ card is stored as a bubble with 99 in both messageType and receiverType, and it
        // carries the list.
        val obj = ChartBean(createTime = nowTime, messageType = 99, receiverType = 99, faqList = list)
        val msg = MsgBean(0, obj)
        mChatRvAdapter.addAll(listOf(msg))
        findViewById<RecyclerView>(R.id.rv).scrollToPosition(mChatRvAdapter.items.size - 1)
    }

    override fun onSendMessageSuccess(msg: String?, upData: SendMsgBean) {
        findViewById<EditText>(R.id.et).setText("")
        // Clears the input and marks the last bubble as sent (0).
        updateMsgStatus(this, 0)

    }

    /**
     * Left empty: a failed send is marked as failed (2) in onRequestError under
     * "customerChat/post_sendMsg".
     */
    override fun onSendMessageFailed(msg: String, upData: SendMsgBean) {
    }

    //发送消息
    fun sendMsg() {
        mChatRvAdapter.apply {
            if (items.isNotEmpty())
                // If the last bubble is still sending or has failed, no new message goes out.
                // Confirming the dialog removes that last bubble, using the list size at the time
                // of the click.
                if (items.last().msgStatus != 0) {
                    val title = getString(R.string.tips)
                    val msg = getString(R.string.chat_meg_tips1)
                    val listener = object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            mChatRvAdapter.removeItem(items.size - 1)
                        }
                    }
                    showAlertDialog(title, msg, getString(R.string.confirm), getString(R.string.cancel), listener, null, false)
                    return
                }
        }
        // 禁发空消息
        if (EditTextUtils.disableEmpty(findViewById<EditText>(R.id.et))) {
            showToast(getString(R.string.please_enter_field))
            return
        }
        val content = findViewById<EditText>(R.id.et).text.toString()
        val msg = ChartBean(createTime = timeHelper.getNowTime(0, 0, 0, 0), messageType = 1, postContent = content, receiverType = 2)
        val msg2 = MsgBean(1, msg)
        mChatRvAdapter.addAll(listOf(msg2))
        // The new bubble is the last item, so this marks it as sending (1) before the request goes
        // out.
        updateMsgStatus(this, 1)
        mPostSendMsgPersenter.sendMessage(SendMsgBean(lastMsgId, 1, content, 2, userInfo.headIcon, userInfo.userName, 1))
        if (mChatRvAdapter.items.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv).smoothScrollToPosition(mChatRvAdapter.items.size-1)
        }
    }

    /**
     * Both view callbacks forward to the onRequest handlers, so all presenters share one error and
     * loading path.
     */
    override fun showError(apiType: String, code: Int, msg: String) = onRequestError(apiType, code, msg)

    override fun showLoading(apiType: String, isLoading: Boolean) = onRequestLoading(apiType, isLoading)

    /**
     * Chooses by apiType: a list failure shows the error panel with retry, a send failure marks
     * the last bubble as failed (2), and anything else shows a toast.
     */
    override fun onRequestError(apiType: String, code: Int, msg: String) {
        when {
            apiType == "customerChat/post_msgList" -> {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            }
            apiType == "customerChat/post_sendMsg" -> {
                updateMsgStatus(this, 2)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    override fun onRequestLoading(apiType: String, isLoading: Boolean) {
        // The FAQ loading dialog is shown only when isFirstLoad is false. When any request
        // finishes, the refresh spinner stops and the dialog is hidden.
        if (apiType == "faq/getList" && !isFirstLoad) {
            showLoadingDialogWithDefaults(isLoading)
        }
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            showLoadingDialogWithDefaults(false)
        }
    }


    override fun onClick(v: View?) {
        // Sends the click through OnSingleClickListener's own onClick instead of handling it here.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // Each branch compares the clicked view with a freshly looked-up view.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_send) -> {
                sendMsg()
            }
        }
    }

    override fun checkLoginState(requestCode: Int) {
        // The requestCode passed in is ignored; ACTIVITY_NEED_LOGIN_FINISH is always used.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    /**
     * Handled on the main thread, where the adapter is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectPairTag2) {
        if (eTag.value == 7301) {
            // This reload uses pageNum 0 so onMessageListLoaded clears the list before adding the
            // page.
            pageNum = 0
            mPostMsgListPersenter.loadMessageList(lastMsgId, pageNum, pageSize)
        }
    }

    //生命周期销毁移除EventBus监听
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the bus stops delivering to this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
    
    companion object {
        const val DEFAULT_CODE = 0

        // 消息状态：0 已发送，1 发送中，2 发送失败；默认修改最后一条
        fun updateMsgStatus(msgContext: ChatActivity, msgState: Int, itemIndex: Int = msgContext.mChatRvAdapter.items.size - 1) {
            msgContext.let { self ->
                self.mChatRvAdapter.apply {
                    // An empty list is skipped, so there is no index to look up.
                    if (items.isEmpty()) return
                    items[itemIndex].run {
                        this.msgStatus = msgState
                        // updateItem is called so the changed row is redrawn with its new status.
                        updateItem(itemIndex, this)
                    }
                }
            }
        }
    }
}
