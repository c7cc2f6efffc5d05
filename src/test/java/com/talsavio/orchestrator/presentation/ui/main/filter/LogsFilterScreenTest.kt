/*
 * Connects FilterViewModel and LogsViewModel through one FilterManager. The filter screen writes
 * the chosen log level into the manager, and resetting the logs search makes the list load again
 * with that level. The FilterManager is built from every filter type, each using the same settings
 * and feature fakes. The required order is: select the LOGS page type, pick the item, apply, then
 * resetSearch. The levels helper waits on the tagged log data until a size condition holds and
 * returns each entry's level.
 */
package com.talsavio.orchestrator.presentation.ui.main.filter

import android.app.Application
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.LogFilter
import com.talsavio.orchestrator.filter.LogFilterManager
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.filter.ProcessScheduleFilter
import com.talsavio.orchestrator.filter.ProcessTypeFilter
import com.talsavio.orchestrator.filter.QueueFilter
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.filter.RobotStateFilter
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.logs.LogsViewModel
import com.talsavio.orchestrator.repository.LogPagingSource
import com.talsavio.orchestrator.state.FilterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The filter screen on a machine's logs: Apply stores the picked level, the list reloads with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogsFilterScreenTest {
    /**
     * Created with the test instance and stopped in tearDown after each test.
     */
    private val backend = JobsBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun applyingAnErrorLevelFilterNarrowsTheLogs() {
        val s = fake<WebSettingsProvider>()
        val f = fake<FeatureSet2>()
        val filters = FilterManager(
            s, f, ProcessTypeFilter(s, f), RobotFilter(s, f), JobFilter(s, f), QueueFilter(s, f), LogFilterManager(s, f),
            RobotStateFilter(s, f), MachineFilter(s, f), LogFilter(s, f), JobFilterController(s, f), TaskFilter(s, f),
            ProcessScheduleFilter(s, f)
        )
        // Limiting the logs to machine "1" gives a list that, per the next assertion, holds both
        // Info and Error entries.
        val logs = LogsViewModel(LogPagingSource(backend.api()), filters, fake())
        logs.filterByMachine("1")
        // Waits for the unfiltered two-entry list before filtering, so the later single-entry
        // result can only come from the applied level.
        assertEquals(setOf("Info", "Error"), levels(logs) { it.size == 2 }.toSet())

        val screen = FilterViewModel(filters)
        screen.selectFilterType(ListPageType.LOGS)
        val shown = screen.getFilterState().value!!
        // The Level section is found by its query name rather than its position, so reordering the
        // sections does not affect the test.
        val level = shown.getFilterListAccess().indexOfFirst { it.queryName == "Level" }
        // The option is matched by its value string. The final assertion shows which entries it
        // leaves.
        shown.selectItem(level, shown.getFilterListAccess()[level].filters.first { it.value == "4" })
        // The list passed here is the same one selectItem just changed, so the stored filter
        // includes the picked level.
        screen.applyFilters(shown.getFilterListAccess())
        // resetSearch makes LogsViewModel load again, this time using the level now stored in the
        // FilterManager.
        logs.resetSearch()

        assertEquals(listOf("Error"), levels(logs) { it.size == 1 })
    }

    /**
     * The await predicate sees the raw emitted value, so it casts to TaggedValue and tests the
     * size of the tag's list. The awaited result is cast again before the levels are mapped, hence
     * the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun levels(logs: LogsViewModel, done: (List<*>) -> Boolean) =
        (logs.getLogsData().await { done((it as TaggedValue<LogResponse, *>).tag.value!!) } as TaggedValue<LogResponse, *>)
            .tag.value!!.map { it.level }
}
