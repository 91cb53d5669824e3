package upload

import app.config.AppRuntimeCache
import app.network.GsonProvider
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.bean.util.SendMsgBean

/**
 * The end of one chat picture upload (the bubble with msgLocalId is already shown as sending): a
 * finished upload sends the picture's address as an image message (type 3) under the same
 * msgLocalId, so the send callbacks update that bubble; a failed upload marks the bubble failed
 * (state 2), from where it can be sent again.
 */
class ChatImageUploadCallback(private val activity: SelfChatActivity, private val msgLocalId: Long) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
        val url = "https://uploads.example/" + request.objectKey
        activity.runOnUiThread {
            val user = AppRuntimeCache.getInstance().getUserInfo(activity)
            activity.mPostSendMsgPersenter.sendMessage(
                SendMsgBean(
                    adminId = activity.conversationId,
                    messageType = 3,
                    postContent = url,
                    receiverType = 2,
                    senderImage = user.headIcon,
                    senderName = user.userName,
                    categoryType = activity.categoryType,
                    extraContent = GsonProvider.INSTANCE.toJson(activity.mMsgEnvironmentBean),
                    msgLocalId = msgLocalId,
                )
            )
        }
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        activity.runOnUiThread { activity.updateMsgStatus(msgLocalId, 2) }
    }
}
