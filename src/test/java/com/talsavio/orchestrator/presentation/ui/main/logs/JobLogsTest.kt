package com.talsavio.orchestrator.presentation.ui.main.logs

import android.app.Application
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.LogFilter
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The logs screen opened for one job (LogsActivity.startForJob): odata/RobotLogs of that job only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobLogsTest {
    private val backend = JobsBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aJobsLogsListOnlyThatJobsLines() {
        val viewModel = LogsViewModel(
            LogPagingSource(backend.api()), fake<FilterProvider>("getFilter" to LogFilter(fake(), fake<FeatureSet2>())), fake()
        )

        viewModel.filterByJob("7c9e6679-0000-4000-8000-000000000002")

        @Suppress("UNCHECKED_CAST")
        val shown = (viewModel.getLogsData().await()!! as TaggedValue<LogResponse, *>).tag.value!!
        assertEquals(listOf("The portal did not answer"), shown.map { it.message })
    }
}
