/*
 * Gets the device's Firebase Cloud Messaging registration token by awaiting the FirebaseMessaging
 * token task.
 */
package com.talsavio.orchestrator.notification

import com.google.firebase.messaging.FirebaseMessaging
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import java.util.concurrent.ExecutionException

class FirebaseNotificationTokenFinder : NotificationTokenSource {
    /**
     * Runs on the IO dispatcher. Every exception except cancellation is logged and turned into null,
     * so callers never receive one; cancellation propagates.
     */
    override suspend fun fetchNotificationToken(): String? = withContext(Dispatchers.IO) {
        Logger2.instance.info(
            "FirebaseNotificationTokenFinder",
            "Fetching Firebase Token sync")
        try {
            val firebaseInstance = FirebaseMessaging.getInstance()
            // await suspends until the task finishes and returns its result, and it throws if the
            // task failed or was cancelled.
            firebaseInstance.token.await()
        } catch (e: ExecutionException) {
            Logger2.instance.error(
                "FirebaseNotificationTokenFinder",
                "Task completion error: ${e.localizedMessage}")

            null
        } catch (e: InterruptedException)
        {
            Logger2.instance.error(
                "FirebaseNotificationTokenFinder",
                "Task interrupted: ${e.localizedMessage}")

            null
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation, including a cancelled token task, still
            // propagates; otherwise the generic branch below would log it and swallow it.
            throw e
        } catch (e: Exception) {
            Logger2.instance.error(
                "FirebaseNotificationTokenFinder",
                "Unknown exception: ${e.localizedMessage}")

            // Only unexpected exceptions reach the crash reporter; execution and interruption
            // errors are only logged.
            CrashReporter.instance.reportError(e)

            null
        }
    }
}
