/*
 * Builds the media notification from a session token. It creates the low-importance channel when
 * it is missing (Android O and later), then reads metadata and playback state through a
 * MediaControllerCompat. It adds one play or pause action that is sent as a media button intent
 * through MediaButtonReceiver. Each call builds a new Notification, which reflects the session
 * only as it is at that moment.
 */
package com.vallavel.alliance.components.audioplayer.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import com.vallavel.alliance.core.R

/**
 * The channel check, the channel creation and the builder all use this id, so the notification
 * goes into the channel created here.
 */
private const val CHANNEL_ID = "alliance_audio_playback"

/**
 * Builds the media notification of the audio service: title from the session's metadata, a
 * play or pause action following the playback state, and the session's activity on tap.
 */
class NotificationBuilder(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun buildNotification(sessionToken: MediaSessionCompat.Token): Notification {
        // Channels exist only from Android O. The channel is created once, when the manager does
        // not have it yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Audio", NotificationManager.IMPORTANCE_LOW)
            )
        }

        val controller = MediaControllerCompat(context, sessionToken)
        val description = controller.metadata?.description
        // Any state other than STATE_PLAYING, including a missing playback state, leads to the
        // play action.
        val isPlaying = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING

        // The single action sits at index 0, which setShowActionsInCompactView(0) shows in the
        // collapsed view.
        val action = if (isPlaying) {
            NotificationCompat.Action(R.drawable.media_pause, context.getString(R.string.pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE))
        } else {
            NotificationCompat.Action(R.drawable.media_play, context.getString(R.string.play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY))
        }

        // Title and text stay empty when the session has no metadata. setOnlyAlertOnce keeps a
        // rebuilt notification with this id from alerting again.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setContentIntent(controller.sessionActivity)
            .setSmallIcon(R.drawable.media_play)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(action)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(sessionToken)
                .setShowActionsInCompactView(0))
            .build()
    }
}
