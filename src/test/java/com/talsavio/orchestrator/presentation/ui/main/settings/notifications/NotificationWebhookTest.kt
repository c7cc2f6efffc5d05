/*
 * Wires NotificationSettingsViewModel by hand over a JobsBackend. A
 * WebHookNotificationProcessorImpl uses the backend's WebhookApi, a stubbed WebHookStateSource
 * with a shared loading LiveData, and a token source that answers "push-token-1"; the remaining
 * dependencies come from fake(). The test grants the four Webhooks permissions through the global
 * PermissionRegistry, waits for loading to finish, turns JOB_FAULTED on and waits again. It then
 * checks that the backend's Webhooks list contains the label. Finally it clears the permissions
 * and stops the backend, since the registry is shared state.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.WebHookNotificationProcessorImpl
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.WebHookStateSource
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Turning a notification type on registers this device's webhook for it on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationWebhookTest {
    @Test
    fun turningAJobTypeOnRegistersTheWebhook() {
        val backend = JobsBackend()
        PermissionRegistry.updateAvailablePermissions(listOf("Webhooks.View", "Webhooks.Edit", "Webhooks.Create", "Webhooks.Delete"))
        val loading = MutableLiveData<Boolean?>()
        // The stub answers by method name: observeLoading returns the shared loading LiveData,
        // observeEvents an empty LiveData, and anything else null.
        val state = stub(WebHookStateSource::class.java) { when (it) {
            "observeLoading" -> loading; "observeEvents" -> MutableLiveData<List<WebHookEvent>?>(); else -> null } }
        // Only fetchNotificationToken returns a value, so this token is what the processor and
        // repository see as the device's push token.
        val token = stub(com.talsavio.orchestrator.notification.NotificationTokenSource::class.java) { if (it == "fetchNotificationToken") "push-token-1" else null }
        val processor = WebHookNotificationProcessorImpl(backend.api<WebhookApi>(), token, state, fake(), fake(), fake())
        val repository = WebHookRepository(processor, token, fake(), state, fake(), fake(), fake(), fake())
        val viewModel = NotificationSettingsViewModel(repository, fake(), fake(), fake(), fake(), fake(), fake())
        // Waiting for false before the toggle lets the initial load finish, so the second wait is
        // for the toggle's own request.
        viewModel.getLoadingLiveData().await { it == false }

        viewModel.toggleSetting(NotificationToggleSetting.JOB_FAULTED, true)

        viewModel.getLoadingLiveData().await { it == false }
        // The backend's response is also the failure message, so a missing label shows what was
        // stored.
        assertTrue(backend.get("odata/Webhooks"), backend.get("odata/Webhooks").contains(NotificationToggleSetting.JOB_FAULTED.label))
        // Resets the global permissions so later tests start with none granted.
        PermissionRegistry.updateAvailablePermissions(emptyList())
        backend.stop()
    }
}
