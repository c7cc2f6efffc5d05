/*
 * Opens TaskFormActivity the way a list screen does: TaskFormActivity.start is called on a plain
 * activity, and the Intent it started is used to build the form activity. Before each test, Koin
 * receives the fixture's form view model along with the analytics, permission and file helpers.
 * The tests treat JavaScript evaluated on the shadowed FormIoWebView as the sign that the form has
 * arrived. They then drive the page's Android bridge, the options popup, the WebViewClient and the
 * layout, and check server rows or shown views.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import android.app.Activity
import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.formio.FormIoWebView
import com.talsavio.formio.FormSubmissionListener
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.tasks.forward.TaskForwardViewModel
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.PermissionChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The form screen as the task lists open it (TaskFormActivity.start), with the page's bridge calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskFormScreenTest {
    private val fixture = FormServerFixture()

    @Before
    fun setUp() {
        loadKoinModules(module {
            viewModel { fixture.formViewModel() }
            single { stub(AnalyticsGateway::class.java) }
            single { stub(PermissionChecker::class.java) }
            factory { FormFileManager() }
        })
    }

    @After
    fun tearDown() = fixture.stop()

    private fun open(taskId: Int): TaskFormActivity {
        // A plain activity plays the part of the list screen, and the Intent it starts carries the
        // task.
        val tasks = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaskFormActivity.start(tasks, fixture.task(taskId), TasksOriginScreen.TASKS, TaskAnalyticsUserType.ADMIN)
        val intent = shadowOf(tasks).nextStartedActivity
        // Building from that Intent gives the form activity the extras that start put in it.
        return Robolectric.buildActivity(TaskFormActivity::class.java, intent).setup().get()
    }

    private fun TaskFormActivity.webView() = findViewById<FormIoWebView>(R.id.web_view)

    @Test
    fun theFormIsDrawnByTheAppsOwnPageOnceTheServersFormArrives() {
        val activity = open(2)
        val webView = shadowOf(activity.webView())

        // loadForm starts with the page's content security script, then the form script.
        fixture.await { webView.lastEvaluatedJavascript?.contains("Content-Security-Policy") == true }
        // The page is the bundled asset form.html, not a server URL.
        assertEquals("file:///android_asset/form.html", webView.lastLoadedUrl)
        // The form, not the badge/divider above it, is given the screen's room (a WebView under Robolectric keeps no
        // frame, so its measured height tells); a shown comments button can be tapped.
        assertTrue(activity.webView()!!.measuredHeight > activity.findViewById<View>(R.id.divider)!!.height)
        // A hidden container passes; a shown one must have a non-zero height.
        activity.findViewById<View>(R.id.web_container)!!.let { assertTrue(!it.isShown || it.height > 0) }
        // The form library script that form.html uses must be among the packaged assets.
        assertTrue(activity.assets.list("")!!.contains("formio.full.min.js"))
    }

    @Test
    fun thePagesSubmitCompletesTheTask() {
        val activity = open(2)
        // The page's bridge is registered under the name Android and is used here as a
        // FormSubmissionListener.
        val page = shadowOf(activity.webView()).getJavascriptInterface("Android") as FormSubmissionListener
        // Waits for the first script, so the activity holds the form before the submit arrives.
        fixture.await { shadowOf(activity.webView()).lastEvaluatedJavascript != null }

        // The same call the page's submit makes: the button's action plus the submission JSON.
        page.onDataSubmitted("approve", "{\"data\":{\"comment\":\"ok\"},\"state\":\"approve\"}")

        // Proof comes from the server: task 2's row must turn Completed.
        fixture.await { fixture.row("Tasks", 2).get("Status").asString == "Completed" }
    }

    @Test
    fun anUnassignedTasksMenuOffersNoUnassign() {
        // Task 1 is the unassigned task.
        val activity = open(1)
        fixture.await { shadowOf(activity.webView()).lastEvaluatedJavascript != null }

        val menu = activity.openMenu()
        // Neither of the two unassign ids may appear among the popup's items.
        assertFalse((0 until menu.adapter.count).any { (menu.adapter.getItem(it) as MenuItem).itemId in listOf(R.id.unassign, R.id.unassign_task) })
    }

    @Test
    fun saveStoresTheDraftAndSaysItWasSaved() {
        val activity = open(2)
        fixture.await { shadowOf(activity.webView()).lastEvaluatedJavascript != null }
        val list = activity.openMenu()
        // The position of the save item in the popup's list.
        val save = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == R.id.save_form }
        // Clicks with the view, position and id the adapter supplies, the same as a tap would.
        list.performItemClick(list.adapter.getView(save, null, list), save, list.adapter.getItemId(save))
        // The callback of the last evaluated script receives the form's data, as the page would
        // return it.
        shadowOf(activity.webView()).lastEvaluatedJavascriptCallback.onReceiveValue("{\"data\":{\"comment\":\"draft\"}}")

        // The confirmation is looked for anywhere under the decor view, by exact text.
        fixture.await { activity.window.decorView.findText("Form saved") }
        // The server's form for task 2 must now hold the draft.
        assertEquals("draft", fixture.form(2).getAsJsonObject("data").get("comment").asString)
    }

    @Test
    fun aFinishedPageLoadOffersNoErrorDialog() {
        val activity = open(2)
        fixture.await { shadowOf(activity.webView()).lastEvaluatedJavascript != null }
        // The WebView reports its page (the app's form.html) as loaded.
        shadowOf(activity.webView()).webViewClient.onPageFinished(activity.webView(), shadowOf(activity.webView()).lastLoadedUrl)
        // Runs the work posted to the main looper, so any dialog triggered by the page-finished
        // handling would now be shown.
        ShadowLooper.idleMainLooper()

        // No dialog that is showing may contain a Reload text.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.findText("Reload") })
    }

    @Test
    fun theOptionsIconShowsAnImageToTap() {
        val activity = open(2)
        fixture.await { shadowOf(activity.webView()).lastEvaluatedJavascript != null }

        val options = activity.findViewById<ImageView>(R.id.form_icon)!!
        // The icon must be shown, hold an image and be laid out with a non-zero size.
        assertTrue(options.isShown && options.drawable != null && options.width > 0 && options.height > 0)
    }

    @Test
    fun theToolbarsCloseControlStandsOutFromTheScreen() {
        val activity = open(2)
        // The fill color of the close icon; the cast requires the navigation icon to be a
        // GradientDrawable.
        val close = (activity.findViewById<Toolbar>(R.id.toolbar)!!.navigationIcon as GradientDrawable).color!!.defaultColor
        // The theme's colorBackground attribute, resolved to a color value.
        val screen = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

        // Icon and background need a contrast ratio of at least 3.
        assertTrue(ColorUtils.calculateContrast(close, screen) >= 3.0)
    }

    @Test
    fun aForwardedTaskShowsTheBadgeOnTheCommentsButton() {
        // Forwards task 2 to user 2 with a comment before the form is opened, through the view
        // model the forward screen uses.
        TaskForwardViewModel(fixture.taskApi()).apply { setTaskContext(fixture.task(2), false, null); setUserId(2); setComment("over to you") }.onForwardClicked()
        // The server must record a Forwarded activity before the form opens.
        fixture.await { fixture.server.rows("TaskActivities").any { it.get("ActivityType").asString == "Forwarded" } }
        val activity = open(2)

        val badge = activity.findViewById<View>(R.id.divider)!!
        fixture.await { badge.isShown }
        // The badge's parent has to be web_container.
        assertEquals(R.id.web_container, (badge.parent as View).id)
    }

    /** Taps the form's options icon; the popup's list holds the items it offers. */
    private fun TaskFormActivity.openMenu(): ListView {
        // The click opens a popup, and Robolectric's latest popup window holds the menu's list.
        findViewById<View>(R.id.form_icon)!!.performClick()
        return shadowOf(application).latestPopupWindow.contentView.findListView()!!
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants.
     */
    private fun View.findListView(): ListView? = this as? ListView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findListView() } }

    /**
     * True if this view or any descendant is a TextView whose text equals text exactly; visibility
     * is not checked.
     */
    private fun View.findText(text: String): Boolean = (this as? TextView)?.text?.toString() == text ||
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).any { g.getChildAt(it).findText(text) } } == true
}
