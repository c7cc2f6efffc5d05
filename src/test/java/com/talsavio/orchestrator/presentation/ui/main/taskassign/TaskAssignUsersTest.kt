package com.talsavio.orchestrator.presentation.ui.main.taskassign

import android.app.Application
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.TaskUsersResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The assign dialog's user list: the task folder's users, searchable by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskAssignUsersTest {
    private val fixture = FormServerFixture()
    private val viewModel = TaskUsersViewModel(TaskUsersDataSource(fixture.api(OrchestratorODataApi::class.java)), fixture.features)

    @After
    fun tearDown() = fixture.stop()

    @Suppress("UNCHECKED_CAST")
    private fun userNames() = (viewModel.usersPagingResult.value as ApiDataResult<TaskUsersResponse>).tag.value.orEmpty().map { it.username }

    @Test
    fun forwardingListsEveryoneButTheAssigneeAndSearchNarrowsByName() {
        viewModel.usersPagingResult.observeForever { }
        viewModel.setTaskValue(fixture.task(2), excludeAssigned = true)
        fixture.await { viewModel.usersPagingResult.value != null }
        assertTrue("admin" !in userNames() && userNames().isNotEmpty())

        viewModel.searchUsers("bo")

        fixture.await { userNames() == listOf("bob") }
    }
}
