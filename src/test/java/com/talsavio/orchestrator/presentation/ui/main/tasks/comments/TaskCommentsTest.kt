/*
 * Loads task 2's comments through TaskCommentsViewModel, built over TaskCommentsPager on the
 * fixture's OData API. It then reads the first value of apiStateLiveData as a page of comments.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.comments

import android.app.Application
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.TaskCommentsResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.TaskCommentsPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The comments screen as the form opens it (task id and its folder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskCommentsTest {
    private val fixture = FormServerFixture()

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun theTasksCommentsAreListed() {
        val viewModel = TaskCommentsViewModel(TaskCommentsPager(fixture.api(OrchestratorODataApi::class.java)))

        // orgUnitId 1 is passed as the folder that holds task 2, as the form screen would pass it.
        viewModel.loadComments(taskId = 2, orgUnitId = 1)

        fixture.await { viewModel.apiStateLiveData.value != null }
        @Suppress("UNCHECKED_CAST")
        val page = (viewModel.apiStateLiveData.value as ApiDataResult<TaskCommentsResponse>).tag
        // Exactly one comment is expected, compared by its text; a null page maps to null and
        // fails the comparison.
        assertEquals(listOf("Please check the totals"), page.value?.map { it.text })
    }
}
