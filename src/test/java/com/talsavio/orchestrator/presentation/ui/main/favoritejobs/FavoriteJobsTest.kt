/*
 * Drives FavoriteJobsViewModel with real repositories over JobsBackend. A CALL_TO_ACTION click on
 * a favourite produces either a start confirmation or a list of robot names that do not match.
 * Only confirming the start creates a job on the server. The backend's odata/Jobs list holds three
 * jobs at the start, so the length of its value array shows whether a start reached the server.
 * The last test calls the JobsValue extension functions directly: a job matches the favourite made
 * from it, and changing the arguments or the process breaks the match.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.app.Application
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.ext.isSimilarToFavoriteJob
import com.talsavio.orchestrator.data.model.ext.toFavoriteJobModel
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.repository.FavoriteJobsRepositoryImpl
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.StartAndStopJobRepositoryImpl
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.RobotModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Starting a favourite job from the quick-actions list, its robot check, and how jobs match saved favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteJobsTest {
    private lateinit var backend: JobsBackend
    private lateinit var viewModel: FavoriteJobsViewModel

    private val process = ProcessModel(1, "Invoice Processing", null, false, null, emptyList(), false)

    /**
     * SPECIFIC_TYPE with a single robot is the case the robot check covers. Robot 1 leads to a
     * start confirmation; robot 99 leads to a tag match that names it.
     */
    private fun favorite(robot: RobotModel) = FavoriteJobModel(
        1, "Invoices", process, "1.0.3", emptyList(), "Normal", "Unattended", RobotSelectionType.SPECIFIC_TYPE.code,
        null, listOf(robot), emptyList(), null, null, "{}"
    )

    @Before
    fun setUp() {
        backend = JobsBackend()
        val features = fake<FeatureSet2>()
        val store = FavoriteJobsStore()
        // The same FavoriteJobsStore and FeatureSet2 are passed to the favourites repository, the
        // start/stop repository and the view model.
        val favorites = FavoriteJobsRepositoryImpl(
            backend.api(), backend.api(), fake(), fake(), store, JobsListStore(), fake(), fake(), fake(), features
        )
        val actions = StartAndStopJobRepositoryImpl(
            backend.api(), backend.api(), backend.api(), fake(), store, fake(), fake(), fake(), fake(), features, fake()
        )
        viewModel = FavoriteJobsViewModel(
            fake(), FavoriteProcessRepository(backend.api(), fake(), fake(), fake(), fake(), fake(), features), favorites, actions,
            fake(), fake(), RecentlyRemovedHolder(), store, features, fake(), fake()
        )
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * CALL_TO_ACTION is the click type that asks to start the favourite, as opposed to REMOVE in
     * the edit test.
     */
    private fun start(favorite: FavoriteJobModel) = viewModel.onFavoriteJobClick(
        FavoriteJobDetailItem.FavoriteJobItem(favorite, false, false, false)
            .apply { clickType = FavoriteJobDetailItem.ClickType.CALL_TO_ACTION }, 1
    )

    @Test
    fun startingAFavoriteChecksItThenStartsAJobOnTheServer() {
        start(favorite(RobotModel(1, "Robot-One")))
        // Starting takes two steps: the click yields a confirmation, and passing that confirmation
        // to confirmStartJob performs the start.
        val confirmation = viewModel.getStartJobConfirmation().await()!!
        viewModel.confirmStartJob(confirmation)

        assertNotNull(viewModel.getJobStartedEvents().await())
        // The list had three jobs before and one was added by the start: 3 + 1 = 4.
        assertEquals(4, JSONObject(backend.get("odata/Jobs")).getJSONArray("value").length())
    }

    @Test
    fun aFavoriteWhoseRobotIsGoneNamesTheRobotAndStartsNothing() {
        start(favorite(RobotModel(99, "Robot-Gone")))

        // The first element of the published pair lists the robot names that were not found; here
        // that is only Robot-Gone.
        assertEquals(listOf("Robot-Gone"), viewModel.getTagMatches().await()!!.first)
        // The count stays at its initial 3, so no job was created for the favourite with the
        // missing robot.
        assertEquals(3, JSONObject(backend.get("odata/Jobs")).getJSONArray("value").length())
    }

    @Test
    fun aJobMatchesTheFavoriteMadeFromItButNotOneWithOtherArgumentsOrProcess() {
        val release = ReleaseValue(id = 1, name = "Invoice Processing", processVersion = "1.0.3")
        val job = JobsValue(id = "1", release = release, robot = RobotsValue(id = 1, name = "Robot-One"), inputArguments = "{\"a\":1}")
        // The favourite is built from the job itself, so the first assertion compares the job with
        // its own saved form.
        val saved = job.toFavoriteJobModel(false)

        assertTrue(job.isSimilarToFavoriteJob(saved, supportsDynamicAllocation = false))
        // Same process and robot, but the input arguments change from {"a":1} to {"a":2}, which is
        // enough to break the match.
        assertFalse(job.isSimilarToFavoriteJob(saved.copy(inputArguments = "{\"a\":2}"), supportsDynamicAllocation = false))
        // Only processId changes, from 1 to 2. That alone breaks the match, so the process id is
        // part of the comparison.
        assertFalse(job.isSimilarToFavoriteJob(saved.copy(process = saved.process?.copy(processId = 2)), supportsDynamicAllocation = false))
    }
}
