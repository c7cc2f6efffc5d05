/*
 * Calls AppEnvironment on the test application and reads Robolectric's record of started
 * activities to see whether it sent the app back to the splash screen. The plain Application in
 * the config keeps the app's own start-up from recording starts of its own.
 */
package com.talsavio.orchestrator.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.app.environment.AppEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen recreated after the process lost the server address restarts the app from its launcher, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppEnvironmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun withoutHostTheLauncherOpensOnce() {
        val environment = AppEnvironment(app)
        // Without a host, creation is skipped and the splash activity is started at once, which
        // the next recorded start shows.
        assertTrue(environment.shouldSkipCreation(hasHost = false))
        assertEquals(
            "com.talsavio.orchestrator.presentation.ui.splash.SplashActivity",
            shadowOf(app).nextStartedActivity.component?.className
        )
        // nextStartedActivity removes the start it returns, so null here means checkForRestart
        // started nothing new after the first restart.
        environment.checkForRestart()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withHostTheScreenIsBuilt() {
        // With a host, creation goes ahead.
        assertFalse(AppEnvironment(app).shouldSkipCreation(hasHost = true))
        // No activity is started at all.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
