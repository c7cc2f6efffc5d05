/*
 * Checks the OData $filter strings the list filter managers build from picked sections and search
 * text. The feature set is a proxy that answers true only for the method names given, so each test
 * chooses which sections exist. Koin is started with the app context around each test because the
 * managers' labels come from it.
 */
package com.talsavio.orchestrator.filter

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The OData $filter each list sends, built from the sections a user picks and the search term. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListFiltersTest {
    /** A server that supports exactly the named features. */
    private fun features(vararg supported: String) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FeatureSet2::class.java)) { _, method, _ ->
            method.name in supported
        } as FeatureSet2

    /**
     * Every method answers null, so only methods with object results may be called on this stub.
     */
    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebSettingsProvider::class.java)) { _, _, _ ->
        null
    } as WebSettingsProvider

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Labels come from the app context that Koin holds. */
    @Before
    fun setUp() {
        startKoin { androidContext(app) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Sections are addressed by their position in the list. first throws if no filter in that
     * section has the given value.
     */
    private fun BaseFilterManager.pick(section: Int, value: String) =
        selectItem(section, getFilterListAccess()[section].filters.first { it.value == value })

    @Test
    fun jobsQueryJoinsStatePriorityAndSearch() {
        val jobs = JobFilter(settings, features("isSuspendResumeSupported", "isJobPrioritySupported"))
        // With nothing picked, the query is null rather than an empty string.
        assertNull(jobs.buildQuery())
        assertFalse(jobs.hasActiveFilter())

        jobs.pick(0, "2")
        jobs.pick(1, "High")
        // search returns the whole query. Each picked clause is wrapped in parentheses and joined
        // with "and", and the term is matched against three fields joined with "or".
        val query = jobs.search("invoice")

        assertTrue(jobs.hasActiveFilter())
        assertEquals("(State eq '2') and (JobPriority eq 'High') and ((contains(Release/ProcessKey,'invoice'))" +
            " or (contains(Robot/Name,'invoice')) or (contains(Release/Name,'invoice')))", query)
    }

    @Test
    fun schedulesPriorityCountsWithoutQueueTriggers() {
        // Without queue-trigger support, priority is section 1.
        val schedules = QueueFilter(settings, features("supportsJobPriority"))
        schedules.pick(1, "High")
        assertTrue(schedules.hasActiveFilter())

        schedules.pick(0, "false")
        // Enabled is an unquoted boolean. Clauses follow section order, not pick order: Enabled
        // comes first even though priority was picked earlier.
        assertEquals("(Enabled eq false) and (JobPriority eq 'High')", schedules.buildQuery())
    }

    @Test
    fun schedulesWithQueueTriggersFilterByTriggerTypeAndUnsetPriority() {
        val schedules = QueueFilter(settings, features("supportsJobPriority", "supportsQueueTriggers"))
        // With queue triggers supported, priority moves to section 2. Its "null" value becomes an
        // unquoted null literal.
        schedules.pick(2, "null")
        assertEquals("(JobPriority eq null)", schedules.buildQuery())
    }

    @Test
    fun logsOfAJobAreNotAnActiveFilter() {
        val logs = LogFilter(settings, features())
        assertFalse(logs.hasActiveFilter())
        logs.setJobKey("42")
        // The job key adds a clause to the query but does not count as a user-chosen filter.
        assertFalse(logs.hasActiveFilter())
        assertEquals("(JobKey eq 42)", logs.buildQuery())
    }

    /** The dashboard's slice taps pick a state by its place in the list (DashboardFragment.onSectionClick). */
    @Test
    fun dashboardTapsPickTheStateTheirLabelNames() {
        val jobs = JobFilter(settings, features("isSuspendResumeSupported"))
        // List position 7 selects the stopped state, whose query value is '6'; position and state
        // value differ here.
        jobs.selectStateItem(7)
        assertEquals(app.getString(R.string.job_stopped_state), jobs.getFilterListAccess()[0].selectedItem?.title)
        assertEquals("(State eq '6')", jobs.buildQuery())

        val robots = RobotFilter(settings, features())
        robots.selectFilter(1)
        assertEquals(app.getString(R.string.robot_sessions_status_available), robots.getFilterListAccess()[0].selectedItem?.title)
        // Available is expressed as two conditions: state 0 and not unresponsive.
        assertEquals("((State eq '0') and (IsUnresponsive eq false))", robots.buildQuery())
    }
}
