/*
 * Drives TasksOverviewListFragmentViewModel, one tab of the overview, against the fixture's
 * server. open creates a fresh TaskServerFixture with the given permissions and selects a priority
 * filter. It wires in a fixed PRIORITY sort and keeps the view model in the fixture's store. It
 * records every list the tasks LiveData emits into lists, then selects the tab by its status's
 * ordinal. The tests then read the last emitted list, the server's Tasks rows, or the empty-state
 * and unavailable-user events.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import android.app.Application
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list.TasksOverviewListFragmentViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskListState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One tab of the task overview: the tasks of its status from the server, and what a tap on a task does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TasksOverviewListTest {
    /**
     * lateinit because each test's call to open creates it with that test's permissions; tearDown
     * relies on open having run.
     */
    private lateinit var fixture: TaskServerFixture
    /**
     * Every list the tasks LiveData emitted, in order; titles and the assertions read only the
     * last one.
     */
    private val lists = mutableListOf<List<TaskAdapterItem>>()

    private fun open(permissions: List<String>, tab: TaskAssignmentStatus, priority: Int = 0): TasksOverviewListFragmentViewModel {
        fixture = TaskServerFixture(permissions)
        val filter = TaskFilter(stub(WebSettingsProvider::class.java), fixture.features)
        // Selects the filter at index priority in the first filter group, at position 0; priority
        // defaults to 0, and one test passes 3.
        filter.selectItem(0, filter.getFilterListAccess()[0].filters[priority])
        // A ListSelectionController whose selection calls do nothing and which reports PRIORITY as
        // both details and sort type.
        val sortStorage = object : ListSelectionController {
            override fun selectItem(taskPosition: Int) {}
            override fun deselectItem(taskPosition: Int) {}
            override fun getDetails() = TaskSortType.PRIORITY
            override fun getSortType() = TaskSortType.PRIORITY
        }
        // keep puts the view model into the fixture's ViewModelStore, so stop clears it after the
        // test.
        return fixture.keep(TasksOverviewListFragmentViewModel(
            fixture.taskApi(), fixture.pagingSource(), stub(RealmItemStore::class.java, booleans = false), TaskListState(),
            stub(FilterProvider::class.java) { if (it == "getFilter") filter else null },
            sortStorage, fixture.features, stub(AnalyticsGateway::class.java)
        )).apply {
            // Observation starts before the tab is selected, so the first list produced for the
            // tab is recorded.
            getTasksLiveData().observeForever { lists += it }
            // Tabs are addressed by the ordinal of their TaskAssignmentStatus.
            onTabSelected(tab.ordinal)
        }
    }

    @After
    fun tearDown() = fixture.stop()

    /**
     * Only task rows have a title; other items, such as the sort header, fail the safe cast and
     * are skipped.
     */
    private fun titles() = lists.last().mapNotNull { (it.taskAdapterItemType as? TaskPageAction.TaskItemAction)?.taskValue?.title }

    @Test
    fun eachTabListsOnlyTasksOfItsStatus() {
        open(TaskServerFixture.ADMIN, TaskAssignmentStatus.PENDING)
        fixture.await { lists.isNotEmpty() }

        assertEquals(listOf("Check report RPT-6"), titles())
        // The sort header is the first item, above the tasks.
        assertTrue(lists.last().first().taskAdapterItemType is TaskPageAction.SortAction)
    }

    @Test
    fun aTaskUserTakingAnUnassignedTaskGetsItAssignedToThemselves() {
        val viewModel = open(listOf("Tasks.View", "Tasks.Edit"), TaskAssignmentStatus.UNASSIGNED)
        fixture.await { lists.isNotEmpty() }
        // Index 1 skips the sort header at index 0 and takes the first task.
        val task = (lists.last()[1].taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue

        // TASK_USER together with ASSIGN_TASK is the tap of a non-admin user taking an unassigned
        // task.
        viewModel.onTaskClicked(TaskAdapterItem(TaskPageAction.TaskItemAction(task, TaskUserType.TASK_USER, TaskActionType.ASSIGN_TASK), true, true))
        // The effect is read on the server: task 1's row must move to Pending.
        fixture.await { fixture.server.rows("Tasks").first { it.get("Id").asInt == 1 }.get("Status").asString == "Pending" }

        val row = fixture.server.rows("Tasks").first { it.get("Id").asInt == 1 }
        // The assignee is user 1, the signed-in user.
        assertEquals(1, row.getAsJsonObject("AssignedToUser").get("Id").asInt)
    }

    @Test
    fun aTabFirstOpenedUnderAFilterSaysNothingMatchesIt() {
        // priority 3 selects a non-default filter, so the empty state must name the filter.
        val viewModel = open(TaskServerFixture.ADMIN, TaskAssignmentStatus.UNASSIGNED, priority = 3)
        var state: TaskEmptyState? = null
        viewModel.getEmptyStateEventsLiveData().observeForever { state = it }

        // Called directly, without waiting for a load, so the state reflects a tab opened for the
        // first time under the filter.
        viewModel.emitEmptyState()

        assertEquals(TaskEmptyState.EMPTY_UNASSIGNED_FILTER, state)
    }

    @Test
    fun aUserWithoutTaskRightsIsToldSoAndNothingIsRequested() {
        var told = false
        // No permissions at all, so the view model has to refuse to load.
        val viewModel = open(emptyList(), TaskAssignmentStatus.UNASSIGNED)
        viewModel.getUnavailableUserEventLiveData().observeForever { told = true }

        viewModel.loadTasks()

        assertTrue(told)
        // No list was emitted, even though observation began in open before loadTasks was called.
        assertTrue(lists.isEmpty())
    }
}
