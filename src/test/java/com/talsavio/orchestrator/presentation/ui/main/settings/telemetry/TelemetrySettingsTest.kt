/*
 * Checks the order and timing of TelemetrySettingsViewModel's calls when telemetry is turned off.
 * AnalyticsGateway and AnalyticsSettings are both Proxy recorders that log method names into one
 * shared list and return true for Boolean methods. The main looper is advanced 4 s and then 2 s
 * more, bracketing the 5 s notice named in the class comment.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.telemetry

import android.app.Application
import android.os.Looper
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.preferences.AnalyticsSettings
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Telemetry settings: turning it off is reported while still on, then everything stops after the 5 s notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelemetrySettingsTest {
    private val calls = mutableListOf<String>()

    private fun <T> recorder(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls += method.name
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        })

    @Test
    fun turningTelemetryOffReportsItThenStopsAfterTheNotice() {
        val viewModel = TelemetrySettingsViewModel(recorder(AnalyticsGateway::class.java), recorder(AnalyticsSettings::class.java))
        // Clearing here drops any calls made during construction, so only the disable flow is
        // counted.
        calls.clear()

        viewModel.onTelemetryDisabled()
        // At 4 s only track has run: the report is sent while telemetry is still on, and the
        // disabling waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("track"), calls)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // By 6 s in total, disableTelemetry and then disable have followed in that order, and
        // restartEvents holds false.
        assertEquals(listOf("track", "disableTelemetry", "disable"), calls)
        assertEquals(false, viewModel.restartEvents.value)
    }
}
