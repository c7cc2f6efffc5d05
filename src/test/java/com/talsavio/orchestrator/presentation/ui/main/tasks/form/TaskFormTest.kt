/*
 * Drives TaskFormActivityViewModel directly, in the order the form activity does: loadTask, then
 * reloadForm, then a user action. open builds a fresh view model from the fixture, keeps
 * formModels active and records each submission event into events. It returns once the form model
 * holds a form. The tests check the server's Tasks and TaskForms rows, the formError dialogs, and
 * the refresh and submission events.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import android.app.Application
import com.talsavio.orchestrator.misc.internet.DialogConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The task form as TaskFormActivity drives it: loadTask then reloadForm, then the user's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskFormTest {
    private val fixture = FormServerFixture()
    /**
     * Shared by every call to open within one test, so when the bucket test opens twice, events
     * gathers from both view models.
     */
    private val events = mutableListOf<FormEvent>()

    @After
    fun tearDown() = fixture.stop()

    private fun open(taskId: Int) = fixture.formViewModel().apply {
        // An empty observer keeps formModels active so that its value gets set.
        formModels.observeForever { }
        submissionEvents.observeForever { events += it }
        loadTask(fixture.task(taskId))
        reloadForm()
        // open returns only after the form has arrived, so no test acts on a model without a form.
        fixture.await { formModels.value?.hasForm() == true }
    }

    @Test
    fun theFormOpensWithTheServersLayoutAndData() {
        val model = open(2).formModels.value!!

        assertTrue(model.getFormJson("Open PDF").contains("\"key\":\"comment\""))
        // The form data is only the server's data object, holding an empty comment.
        assertEquals("{\"comment\":\"\"}", model.getFormData())
        assertTrue(!model.isReadOnly)
    }

    @Test
    fun aDraftIsSavedIntoTheTaskForm() {
        // The draft JSON wraps its fields in data, as the page sends them.
        open(2).saveDraftData("{\"data\":{\"comment\":\"looks fine\"}}", true)

        fixture.await { fixture.form(2).getAsJsonObject("data").get("comment").asString == "looks fine" }
        // Idle must follow the save.
        fixture.await { events.contains(FormEvent.Idle) }
    }

    @Test
    fun aDraftThatFailedToSaveDoesNotHoldBackTheNextOne() {
        val viewModel = open(2)
        val dialogs = mutableListOf<DialogConfig>()
        viewModel.formError.observeForever { dialogs += it }
        // The first save runs while the server's maintenance setting is on, and it must end in a
        // choice or message dialog.
        fixture.server.configure("maintenance", "true")
        viewModel.saveDraftData("{\"data\":{\"comment\":\"first\"}}", true)
        fixture.await { dialogs.any { it is DialogConfig.ChoiceDialog || it is DialogConfig.MessageConfig } }
        fixture.server.configure("maintenance", "false")

        // The second save has to reach the server once the setting is off, so the earlier failure
        // must not block it.
        viewModel.saveDraftData("{\"data\":{\"comment\":\"second\"}}", true)

        fixture.await { fixture.form(2).getAsJsonObject("data").get("comment").asString == "second" }
    }

    @Test
    fun submittingCompletesTheTaskWithTheButtonsAction() {
        open(2).onFormDataSubmitted("approve", "{\"data\":{\"comment\":\"ok\"},\"state\":\"approve\"}")

        fixture.await { fixture.row("Tasks", 2).get("Status").asString == "Completed" }
        // Both the button's action and the submitted data are stored on the task's form.
        assertEquals("approve", fixture.form(2).get("action").asString)
        assertEquals("ok", fixture.form(2).getAsJsonObject("data").get("comment").asString)
    }

    @Test
    fun submittingAnAlreadyCompletedTaskShowsTheServersError() {
        val viewModel = open(2)
        val dialogs = mutableListOf<DialogConfig>()
        viewModel.formError.observeForever { dialogs += it }
        viewModel.onFormDataSubmitted("approve", "{\"data\":{}}")
        // The first submit must complete before the second is sent, so the second reaches a task
        // that is already completed.
        fixture.await { fixture.row("Tasks", 2).get("Status").asString == "Completed" }
        viewModel.onFormDataSubmitted("approve", "{\"data\":{}}")

        // The dialog shows the server's message exactly as the server wrote it.
        fixture.await { dialogs.any { it is DialogConfig.MessageConfig && it.text == "Task is already completed" } }
    }

    @Test
    fun anUnassignedTaskIsTakenAndGivenBack() {
        val viewModel = open(1)
        // Task 1 starts unassigned; taking it must assign it to user 1 and move it to Pending.
        viewModel.assignTaskToSelf()
        fixture.await { viewModel.formModels.value?.taskValue?.assignedToUser?.id == 1 }
        assertEquals("Pending", fixture.row("Tasks", 1).get("Status").asString)

        viewModel.unassignCurrentTask()

        // Giving the task back returns the server row to Unassigned.
        fixture.await { fixture.row("Tasks", 1).get("Status").asString == "Unassigned" }
    }

    @Test
    fun anAdminHandsAPendingTaskToAnotherUser() {
        val viewModel = open(2)

        // The second argument, 2, is the user id that becomes the assignee.
        viewModel.toggleAssignment(viewModel.formModels.value!!.taskValue, 2)

        fixture.await { viewModel.formModels.value?.taskValue?.assignedToUser?.id == 2 }
        assertEquals(2, fixture.row("Tasks", 2).getAsJsonObject("AssignedToUser").get("Id").asInt)
    }

    @Test
    fun deletingTheTaskClosesTheForm() {
        val viewModel = open(2)
        var closed = false
        // Any refresh event counts as closing the form.
        viewModel.refreshEvents.observeForever { closed = true }

        viewModel.onDeleteActionConfirmed()

        fixture.await { closed }
        // The deleted row stays in place with IsDeleted set.
        assertTrue(fixture.row("Tasks", 2).get("IsDeleted").asBoolean)
    }

    @Test
    fun aFileGoesIntoTheBucketTheFormNames() {
        // A form names its bucket in its data; the stand-in keeps what a save puts there.
        open(2).saveDraftData("{\"data\":{\"__BUCKET_NAME\":\"TaskFiles\"}}", false)
        // The stored form data must contain the bucket name before the form is reopened.
        fixture.await { fixture.form(2).getAsJsonObject("data").has("__BUCKET_NAME") }
        // A second view model reads the saved form, and its bucketId must come out as 1.
        val viewModel = open(2)
        fixture.await { viewModel.formModels.value?.taskFormData?.bucketId == 1 }
        // A real temporary file with content is uploaded.
        val file = File.createTempFile("receipt", ".txt").apply { writeText("total 120.50") }

        viewModel.onFileSelectedForUpload("receipt.txt", "receipt.txt", "text/plain", "txt", file)

        // Success is reported as an UploadFileSuccessful submission event.
        fixture.await { events.any { it is FormEvent.UploadFileSuccessful } }
    }

    @Test
    fun withoutABucketAFileIsRefusedWithoutARequest() {
        val viewModel = open(2)

        // Task 2's form has no bucket here, and the file does not exist.
        viewModel.onFileSelectedForUpload("receipt.txt", "receipt.txt", "text/plain", "txt", File("missing"))

        // Checked at once, without awaiting, so Pending must already be the latest event when the
        // call returns.
        assertEquals(FormEvent.Pending, events.last())
    }
}
