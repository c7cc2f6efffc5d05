/*
 * Tests QuickActionTasksViewModel against the task fixture's server. Sort storage and tutorial
 * state are held in this class's fields, so tests can read and change them. setUp observes the
 * paging state, the task list and the action commands, appending each published list to lists and
 * each non-null command to events. Tests wait on the sizes of these lists to know that a step has
 * finished. Webhooks report no events, and the view model is passed through fixture.keep.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TaskTutorialType
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialResult
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.DeviceSession
import com.talsavio.orchestrator.state.WebHookStateSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules of the quick-action tasks list: sort, delete, push links and the first-run tutorial. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickActionTasksViewModelTest {
    private lateinit var fixture: TaskServerFixture
    private lateinit var viewModel: QuickActionTasksViewModel
    /**
     * Every list the view model publishes, in order; its size counts the loads.
     */
    private val lists = mutableListOf<List<TaskAdapterItem>>()
    private val events = mutableListOf<TaskEvent>()
    /**
     * Written by selectItem and read back by getSortType, so a chosen sort persists for the rest
     * of the test.
     */
    private var storedSort = TaskSortType.PRIORITY
    /**
     * Read as isDeviceRegistered; clearDeviceData sets it to true.
     */
    private var tutorialShown = true

    @Before
    fun setUp() {
        fixture = TaskServerFixture(TaskServerFixture.ADMIN)
        val sortStorage = object : ListSelectionController {
            // The position indexes TaskSortType.values(), so an out-of-range position throws.
            override fun selectItem(taskPosition: Int) { storedSort = TaskSortType.values()[taskPosition] }
            override fun deselectItem(taskPosition: Int) {}
            override fun getDetails() = TaskSortType.PRIORITY
            override fun getSortType() = storedSort
        }
        val tutorial = object : DeviceSession {
            override val isDeviceRegistered get() = tutorialShown
            override fun clearDeviceData() { tutorialShown = true }
        }
        val noWebhooks = stub(WebHookStateSource::class.java) {
            if (it == "observeEvents") MutableLiveData<List<WebHookEvent>?>(emptyList()) else null
        }
        val webHooks = WebHookRepository(stub(com.talsavio.orchestrator.repository.WebHookNotificationProcessor::class.java),
            stub(com.talsavio.orchestrator.notification.NotificationTokenSource::class.java),
            stub(com.talsavio.preferences.session.SessionStore::class.java), noWebhooks,
            stub(com.talsavio.orchestrator.state.LoginTypeSource::class.java),
            stub(com.talsavio.orchestrator.state.AuthTokenSource::class.java),
            stub(com.talsavio.realm.favorite.UserStore::class.java), fixture.features)
        viewModel = fixture.keep(QuickActionTasksViewModel(
            fixture.taskApi(), fixture.pagingSource(), tutorial, webHooks, fixture.features,
            stub(RealmItemStore::class.java, booleans = false), sortStorage, stub(AnalyticsGateway::class.java)
        ))
        // Observed only to keep it active.
        viewModel.pagingStateObserver.observeForever {}
        viewModel.taskList.observeForever { lists += it }
        // Null commands are dropped, so events holds only real ones.
        viewModel.actionCommand.observeForever { it?.let(events::add) }
    }

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun choosingASortReloadsAndRemembersIt() {
        viewModel.loadTasks()
        // The first load publishes one list.
        fixture.await { lists.size == 1 }

        viewModel.onSortSelected(TaskSortItem(TaskSortType.NEWEST, true))
        // Choosing a sort reloads, publishing a second list.
        fixture.await { lists.size == 2 }

        assertEquals(TaskSortType.NEWEST, storedSort)
        // The first entry of each list is the sort action carrying the current sort type.
        assertEquals(TaskSortType.NEWEST, (lists.last().first().taskAdapterItemType as TaskPageAction.SortAction).sortType)
    }

    @Test
    fun deletingATaskMarksItDeletedAndAMissingOneShowsTheServersMessage() {
        var deleted = false
        var error: String? = null
        viewModel.toastEvent.observeForever { deleted = true }
        viewModel.errorMessage.observeForever { error = it }
        viewModel.loadTasks()
        fixture.await { lists.isNotEmpty() }
        // Index 1 is the first task, after the sort action at index 0; the cast fails if that
        // entry is not a task.
        val task = (lists.last()[1].taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue

        viewModel.onDeleteActionConfirmed(task)
        fixture.await { deleted }
        // Id 99 is not on the server, which answers with the message checked below.
        viewModel.onDeleteActionConfirmed(task.copy(id = 99))
        fixture.await { error != null }

        // The deleted task stays in the server's Tasks rows with IsDeleted set to true.
        assertTrue(fixture.server.rows("Tasks").first { it.get("Id").asInt == task.id }.get("IsDeleted").asBoolean)
        assertEquals("Task does not exist", error)
    }

    @Test
    fun aPushForOneFormTaskOpensItButAListOfIdsDoesNot() {
        // A comma-separated list names several tasks and must open none of them.
        viewModel.handleTaskNotification("1,2")
        viewModel.handleTaskNotification("2")
        fixture.await { events.isNotEmpty() }

        // single() also shows that the list push added no event; only the push for id 2 opened a
        // task.
        val opened = events.single() as TaskEvent.TaskUserSelectedEvent
        assertEquals(2, opened.taskValue.id)
    }

    @Test
    fun firstVisitWithoutTaskWebhooksOffersNotificationsOnce() {
        var state: QuickActionState? = null
        viewModel.viewState.observeForever { state = it }
        // Set after setUp, so the tutorial counts as unseen only from here on.
        tutorialShown = false

        viewModel.onShowNotificationDialog()
        // The only code that sets tutorialShown back to true is clearDeviceData, so the final
        // assertion shows that completing with action called it; the next call therefore offers
        // nothing.
        viewModel.onDialogResult(TutorialResult.COMPLETED_WITH_ACTION)
        viewModel.onShowNotificationDialog()

        assertEquals(TaskTutorialType.NOTIFICATION, (events.single() as TaskEvent.TutorialSelectedEvent).tutorialType)
        // After the dialog result, viewState ends as OfflineState.
        assertEquals(QuickActionState.OfflineState, state)
        assertTrue(tutorialShown)
    }
}
