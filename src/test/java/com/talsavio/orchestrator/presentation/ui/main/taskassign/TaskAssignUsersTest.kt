/*
 * Exercises the assign dialog's user list through TaskUsersViewModel, built over
 * TaskUsersDataSource on the fixture's OData API, and through the dialog itself in a Robolectric
 * activity. The first test sets a task with excludeAssigned, reads usernames from
 * usersPagingResult and then narrows them with a search. The second registers that same view model
 * instance in Koin before showing the dialog in forwarding mode, then checks both button labels.
 * fixture.stop runs after each test.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.TaskUsersResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.talsavio.orchestrator.stub
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The assign dialog's user list: the task folder's users, searchable by name; forwarding offers to select one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskAssignUsersTest {
    private val fixture = FormServerFixture()
    private val viewModel = TaskUsersViewModel(TaskUsersDataSource(fixture.api(OrchestratorODataApi::class.java)), fixture.features)

    @After
    fun tearDown() = fixture.stop()

    /**
     * Casts the latest value to an ApiDataResult of TaskUsersResponse and maps its tag's list to
     * usernames. A null list gives an empty list, so the not-empty check below can fail rather
     * than throw.
     */
    @Suppress("UNCHECKED_CAST")
    private fun userNames() = (viewModel.usersPagingResult.value as ApiDataResult<TaskUsersResponse>).tag.value.orEmpty().map { it.username }

    @Test
    fun forwardingListsEveryoneButTheAssigneeAndSearchNarrowsByName() {
        // observeForever keeps the LiveData active, which a derived LiveData needs before it
        // produces values; the handler ignores what it receives.
        viewModel.usersPagingResult.observeForever { }
        viewModel.setTaskValue(fixture.task(2), excludeAssigned = true)
        fixture.await { viewModel.usersPagingResult.value != null }
        // With excludeAssigned set, the assignee (admin here) must be missing while other users
        // are still listed.
        assertTrue("admin" !in userNames() && userNames().isNotEmpty())

        viewModel.searchUsers("bo")

        // The names are read again on each check, because the search result arrives later than the
        // call.
        fixture.await { userNames() == listOf("bob") }
    }

    @Test
    fun forwardingOffersToSelectAUser() {
        // The dialog's view model and analytics are served from Koin, so the instance built above
        // is the one used.
        loadKoinModules(module {
            viewModel { viewModel }
            single { stub(AnalyticsGateway::class.java) }
        })
        // The theme is set on the unstarted activity, before setup inflates any views.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val listener = stub(UserAssignListener::class.java)
        val dialog = TaskAssignDialogFragment.newInstance(fixture.task(2), listener, isForwarding = true)
        dialog.show(activity.supportFragmentManager, "forward")

        // The dialog's view exists only after show has been processed, so the label is looked up
        // inside await.
        fixture.await { dialog.view?.findViewById<TextView>(R.id.assignButtonTextView) != null }
        // In forwarding mode the action label reads Select.
        assertEquals("Select", dialog.requireView().findViewById<TextView>(R.id.assignButtonTextView)!!.text.toString())
        // The button that closes the dialog has its word.
        assertEquals("Cancel", dialog.requireView().findViewById<TextView>(R.id.assignButton)!!.text.toString())
    }
}
