/*
 * Receives Firebase push messages and turns each one that carries a notification title and body
 * into a system notification that opens MainActivity with the message's data as extras.
 * onMessageReceived makes sure the channel exists and checks the payload. showNotification then
 * builds the notification, and createContentIntent wraps the data map into a PendingIntent.
 * onNewToken writes a refreshed push token to the injected StoredValue only while LoginTypeSource
 * reports a login type other than None.
 */
package com.talsavio.orchestrator.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.repository.StoredValue
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import org.koin.android.ext.android.inject
import java.security.SecureRandom

class OrchestratorPushMessagingService : FirebaseMessagingService() {

    /**
     * Koin resolves this lazily on first use; only onNewToken reads it.
     */
    private val userSession: LoginTypeSource by inject()
    /**
     * Receives each refreshed push token while a user is logged in.
     */
    private val tokenRegistrar: StoredValue by inject()

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL, name, importance)
            channel.description = description
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createContentIntent(payload: Map<String, String>): PendingIntent {
        // Create an Intent for the activity you want to start
        Logger2.instance.verbose(LOG_TAG, "Data payload in notification: $payload")
        val resultIntent = Intent(this, MainActivity::class.java)
        // The main screen already open takes the notification in onNewIntent; no second one starts.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Each data key becomes a String extra, so the activity reads payload values under the
        // same keys.
        for (key in payload.keys) {
            resultIntent.putExtra(key, payload[key])
        }

       // The request code is the current time truncated to Int, so it usually differs per
       // notification and an earlier PendingIntent with stale extras is not reused; FLAG_IMMUTABLE
       // is required when targeting API 31 and above.
       return PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), resultIntent, PendingIntent.FLAG_IMMUTABLE)
    }


    private fun showNotification(title: String, description: String, payload: Map<String, String>) {
        Logger2.instance.verbose(LOG_TAG, "Attempting to show notification: $title")

        // The channel id must match the one registered in createNotificationChannel, or on API 26+
        // the notification is not posted; the random notify id keeps each notification separate
        // instead of replacing the last.
        val builder = NotificationCompat.Builder(this, DEFAULT_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(description)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(createContentIntent(payload))
            .setAutoCancel(true)

        // Show notification
        NotificationManagerCompat.from(this).notify(random.nextInt(), builder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger2.instance.verbose(LOG_TAG, "Notification From: " + remoteMessage.from)

        // Running this on every message is harmless, because creating a channel whose id already
        // exists does not add a second one.
        createNotificationChannel()

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        // Data-only messages have no notification block, so they fall through and nothing is
        // shown.
        if (notification != null) {
            // Extract Title and Body
            val title = notification.title
            val description = notification.body

            // Validate notification has title and body
            if (title?.isNotEmpty() == true && description?.isNotEmpty() == true) {
                Breadcrumbs.addBreadcrumb(LOG_TAG, "onMessageReceived", "Showing notification: $title")
                showNotification(title, description, remoteMessage.data)
            } else {
                Logger2.instance.error(
                    LOG_TAG,
                    "Received notification without title or body."
                )
            }
        }

    }

    override fun onNewToken(token: String) {
        Logger2.instance.verbose(LOG_TAG, "Refreshed Push token")
        Breadcrumbs.addBreadcrumb(LOG_TAG, "onNewToken")
        // A token that arrives while the login type is None is dropped, not stored, so nothing
        // here records it for later.
        if (userSession.loginType != LoginType.None) {
            tokenRegistrar.value = token
        } else {
            Logger2.instance.error(
                LOG_TAG,
                "Skipping push token refresh. User not logged in"
            )
        }
    }

    companion object {
        private const val LOG_TAG = "OrchestratorPushMessagingService"
        /**
         * Shared by channel creation and the builder; changing it registers a new channel rather
         * than renaming the existing one.
         */
        private const val DEFAULT_NOTIFICATION_CHANNEL = "1"

        private val random = SecureRandom()
    }
}
