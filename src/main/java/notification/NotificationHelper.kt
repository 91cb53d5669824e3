/*
 * Builds and posts notifications through the system NotificationManager, which is fetched once at
 * construction. sendNotification fills a NotificationCompat builder with title, text, intent,
 * group and the cancel and ongoing flags. It adds a big-picture style when a bitmap is given and
 * posts under id only when shouldNotify is true. On API 26 and above the builder is tied to
 * channelId; below that, channelId instead picks the priority and the default sound and light
 * behaviour.
 */
package notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

class NotificationHelper constructor(context: Context) {
    private val notificationManager: NotificationManager
    private val context: Context

    init {
        this.context = context
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * 发送通知，bitmap 不为空时以大图样式展示
     *
     * @param id 注，同一个消息id，多次调用，之后调用的新消息会替代之前的消息
     */
    fun sendNotification(
        shouldNotify: Boolean, groupName: String,
        title: String, contentText: String, id: Int, intent: PendingIntent, channelId: String,
        autoCancel: Boolean, onGoing: Boolean, bitmap: Bitmap? = null
    ) {
        // From Android O, importance, sound and lights come from the notification channel, so only
        // the channel id is given to the builder here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = NotificationCompat.Builder(
                context,
                channelId
            )
            builder.setColor(ContextCompat.getColor(context, R.color.red))
            builder.setSmallIcon(R.mipmap.ic_push_logo2)
            builder.setContentTitle(title)
            builder.setTicker(title)
            builder.setContentText(contentText)
            builder.setContentIntent(intent)
            builder.setAutoCancel(autoCancel)
            builder.setOngoing(onGoing)
            builder.setGroup(groupName)
            // The same bitmap serves as both the expanded picture and the large icon.
            if (bitmap != null) {
                val bigStyle = NotificationCompat.BigPictureStyle()
                bigStyle.bigPicture(bitmap)
                builder.setStyle(bigStyle)
                builder.setLargeIcon(bitmap)
            }
            // When shouldNotify is false, nothing is posted, although the builder has still been
            // filled.
            if (shouldNotify) {
                notificationManager.notify(id, builder.build())
            }
        } else {
            // This builder has no channel, so its behaviour comes from the priority and defaults
            // set below.
            val builder = NotificationCompat.Builder(context)
            // These starting values match the first channel, so an unknown channelId gets maximum
            // priority with all defaults.
            var priority = NotificationCompat.PRIORITY_MAX
            var defaults = NotificationCompat.DEFAULT_ALL
            // For example, notifition_2 gives default priority with sound only, and notifition_3
            // gives default priority with lights only.
            when (channelId) {
                "notifition_1" -> {
                    priority = NotificationCompat.PRIORITY_MAX
                    defaults = NotificationCompat.DEFAULT_ALL
                }
                "notifition_2" -> {
                    priority = NotificationCompat.PRIORITY_DEFAULT
                    defaults = NotificationCompat.DEFAULT_SOUND
                }
                "notifition_3" -> {
                    priority = NotificationCompat.PRIORITY_DEFAULT
                    defaults = NotificationCompat.DEFAULT_LIGHTS
                }
                else -> {}
            }
            builder.setPriority(priority)
            builder.setDefaults(defaults)
            builder.setColor(ContextCompat.getColor(context, R.color.red))
            builder.setSmallIcon(R.mipmap.ic_push_logo2)
            builder.setContentTitle(title)
            builder.setTicker(title)
            builder.setContentText(contentText)
            builder.setContentIntent(intent)
            builder.setAutoCancel(autoCancel)
            builder.setOngoing(onGoing)
            builder.setGroup(groupName)
            if (bitmap != null) {
                val bigStyle = NotificationCompat.BigPictureStyle()
                bigStyle.bigPicture(bitmap)
                builder.setStyle(bigStyle)
                builder.setLargeIcon(bitmap)
            }
            if (shouldNotify) {
                notificationManager.notify(id, builder.build())
            }
        }
    }
}
