/*
 * Exercises the rate-app dialog against a stub server. The first test signs in and seeds the
 * app-launch counters to a threshold. It starts MainActivity, finds the dialog by tag, checks what
 * was stored and checks that the rate button opens a store listing. The second test hosts the
 * dialog in a bare activity and checks that the other two answers dismiss it, with only "no"
 * starting a feedback screen. The server and Koin are stopped after each test.
 */
package com.talsavio.orchestrator.events

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackActivity
import com.talsavio.realm.favorite.RealmDeviceActionCountStore
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The rate-app prompt: the main screen shows it once the launch count reaches a threshold; its answers. */
@RunWith(RobolectricTestRunner::class)
class RateAppDialogTest {
    private val server = StubServer(OnPremiseSignInTest.olderServerSeed())

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theThirtiethLaunchPromptsAndRatingOpensTheStoreListing() {
        server.start(0)
        OnPremiseSignInTest.signIn(server.httpsUrl())
        // Seeds the launch counters so the prompt is due when MainActivity starts; the assertions
        // below expect the last-shown count to end at 30.
        RealmDeviceActionCountStore().setCounts(0, 30, DeviceActionType.APP_LAUNCH)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets posted fragment transactions run so the dialog is attached before the lookup.
        ShadowLooper.idleMainLooper()
        // If no dialog with this tag was shown, the cast of null throws and the test fails here.
        val dialog = main.supportFragmentManager.findFragmentByTag("RateAppDialogFragment") as RateAppDialogFragment
        // Showing it is what is stored: the launch count is rolled over and the date kept.
        val counts = RealmDeviceActionCountStore().getCounts()
        assertEquals(30, counts.lastAppLaunchPopUpCount)
        assertNotNull(counts.lastShownDate)

        dialog.requireView().findViewById<View>(R.id.okButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity removes the intent from Robolectric's queue of started activities.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data!!.scheme)
        // After rating, the dialog must have removed itself.
        assertNull(main.supportFragmentManager.findFragmentByTag("RateAppDialogFragment"))
    }

    @Test
    fun noThanksAsksForFeedbackAndLaterJustCloses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each call shows a fresh dialog, clicks one button and checks that the dialog is gone
        // afterwards.
        fun answer(button: Int) {
            RateAppDialogFragment.newInstance(DeviceActionType.START_JOB).show(host.supportFragmentManager, "rate")
            ShadowLooper.idleMainLooper()
            (host.supportFragmentManager.findFragmentByTag("rate") as RateAppDialogFragment).requireView().findViewById<View>(button)!!.performClick()
            ShadowLooper.idleMainLooper()
            assertNull(host.supportFragmentManager.findFragmentByTag("rate"))
        }
        answer(R.id.noButton)
        // Taking the feedback intent here empties the queue, so the null check below shows that
        // "later" started nothing new.
        assertEquals(ShareFeedbackActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        answer(R.id.doLaterTextView)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
