/*
 * Checks that the telemetry choice in AnalyticsSettingsImpl starts unset (null), then stores false
 * and true, backed by SharedPreferencesStorage over a private "prefs" file. The last read goes
 * through a new getInstance call.
 */
package com.talsavio.preferences

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsSettingsTest {
    @Test
    fun telemetryIsUnsetUntilChosenThenKeepsTheChoice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SharedPreferencesStorage.initialize(app.getSharedPreferences("prefs", Context.MODE_PRIVATE))
        val settings = AnalyticsSettingsImpl.getInstance()

        // Null means no choice was stored, which differs from false.
        assertNull(settings.getTelemetryEnabled())
        settings.disableTelemetry()
        assertEquals(false, settings.getTelemetryEnabled())
        settings.enableTelemetry()
        assertEquals(true, AnalyticsSettingsImpl.getInstance().getTelemetryEnabled())
    }
}
