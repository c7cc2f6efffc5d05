/*
 * Builds a LogsViewModel over LogPagingSource and a JobsBackend. It checks that filtering by one
 * job key lists only that job's log lines, and that one tap on the level header in LogsActivity
 * sorts ascending and shows the matching icon. The second test registers the same view model in
 * Koin before the launch, so the activity and the test observe one instance. The backend is
 * stopped after each test.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.LogFilter
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.repository.LogPagingSource
import com.talsavio.orchestrator.state.FilterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The logs screen opened for one job (LogsActivity.startForJob): odata/RobotLogs of that job only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobLogsTest {
    /**
     * JUnit 4 creates a new test instance for every test, so each test gets its own backend.
     */
    private val backend = JobsBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aJobsLogsListOnlyThatJobsLines() {
        // getFilter is paired with a LogFilter, so the view model has a filter to read while it
        // loads.
        val viewModel = LogsViewModel(
            LogPagingSource(backend.api()), fake<FilterProvider>("getFilter" to LogFilter(fake(), fake<FeatureSet2>())), fake()
        )

        // The argument is a job key string, not the numeric job id.
        viewModel.filterByJob("7c9e6679-0000-4000-8000-000000000002")

        @Suppress("UNCHECKED_CAST")
        val shown = (viewModel.getLogsData().await()!! as TaggedValue<LogResponse, *>).tag.value!!
        // Exactly one line, with this message, must be listed for the job.
        assertEquals(listOf("The portal did not answer"), shown.map { it.message })
    }

    @Test
    fun oneTapOnTheLevelHeaderShowsTheAscendingIcon() {
        val viewModel = LogsViewModel(
            LogPagingSource(backend.api()), fake<FilterProvider>("getFilter" to LogFilter(fake(), fake<FeatureSet2>())), fake()
        )
        loadKoinModules(module { viewModel { viewModel } })
        val intent = Intent(ApplicationProvider.getApplicationContext(), LogsActivity::class.java)
            .putExtra("INTENT_EXTRA_JOB_KEY", "7c9e6679-0000-4000-8000-000000000002").putExtra("INTENT_EXTRA_IS_JOB_KEY", true)

        ActivityScenario.launch<LogsActivity>(intent).onActivity { activity ->
            viewModel.getLogsData().await()
            shadowOf(Looper.getMainLooper()).idle()
            val content = activity.findViewById<View>(android.R.id.content)!!
            // content_layout is looked up under the activity content, and a single click is
            // performed on it.
            content.findViewById<View>(R.id.content_layout)!!.performClick()
            // sortLiveData holds a pair whose second item is the SortOrder, and the wait ends when
            // that item is ASCENDING.
            assertEquals(SortOrder.ASCENDING, viewModel.sortLiveData.await { it.second == SortOrder.ASCENDING }!!.second)
            val icon = content.findViewById<ImageView>(R.id.icon)!!.drawable
            // The icon must be created from ic_ascending_sort, which is checked through the
            // resource id Robolectric recorded.
            assertEquals(R.drawable.ic_ascending_sort, shadowOf(icon).createdFromResId)
        }
    }
}
