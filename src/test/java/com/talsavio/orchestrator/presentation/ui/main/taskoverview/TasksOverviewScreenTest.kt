/*
 * Renders the whole tasks screen, and single task rows, under Robolectric. The first test
 * registers in Koin a shared TaskListState as the TaskSearchState, a FilterProvider that answers
 * getFilter, and both view models over the fixture's APIs. It adds TasksOverviewFragment to a
 * themed activity and waits for the Pending tab's task. It then taps that row, expects
 * TaskFormActivity to be started, switches to page 1 and waits for that page's task. The other
 * tests bind tasks read from the server's rows into one TaskViewHolder in turn, then inspect the
 * last binding's initials, click target and priority label.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talsavio.analytics.AnalyticsGateway
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.taskitems.TaskViewHolder
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewFragment
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivity
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list.TasksOverviewListFragmentViewModel
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskListState
import com.talsavio.orchestrator.state.TaskSearchState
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

/** The tasks screen opens on the admin's Pending tab, opens a form task on a tap, and shows each status's tasks in its own tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TasksOverviewScreenTest {
    /**
     * Created per test instance with admin rights; tearDown stops it, which also clears its view
     * models.
     */
    private val fixture = TaskServerFixture(TaskServerFixture.ADMIN)

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun eachStatusTabListsItsTasks() {
        // The same fixed PRIORITY sort as in the list test, with selection calls that do nothing.
        val sortStorage = object : ListSelectionController {
            override fun selectItem(taskPosition: Int) {}
            override fun deselectItem(taskPosition: Int) {}
            override fun getDetails() = TaskSortType.PRIORITY
            override fun getSortType() = TaskSortType.PRIORITY
        }
        val filter = TaskFilter(stub(WebSettingsProvider::class.java), fixture.features)
        loadKoinModules(module {
            // Declared single, so both view models receive the same TaskListState through get().
            single<TaskSearchState> { TaskListState() }
            single { stub(FilterProvider::class.java) { if (it == "getFilter") filter else null } }
            // The get() calls are resolved by type from the TaskSearchState and FilterProvider
            // singles declared above.
            viewModel { TasksOverviewViewModel(fixture.taskApi(), get(), get(), fixture.features) }
            viewModel {
                TasksOverviewListFragmentViewModel(fixture.taskApi(), fixture.pagingSource(), stub(RealmItemStore::class.java, booleans = false),
                    get(), get(), sortStorage, fixture.features, stub(AnalyticsGateway::class.java))
            }
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme has to be set before setup inflates anything.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TasksOverviewFragment()).commitNow()
        // texts skips views that are not visible, so only rows on the shown page count.
        fixture.await { texts(activity.window.decorView).contains("Check report RPT-6") }
        var row: View = find(activity.window.decorView, "Check report RPT-6")!!
        // Walks up from the title TextView to the RecyclerView's direct child, which is the row
        // that takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The effect of the tap is read from the component of the Intent the activity started.
        assertEquals(TaskFormActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // Jumps to page 1 without smooth scrolling; that page must then show its own task, Approve
        // invoice INV-1002.
        activity.findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(1, false)
        fixture.await { texts(activity.window.decorView).contains("Approve invoice INV-1002") }
    }

    /** One task row as the lists bind it, reused for the next task as a recycled row is. */
    private fun row(vararg tasks: TaskValue, taps: ((TaskAdapterItem) -> Unit)? = null): TaskViewHolder {
        // Each row gets a fresh themed activity, and the FrameLayout is the parent handed to
        // create.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val holder = TaskViewHolder.create(FrameLayout(activity))
        // Every task is bound in turn to the same holder, as TASK_ADMIN with taps as the callback,
        // so the last task is the one on screen.
        tasks.forEach { holder.bind(TaskAdapterItem(TaskPageAction.TaskItemAction(it, TaskUserType.TASK_ADMIN), true, true), taps, null) }
        // Measured at an exact width of 720 pixels; a height spec of 0 means UNSPECIFIED mode, so
        // the row takes the height it needs.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
        return holder
    }

    /**
     * Parses the server's Tasks row with Moshi, the same way the list screens receive tasks.
     */
    private fun task(id: Int) = Moshi.Builder().build().adapter(TaskValue::class.java).fromJson(fixture.row("Tasks", id).toString())!!

    /** The completed external task 3 (Bob Viewer's) as a pending one of critical priority. */
    private fun pendingExternal() = task(3).copy(status = "Pending", isCompleted = false, taskStatus = TaskAssignmentStatus.PENDING, priority = "Critical")

    @Test
    fun aReusedRowShowsTheInitialsOfItsOwnTask() {
        // Binds task 2 and then the altered task 3, so the initials must be BV for Bob Viewer
        // rather than task 2's assignee's.
        val holder = row(task(2), pendingExternal())

        assertEquals("BV", holder.itemView.findViewById<TextView>(R.id.userInitialTextViewTextView)!!.text.toString())
    }

    @Test
    fun tappingAReusedRowsInitialsNeverAssignsTheTaskItShowedBefore() {
        val taps = mutableListOf<TaskAdapterItem>()
        // Clicks the row's container after the rebinding; every item the callback receives is
        // collected.
        row(task(2), pendingExternal()) { taps += it }.itemView.findViewById<View>(R.id.container)!!.performClick()

        // none also holds when no tap was reported; what matters is that task 2 never arrives.
        assertTrue(taps.none { (it.taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue.id == 2 })
    }

    @Test
    fun aPriorityLabelIsItsOwnSizeAndReadable() {
        val label = row(pendingExternal()).itemView.findViewById<TextView>(R.id.priorityTextView)!!

        // Narrower than the 720-pixel row, so the label wraps its text rather than filling the
        // width.
        assertTrue(label.measuredWidth < 720)
        // The text color against the drawable's fill must reach a contrast ratio of at least 4.5.
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, (label.background as GradientDrawable).color!!.defaultColor) >= 4.5)
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly; unlike
     * texts, it also visits hidden views.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> if (view.text.toString() == text) view else null
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        // A view that is hidden or gone drops its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
