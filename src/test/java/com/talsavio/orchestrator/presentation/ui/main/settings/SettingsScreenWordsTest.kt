/*
 * Opens the share-feedback and telemetry settings activities under Robolectric and checks the
 * words on their controls. Each activity is built with setup(), which takes it through create,
 * start and resume. Views are then looked up by id, and their hint or text is compared with
 * English literals, so the test relies on the default-locale resources. Koin is stopped after each
 * test so the global container does not carry over to the next one.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.telemetry.TelemetrySettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings screens opened from the settings list show a word on each of their controls. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenWordsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun shareFeedbackFieldsAndButtonAreWorded() {
        val activity = Robolectric.buildActivity(ShareFeedbackActivity::class.java).setup().get()

        assertEquals("Your email (optional)", activity.findViewById<TextInputLayout>(R.id.email_layout)!!.hint)
        assertEquals("Your feedback", activity.findViewById<TextInputLayout>(R.id.password_layout)!!.hint)
        // The Button's text is a CharSequence, so toString() is needed before comparing with a
        // String.
        assertEquals("Submit", activity.findViewById<Button>(R.id.uipath_logo)!!.text.toString())
    }

    @Test
    fun telemetrySwitchIsLabelled() {
        val activity = Robolectric.buildActivity(TelemetrySettingsActivity::class.java).setup().get()

        assertEquals("Send usage data", activity.findViewById<CompoundButton>(R.id.telemetryEnabledSwitch)!!.text.toString())
        // The description is compared with its string resource rather than a literal, so only its
        // presence on the view is checked, not its wording.
        assertEquals(activity.getString(R.string.settings_telemetry_usage_description),
            activity.findViewById<TextView>(R.id.descriptionTextView)!!.text.toString())
    }
}
