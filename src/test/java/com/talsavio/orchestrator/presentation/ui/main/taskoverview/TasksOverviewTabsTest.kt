package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import android.app.Application
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskServerFixture.Companion.stub
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.UpdateTaskCountsEvent
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskListState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The task overview opens with one tab per status, the user's own (pending) tasks first, and a count per tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TasksOverviewTabsTest {
    private val fixture = TaskServerFixture(TaskServerFixture.ADMIN)

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun refreshingShowsTheStatusTabsAndTheirCounts() {
        val filter = TaskFilter(stub(WebSettingsProvider::class.java), fixture.features)
        val viewModel = fixture.keep(TasksOverviewViewModel(fixture.taskApi(), TaskListState(),
            stub(FilterProvider::class.java) { if (it == "getFilter") filter else null }, fixture.features))
        var tabs: List<TaskAssignmentStatus>? = null
        val counts = mutableListOf<UpdateTaskCountsEvent?>()
        viewModel.getFilterOptions().observeForever { tabs = it }
        viewModel.getTaskCounts().observeForever { counts += it }

        viewModel.onRefresh()
        fixture.await { counts.size >= 2 }

        assertEquals(listOf(TaskAssignmentStatus.PENDING, TaskAssignmentStatus.UNASSIGNED, TaskAssignmentStatus.COMPLETED), tabs)
        assertEquals(TaskUserType.TASK_ADMIN, counts.last()?.taskUserType)
    }
}
