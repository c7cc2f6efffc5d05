/*
 * Checks which SettingType rows buildSettingItems returns for combinations of login type, task
 * role, a subscription flag and a telemetry flag. The `types` helper fixes every other argument of
 * buildSettingItems and reduces the result to its list of setting types. Each assertion therefore
 * varies only the four parameters it names.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.SettingType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.state.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings list: which rows each kind of user gets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingItemsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Only the last two positional Booleans vary here. The five fixed ones keep the same values in
     * every case, so a change to buildSettingItems' parameter order silently changes what these
     * tests cover.
     */
    private fun types(loginType: LoginType, taskUser: TaskUserType, subscribed: Boolean, telemetry: Boolean) =
        buildSettingItems(context, loginType, taskUser, false, false, false, false, true, subscribed, telemetry)
            .map { it.settingType }

    @Test
    fun notificationRowsFollowLoginTypeServiceAndTaskRole() {
        // With on-premise basic login the notifications row appears even without task access and
        // without a subscription. The three cloud cases show that it appears there only when the
        // task role is TASK_USER and subscribed is true.
        assertTrue(SettingType.NOTIFICATIONS in types(LoginType.OnPremiseBasic, TaskUserType.TASK_UNAVAILABLE_USER, false, false))
        assertTrue(SettingType.NOTIFICATIONS in types(LoginType.CloudRpa, TaskUserType.TASK_USER, true, false))
        assertFalse(SettingType.NOTIFICATIONS in types(LoginType.CloudRpa, TaskUserType.TASK_UNAVAILABLE_USER, true, false))
        assertFalse(SettingType.NOTIFICATIONS in types(LoginType.CloudRpa, TaskUserType.TASK_USER, false, false))
    }

    @Test
    fun telemetryRowOnlyWhenTelemetryIsOffered() {
        assertFalse(SettingType.TELEMETRY in types(LoginType.OnPremiseBasic, TaskUserType.TASK_USER, true, false))
        val withTelemetry = types(LoginType.OnPremiseBasic, TaskUserType.TASK_USER, true, true)
        // Telemetry must sit directly after Appearance. For example, Appearance at index 4
        // requires Telemetry at 5. If Appearance were absent, indexOf would give -1 and Telemetry
        // would have to be first.
        assertEquals(withTelemetry.indexOf(SettingType.APPEARANCE) + 1, withTelemetry.indexOf(SettingType.TELEMETRY))
    }
}
