package com.talsavio.orchestrator.app

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import com.talsavio.orchestrator.presentation.ui.tutorial.TutorialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The app as the launcher starts it: OrchestratorApp with its Koin graph, then the launcher activity and what it opens. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /** Idles the main looper until [activity] has started another activity (the view models work on other threads too). */
    private fun nextStarted(activity: Activity): Class<*> {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return Class.forName(it.component!!.className) }
            check(System.currentTimeMillis() < end) { "${activity.javaClass.simpleName} started nothing" }
            Thread.sleep(20)
        }
    }

    @Test
    fun firstStartWalksFromTheTutorialToTheSignInSelectionAndTheServerAddress() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is OrchestratorApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(TutorialActivity::class.java, nextStarted(splash))

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        tutorial.findViewById<View>(R.id.pagerActionButton)!!.performClick()
        assertEquals(LoginActivity::class.java, nextStarted(tutorial))

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.loginPremise)!!.visibility)

        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        repeat(10) { ShadowLooper.idleMainLooper() }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.urlInputEditText)!!.visibility)
    }

    /** Every definition of the app's modules resolves in the graph that the app's start built. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheAppsGraphResolves() {
        val koin = GlobalContext.get()
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(IdentityType.CLOUD) } }
                .exceptionOrNull()?.let { "${definition.primaryType.simpleName} ${definition.qualifier ?: ""}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
