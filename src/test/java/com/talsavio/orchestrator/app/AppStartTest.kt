/*
 * Has no Config application, so OrchestratorApp itself starts and builds its Koin graph before
 * each test, and tearDown stops Koin so the next start can build it again. Tests build activities
 * with Robolectric and use nextStarted to idle the main looper until a screen has asked to open
 * another, then compare classes. They cover a first start from the tutorial to the server address
 * field, a signed-out restart, a forced update, the what's new screen, and resolving every Koin
 * definition.
 */
package com.talsavio.orchestrator.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.launchdarkly.android.LDClient
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.LaunchMode
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import com.talsavio.orchestrator.presentation.ui.tutorial.TutorialActivity
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.WhatsNewActivity
import com.talsavio.preferences.d.AppSettingsImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
        // The ten-second limit counts from the first call. The time check comes after each looper
        // pass and lookup, so one last look is taken even at the deadline.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            // nextStartedActivity removes the recorded start, so each intent is seen once. Its
            // class is loaded from the component name so that classes can be compared.
            shadowOf(activity).nextStartedActivity?.let { return Class.forName(it.component!!.className) }
            check(System.currentTimeMillis() < end) { "${activity.javaClass.simpleName} started nothing" }
            Thread.sleep(20)
        }
    }

    @Test
    fun firstStartWalksFromTheTutorialToTheSignInSelectionAndTheServerAddress() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // This holds only because no Config replaces the application class.
        assertTrue(app is OrchestratorApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        // Built with the launcher intent itself, as a launcher would deliver it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(TutorialActivity::class.java, nextStarted(splash))

        // Built without the intent the splash sent, because the test checks only which class was
        // asked for.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        // The button is clicked on a freshly built tutorial, and one click is expected to open
        // sign-in.
        tutorial.findViewById<View>(R.id.pagerActionButton)!!.performClick()
        assertEquals(LoginActivity::class.java, nextStarted(tutorial))

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The looper is idled once more before the on-premise button's visibility is read.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.loginPremise)!!.visibility)

        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        // Ten looper passes are run, with no time check, before the URL field must be visible.
        repeat(10) { ShadowLooper.idleMainLooper() }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.urlInputEditText)!!.visibility)
    }

    /** A second start, signed out after the tutorial: the splash screen opens the sign-in choice. */
    @Test
    fun signedOutStartAfterTheTutorialOpensTheSignInChoice() {
        // Marks the tutorial as completed in the settings singleton before the splash is built, so
        // the splash reads that setting on its first run.
        AppSettingsImpl.getInstance().setTutorialCompleted()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java, nextStarted(splash))
        // The splash also finishes itself, so Back does not return to it.
        assertTrue(splash.isFinishing)
    }

    /** The flag service asking for an update: the splash screen keeps the update dialog up and opens nothing else; its button opens the store. */
    @Test
    fun requiredUpdateShowsTheUpdateDialog() {
        // The flag value is served before the splash is built, and finally clears the map so later
        // tests see no served flags.
        LDClient.served["force-app-upgrade-mode"] = LaunchMode.IMMEDIATE.value
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val end = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds for the dialog, found by its tag, idling the main looper
            // between looks.
            while (splash.supportFragmentManager.findFragmentByTag("ApplicationUpdateDialogFragment") == null) {
                check(System.currentTimeMillis() < end) { "no update dialog" }
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            // While the dialog is up, no next screen has been started and the splash stays open.
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
            val dialog = splash.supportFragmentManager.findFragmentByTag("ApplicationUpdateDialogFragment") as DialogFragment
            dialog.dialog!!.findViewById<View>(R.id.button)!!.performClick()
            // Only the action of the button's intent is checked. Its data is not.
            assertEquals(Intent.ACTION_VIEW, shadowOf(splash).nextStartedActivity.action)
        } finally {
            LDClient.served.clear()
        }
    }

    /** What's new, as the main screen opens it: the release's header and features; its button closes it. */
    @Test
    fun whatsNewListsTheReleaseAndClosesOnItsButton() {
        val whatsNew = Robolectric.buildActivity(WhatsNewActivity::class.java).setup().get()
        // The list must hold exactly three items, counting the release header together with its
        // features.
        assertEquals(3, whatsNew.findViewById<RecyclerView>(R.id.items)!!.adapter!!.itemCount)
        assertEquals("Continue", whatsNew.findViewById<android.widget.Button>(R.id.button)!!.text.toString())
        whatsNew.findViewById<View>(R.id.button)!!.performClick()
        assertTrue(whatsNew.isFinishing)
    }

    /** Every definition of the app's modules resolves in the graph that the app's start built. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheAppsGraphResolves() {
        val koin = GlobalContext.get()
        // distinct() keeps one entry per definition, because the registry can hold the same
        // definition under several keys. Each definition is fetched by its primary type and
        // qualifier, with an IdentityType.CLOUD parameter for definitions that take one, and every
        // failure is kept as text.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(IdentityType.CLOUD) } }
                .exceptionOrNull()?.let { "${definition.primaryType.simpleName} ${definition.qualifier ?: ""}: $it" }
        }
        // Comparing against an empty list makes a failure print every definition that did not
        // resolve in a single message.
        assertEquals(emptyList<String>(), failures)
    }
}
