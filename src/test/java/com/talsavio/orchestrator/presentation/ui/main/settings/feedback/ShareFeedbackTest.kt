/*
 * Builds ShareFeedbackViewModel by hand over a real ShareFeedbackRepositoryImpl. Its FeedbackApi
 * points at a FormServerFixture, and it gets a fixed on-premise login type, a fresh AuthTokenStore
 * and stubbed web settings and analytics. One test sets message and contact, confirms, waits for
 * submitSuccessEvent and then reads the fixture's Feedback rows. The other checks that a
 * 2001-character message sets tooLong and turns submitEnabled off. The fixture is stopped after
 * each test.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.feedback

import android.app.Application
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.api.FeedbackApi
import com.talsavio.orchestrator.language.LocaleLanguageProvider
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.ShareFeedbackRepositoryImpl
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Share feedback as Settings opens it: a message and a contact, sent to the feedback relay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareFeedbackTest {
    private val fixture = FormServerFixture()
    /**
     * An in-line LoginTypeSource fixed to OnPremiseBasic. Its clear does nothing, so the login
     * type stays the same for the whole test.
     */
    private val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }
    private val viewModel = ShareFeedbackViewModel(
        ShareFeedbackRepositoryImpl(fixture.api(FeedbackApi::class.java), AuthTokenStore(), loginType,
            LocaleLanguageProvider(), stub(WebSettingsProvider::class.java)),
        stub(AnalyticsGateway::class.java)
    )

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun theMessageReachesTheRelayWithTheContact() {
        var sent = false
        // observeForever keeps the LiveData active without a lifecycle owner; the flag flips on
        // the first emitted value.
        viewModel.submitSuccessEvent.observeForever { sent = true }
        viewModel.message = "The form screen is great"
        viewModel.contact = "ada@example.test"

        viewModel.onSubmitFeedbackConfirmed()

        // fixture.await blocks until the flag is set, so the row check runs only after the submit
        // has reported success.
        fixture.await { sent }
        val stored = fixture.server.rows("Feedback").single().toString()
        assertTrue(stored.contains("The form screen is great") && stored.contains("ada@example.test"))
    }

    @Test
    fun aMessageOver2000CharactersCannotBeSent() {
        // 2001 is one past the 2000-character limit named in the test; a message of exactly 2000
        // characters is not checked here.
        viewModel.message = "x".repeat(2001)

        assertEquals(true, viewModel.tooLong.value)
        assertEquals(false, viewModel.submitEnabled.value)
    }
}
