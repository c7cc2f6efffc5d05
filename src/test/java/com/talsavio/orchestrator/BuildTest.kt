/*
 * Reads the packaged manifest through Robolectric's PackageManager. It checks that the launcher
 * entry point is the splash activity and that the application declares AppTheme. The plain
 * Application in the config keeps the app's own application class from running.
 */
package com.talsavio.orchestrator

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's merged manifest and resource table are the ones the app runs with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {
    @Test
    fun manifestLaunchesSplashWithTheAppTheme() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity. The safe calls make a
        // missing launcher fail the assertion instead of throwing.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        assertEquals("com.talsavio.orchestrator.presentation.ui.splash.SplashActivity", launch?.component?.className)
        assertEquals(R.style.AppTheme, context.packageManager.getApplicationInfo(context.packageName, 0).theme)
    }
}
