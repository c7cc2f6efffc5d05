/*
 * Launches JobDetailScreenshotActivity for job 2, the way the job detail opens it, and follows a
 * tap on its screenshot into ImageViewerActivity. setUp loads a Koin module whose view model
 * definition uses this test's backend API. The find helpers search the view tree depth-first for
 * the first view of a given type. The test steps the main looper until the pager has a page, lays
 * the pager out at a fixed size so its first page is bound, and clicks the image. It then launches
 * the started intent and checks that the viewer shows a drawable.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.github.chrisbanes.photoview.PhotoView
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.ImageViewerActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotViewModel
import com.talsavio.orchestrator.repository.JobDetailScreenshotRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The screenshots screen of a failed job, as the job detail opens it, and the full-screen viewer a tap opens (native graphics, as the app's start runs). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class JobScreenshotsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: JobsBackend

    @Before
    fun setUp() {
        backend = JobsBackend()
        // The activity gets its JobDetailScreenshotViewModel from Koin, so this definition must be
        // loaded before the launch.
        loadKoinModules(module {
            viewModel { JobDetailScreenshotViewModel(JobDetailScreenshotRepositoryImpl(app, backend.api(), NotificationLifecycle())) }
        })
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * A reified shortcut: find<ViewPager2>() passes ViewPager2::class.java to the overload below.
     */
    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    /**
     * Returns this view if it matches the type. Otherwise it returns the first match among its
     * children in index order, searching each child's subtree before the next child, or null if
     * nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    @Test
    fun screenshotOpensInTheViewer() {
        ActivityScenario.launch<JobDetailScreenshotActivity>(JobDetailScreenshotActivity.createIntent(app, "2")).onActivity { activity ->
            val pager = activity.window.decorView.find<ViewPager2>()!!
            // Each round runs queued main-looper work, then checks whether the adapter reports an
            // item, for at most 500 rounds of 10 ms sleeps.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if ((pager.adapter?.itemCount ?: 0) > 0) return@repeat
                Thread.sleep(10)
            }
            assertEquals(1, pager.adapter?.itemCount)
            // Measuring at an exact 720 by 1280 and laying out gives the pager a size, so its
            // first page is bound. Without this, findViewHolderForAdapterPosition(0) would find no
            // holder.
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 720, 1280)
            // The pager's first child is its inner RecyclerView, which holds the page views.
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            page.find<ImageView>()!!.performClick()

            // The click only records the intent. Robolectric does not start the activity, so the
            // viewer is launched explicitly below.
            val viewer = shadowOf(activity).nextStartedActivity
            assertEquals(ImageViewerActivity::class.java.name, viewer.component?.className)
            // The FILE_PATH extra names the downloaded file for job 2.
            assertTrue(viewer.getStringExtra("FILE_PATH")!!.endsWith("screenshot_2.png"))

            ActivityScenario.launch<ImageViewerActivity>(viewer).onActivity {
                // A non-null drawable means the viewer loaded the screenshot file into its
                // PhotoView.
                assertNotNull(it.window.decorView.find<PhotoView>()!!.drawable)
            }
        }
    }
}
