/*
 * Checks that finishing the tutorial is remembered. Tapping the tutorial's action button must
 * start LoginActivity, and a SplashActivity created afterwards must also go straight to
 * LoginActivity. nextStarted polls Robolectric's record of activities started from a given
 * activity. Koin is stopped after the test.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial

import android.app.Activity
import android.view.View
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The tutorial's button marks it done, so the next start goes past it to the sign-in. */
@RunWith(RobolectricTestRunner::class)
class TutorialDoneTest {
    @After
    fun tearDown() = stopKoin()

    private fun nextStarted(activity: Activity): String {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idles the main looper each round, so posted navigation runs before the check.
            ShadowLooper.idleMainLooper()
            // Returns the class name of the first recorded start. The !! fails if that intent has
            // no component.
            shadowOf(activity).nextStartedActivity?.let { return it.component!!.className }
            // Gives up after ten seconds, with a message naming the activity that started nothing.
            check(System.currentTimeMillis() < end) { "${activity.javaClass.simpleName} started nothing" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aFinishedTutorialIsNotShownAgain() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        tutorial.findViewById<View>(R.id.pagerActionButton)!!.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(tutorial))

        // The splash runs in the same Robolectric application, so whatever the tutorial stored is
        // still there.
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(next))
    }
}
