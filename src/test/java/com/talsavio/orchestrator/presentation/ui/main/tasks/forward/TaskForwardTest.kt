/*
 * Tests the task forward screen and its view model against a FormServerFixture that acts as the
 * server. Each test builds one TaskForwardViewModel over the fixture's task API. The fill helper
 * drives it in the order the screen does: task context first, then the user, then the comment. The
 * tests then check the fixture's rows, the confirmation event or the button step. The last test
 * puts the same view model into Koin, so the activity it opens works on this instance.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.forward

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The forward screen as the form opens it: a user from the assign dialog, a comment, then Forward. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskForwardTest {
    private val fixture = FormServerFixture()
    /**
     * JUnit makes a new test-class instance for each test, so every test gets a fresh fixture and
     * view model.
     */
    private val viewModel = TaskForwardViewModel(fixture.taskApi())

    @After
    fun tearDown() = fixture.stop()

    private fun fill(hasUnsavedChanges: Boolean, formData: Map<String, Any>?) = viewModel.apply {
        // An empty forever-observer makes validationErrorLiveData active, so the first test's
        // await can read its value.
        validationErrorLiveData.observeForever { }
        // Task 2 is forwarded to user 2. The comment has spaces around it, and the first test
        // expects the note to be saved trimmed to "please take over".
        setTaskContext(fixture.task(2), hasUnsavedChanges, formData)
        setUserId(2)
        setComment("  please take over ")
    }

    @Test
    fun forwardingHandsTheTaskToTheUserWithTheComment() {
        fill(false, null).onForwardClicked()

        // The test waits for the error LiveData to become true and only then reads the server's
        // rows.
        fixture.await { viewModel.validationErrorLiveData.value == true }
        // The task's AssignedToUser.Id must now be 2, the id given to setUserId in fill.
        assertEquals(2, fixture.row("Tasks", 2).getAsJsonObject("AssignedToUser").get("Id").asInt)
        assertTrue(fixture.server.rows("TaskNotes").any { it.get("Text").asString == "please take over" })
    }

    @Test
    fun unsavedChangesAreAskedAboutAndSavedWhenTheUserSaysSo() {
        var asked = false
        // With hasUnsavedChanges set to true, onForwardClicked is expected to emit onConfirm
        // instead of forwarding at once.
        fill(true, mapOf("comment" to "edited")).onConfirm.observeForever { asked = true }
        viewModel.onForwardClicked()
        assertTrue(asked)

        // Calling forward with skipConfirmation = true stands for the user's answer to save. The
        // form data map is then expected on the server as the comment "edited".
        viewModel.forward(skipConfirmation = true)

        fixture.await { fixture.form(2).getAsJsonObject("data").get("comment").asString == "edited" }
    }

    @Test
    fun theButtonAsksForAUserThenACommentOfAtMost512Characters() {
        // 513 characters is one more than the 512 allowed.
        viewModel.setComment("x".repeat(513))
        // With no user chosen, the step is SELECT_USER even though the comment is too long. The
        // user is checked before the comment.
        assertEquals(ButtonState.SELECT_USER, viewModel.forwardStep.value)
        viewModel.setUserId(2)
        // Once user 2 is set, the 513-character comment makes the step INVALID_INPUT.
        assertEquals(ButtonState.INVALID_INPUT, viewModel.forwardStep.value)
        viewModel.setComment("")
        // An empty comment gives ENTER_COMMENT, not INVALID_INPUT.
        assertEquals(ButtonState.ENTER_COMMENT, viewModel.forwardStep.value)
    }

    /** Opened as the form opens it, the screen names the control that picks the user to forward to and the comment field. */
    @Test
    fun theScreenNamesItsUserPickerAndCommentField() {
        // The Koin viewModel definition hands back this test's instance, and analytics gets a
        // stub.
        loadKoinModules(module { viewModel { viewModel }; single { stub(AnalyticsGateway::class.java) } })
        val form = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent is for task 2, with no unsaved changes and no form data, as an admin from the
        // tasks screen.
        val intent = TaskForwardActivity.createIntent(form, fixture.task(2), false, null, TaskAnalyticsUserType.ADMIN, TasksOriginScreen.TASKS)
        val activity = Robolectric.buildActivity(TaskForwardActivity::class.java, intent).setup().get()

        val picker = activity.findViewById<TextView>(R.id.forwardUserButton)!!
        assertEquals("Forward to user", picker.hint?.toString())
        val comment = activity.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.commentTextInputLayout)!!
        assertEquals("Enter a comment", comment.hint?.toString())
    }
}
