/*
 * Posts notifications through the system NotificationManager, with one path for Android O and
 * later, where the channel id carries the settings, and one for older versions, where that id is
 * mapped to a priority and to default sound, light and vibration flags. notify posts one grouped
 * entry, createGroupNotify posts the summary that bundles them, and cancel removes an entry by id.
 */
package com.valrenor.shopsave.utils.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

class PushNotification (private val context: Context) {

    private val mNm: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The caller's id decides replacement: posting again with the same id updates the existing
     * entry rather than adding a new one.
     */
    fun notify(needNotify: Boolean, groupName: String,title: String,contentText: String,id: Int,intent: PendingIntent,channelId: String,onGoing: Boolean,
               autoCancel: Boolean,bitmap: Bitmap? = null){
        val builder: NotificationCompat.Builder
        // Builder(context, channelId) applies from O onward, and on those versions a channel with
        // that id must already exist for the entry to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationCompat.Builder(context,channelId)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setSmallIcon(R.mipmap.ic_push_logo2)
            val builder1 = builder
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText).setContentIntent(intent).setAutoCancel(autoCancel).setOngoing(
                    onGoing
                ).setGroup(groupName)
            // A non-null bitmap is used both as the expanded big picture and as the collapsed
            // large icon.
            if(bitmap!=null){
                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                bigPictureStyle.bigPicture(bitmap)
                builder1.setStyle(bigPictureStyle)
                builder1.setLargeIcon(bitmap)
            }
            // When needNotify is false, the builder is still set up but nothing is posted.
            if(needNotify)
            mNm.notify(id, builder1.build());
        } else {
            // Older versions have no channels, so the id string picks the settings here. For
            // example, "notifition_2" yields default priority with default sound only, and any
            // unknown id falls back to max priority with all defaults.
            val priorityLevel: Int = when (channelId) {
                "notifition_1" -> {
                    NotificationCompat.PRIORITY_MAX
                }
                "notifition_2" -> {
                    NotificationCompat.PRIORITY_DEFAULT
                }
                "notifition_3" -> {
                    NotificationCompat.PRIORITY_DEFAULT
                }
                else -> {
                    NotificationCompat.PRIORITY_MAX
                }
            }

            val lightVibrationLevel: Int = when (channelId) {
                "notifition_1" -> {
                    Notification.DEFAULT_ALL
                }
                "notifition_2" -> {
                    Notification.DEFAULT_SOUND
                }
                "notifition_3" -> {
                    Notification.DEFAULT_LIGHTS
                }
                else -> {
                    Notification.DEFAULT_ALL
                }
            }

            builder = NotificationCompat.Builder(context)
                .setPriority(priorityLevel)
                .setDefaults(lightVibrationLevel)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setSmallIcon(R.mipmap.ic_push_logo2)
            val builder1 = builder
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText).setContentIntent(intent).setAutoCancel(autoCancel).setOngoing(
                    onGoing
                ).setGroup(groupName)
            if(bitmap!=null){
                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                bigPictureStyle.bigPicture(bitmap)
                builder1.setStyle(bigPictureStyle)
                builder1.setLargeIcon(bitmap)
            }
            if(needNotify)
            mNm.notify(id, builder1.build());
        }
    }

    /**
     * Posts the summary entry. groupName must equal the one passed to notify for those entries to
     * be bundled under it, and id should differ from theirs, or it would replace one of them.
     */
    fun createGroupNotify( groupName: String,id: Int,title: String?,contentText: String?,
                           intent: PendingIntent?,channelId: String?,onGoing: Boolean,autoCancel: Boolean,){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // channelId!! throws NullPointerException here if no channel is given; the pre-O
            // branch never reads it.
            val forward = NotificationCompat.Builder(context,channelId!!)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setSmallIcon(R.mipmap.ic_push_logo2)
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText).setContentIntent(intent).setAutoCancel(autoCancel).setOngoing(
                    onGoing
                ).setGroup(groupName).setGroupSummary(true).build()
            mNm.notify(id, forward);
        } else {
            val forward = NotificationCompat.Builder(context)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setSmallIcon(R.mipmap.ic_push_logo2)
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(contentText).setContentIntent(intent).setAutoCancel(autoCancel).setOngoing(
                    onGoing
                ).setGroup(groupName).setGroupSummary(true).build()
            mNm.notify(id, forward);
        }
    }

    companion object {
        /**
         * Static, so a caller can remove an entry by id without building a PushNotification.
         */
        fun cancel(context: Context, id: Int) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
        }
    }

}
