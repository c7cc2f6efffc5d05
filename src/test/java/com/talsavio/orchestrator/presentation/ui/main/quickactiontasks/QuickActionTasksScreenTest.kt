/*
 * Hosts QuickActionTasksFragment in a plain themed AppCompatActivity, with its view model supplied
 * through Koin and built on the task fixture's API and paging source. openScreen fixes the stored
 * sort at PRIORITY, decides whether the tutorial counts as seen, and gives the webhook repository
 * a state source with no events. Tests read the screen by walking the view tree for TextView text
 * and click whole RecyclerView rows found from a label. They then check the started activities, or
 * fragments found by tag.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivity
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.DeviceSession
import com.talsavio.orchestrator.state.WebHookStateSource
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quick-action tasks screen, opened as the quick actions pager opens it, lists the admin's open tasks from the server; a tap opens a form task. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickActionTasksScreenTest {
    /**
     * Each test gets a new fixture with ADMIN rights, stopped in tearDown.
     */
    private val fixture = TaskServerFixture(TaskServerFixture.ADMIN)

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun theScreenListsTheOpenTasksAndOpensAFormTask() {
        val activity = openScreen()
        // Waits for a known task title, since the tasks arrive from the server after the screen is
        // shown.
        fixture.await { texts(activity.window.decorView).contains("Approve invoice INV-1002") }

        assertTrue(texts(activity.window.decorView).contains("Check report RPT-6"))
        // row() climbs from the label to the RecyclerView's direct child, so the click lands on
        // the list item, not on the text.
        row(find(activity.window.decorView, "Check report RPT-6")!!).performClick()

        assertEquals(TaskFormActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** The sort banner opens the sort sheet; a choice there re-sorts the list (Oldest: RPT-6, made before INV-1002). */
    @Test
    fun theSortBannerSortsTheTasksByTheChosenOrder() {
        val activity = openScreen()
        fixture.await { texts(activity.window.decorView).contains("Approve invoice INV-1002") }

        // Sorted by Priority is the banner text for the PRIORITY sort that sortStorage reports.
        row(find(activity.window.decorView, "Sorted by Priority")!!).performClick()
        val fragment = activity.supportFragmentManager.fragments.first { it is QuickActionTasksFragment }
        // The sheet lives in the fragment's child manager, so it is looked up there, and only once
        // its view exists.
        fixture.await { fragment.childFragmentManager.findFragmentByTag("TaskSortBottomSheetFragment")?.view != null }
        val sheet = fragment.childFragmentManager.findFragmentByTag("TaskSortBottomSheetFragment") as TaskSortDialog
        row(find(sheet.requireView(), "Oldest")!!).performClick()

        // Only the two known titles are kept, so their order alone shows the new sort.
        fixture.await { titles(activity.window.decorView) == listOf("Check report RPT-6", "Approve invoice INV-1002") }
        assertTrue(texts(activity.window.decorView).contains("Sorted by Oldest"))
    }

    /** A first visit without task notifications shows the tutorial that offers them; its "do later" choice has words. */
    @Test
    fun theNotificationTutorialNamesItsDoLaterChoice() {
        // Passes false as isDeviceRegistered to the DeviceSession the view model receives.
        val activity = openScreen(tutorialSeen = false)
        fixture.await { activity.supportFragmentManager.findFragmentByTag("QuickTabTasksTutorialDialogFragment")?.view != null }
        // The tutorial is found in the activity's fragment manager, not in the fragment's child
        // manager.
        val tutorial = activity.supportFragmentManager.findFragmentByTag("QuickTabTasksTutorialDialogFragment")!!.requireView()

        assertEquals("Maybe later", tutorial.findViewById<TextView>(R.id.doLaterTextView)!!.text.toString())
    }

    /** The status strip's button opens the tasks overview, as the empty state's tasks link does, and is named like it. */
    @Test
    fun theStatusButtonNamesTheTasksItOpens() {
        val activity = openScreen()

        // tasksTitleRes is the string resource the status button's text is expected to match.
        assertEquals(activity.getString(tasksTitleRes), activity.findViewById<TextView>(R.id.retryButton)!!.text.toString())
    }

    /**
     * The Koin module is loaded before the fragment is created, so the fragment's view model
     * resolves from it.
     */
    private fun openScreen(tutorialSeen: Boolean = true): AppCompatActivity {
        // Always reports PRIORITY and ignores selections, so the stored sort never changes in
        // these tests.
        val sortStorage = object : ListSelectionController {
            override fun selectItem(taskPosition: Int) {}
            override fun deselectItem(taskPosition: Int) {}
            override fun getDetails() = TaskSortType.PRIORITY
            override fun getSortType() = TaskSortType.PRIORITY
        }
        // isDeviceRegistered carries the tutorialSeen flag; clearDeviceData does nothing here.
        val tutorialDone = object : DeviceSession {
            override val isDeviceRegistered = tutorialSeen
            override fun clearDeviceData() {}
        }
        // Every collaborator is a stub except the fixture's features and the webhook state source,
        // whose observeEvents returns a LiveData holding an empty list.
        val webHooks = WebHookRepository(stub(com.talsavio.orchestrator.repository.WebHookNotificationProcessor::class.java),
            stub(com.talsavio.orchestrator.notification.NotificationTokenSource::class.java),
            stub(com.talsavio.preferences.session.SessionStore::class.java),
            stub(WebHookStateSource::class.java) { if (it == "observeEvents") MutableLiveData<List<WebHookEvent>?>(emptyList()) else null },
            stub(com.talsavio.orchestrator.state.LoginTypeSource::class.java),
            stub(com.talsavio.orchestrator.state.AuthTokenSource::class.java),
            stub(com.talsavio.realm.favorite.UserStore::class.java), fixture.features)
        // The module also makes the fixture's FeatureSet2 available to Koin lookups.
        loadKoinModules(module {
            single<FeatureSet2> { fixture.features }
            viewModel {
                QuickActionTasksViewModel(fixture.taskApi(), fixture.pagingSource(), tutorialDone, webHooks, fixture.features,
                    stub(RealmItemStore::class.java, booleans = false), sortStorage, stub(AnalyticsGateway::class.java))
            }
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the AppCompat views inflate with the app's theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        // commitNow attaches the fragment synchronously, so its views exist when openScreen
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, QuickActionTasksFragment()).commitNow()
        return activity
    }

    /**
     * Walks up parents until the RecyclerView's direct child; a view outside any list reaches the
     * root, whose parent is not a View, and the cast throws ClassCastException.
     */
    private fun row(view: View): View {
        var row = view
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * Keeps only the two task titles, in view-tree order, which is their on-screen list order.
     */
    private fun titles(view: View) = texts(view).filter { it == "Check report RPT-6" || it == "Approve invoice INV-1002" }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> if (view.text.toString() == text) view else null
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Collects the text of every TextView depth-first; buttons and edit fields are TextViews too,
     * so their text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
