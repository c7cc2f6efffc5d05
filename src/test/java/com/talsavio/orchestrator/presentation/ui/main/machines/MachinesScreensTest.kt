/*
 * Runs MachinesViewModel for the machines list and MachineDetailsViewModel for one machine, both
 * against a JobsBackend. The detail test grants edit permission, loads machine 1 and builds its
 * rows for the Unattended type. It then checks that turning the status toggle off shows up as
 * Enabled false in the server's unattended runtimes answer. The repository class MachinesViewModel
 * is imported as MachinesRepository to keep it apart from the screen's MachinesViewModel.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines

import android.app.Application
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.ProcessTypeFilter
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.DetailInfoType
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsViewModel
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType
import com.talsavio.orchestrator.repository.MachinePagingSource
import com.talsavio.orchestrator.repository.MachinesApiResult
import com.talsavio.orchestrator.state.FilterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.talsavio.orchestrator.repository.MachinesViewModel as MachinesRepository

/** The machines tab (odata/Machines) and a machine's detail opened from the licence runtimes, with its licence toggle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MachinesScreensTest {
    private val backend = JobsBackend()
    private val features = fake<FeatureSet2>()

    @After
    fun tearDown() {
        // PermissionRegistry is static state, so the granted permissions are cleared before the
        // next test.
        PermissionRegistry.updateAvailablePermissions(emptyList())
        backend.stop()
    }

    @Test
    fun machinesTabListsTheMachinesByName() {
        val viewModel = MachinesViewModel(
            MachinePagingSource(backend.api()), fake<FilterProvider>("getFilter" to ProcessTypeFilter(fake(), features))
        )

        // onRefreshClicked starts the load whose result machinesResult emits.
        viewModel.onRefreshClicked()

        @Suppress("UNCHECKED_CAST")
        val shown = (viewModel.machinesResult.await()!! as TaggedValue<MachinesResponse, *>).tag.value!!
        // The names must arrive in this order, LAPTOP-7 before WKS-01, so ordering is part of the
        // check.
        assertEquals(listOf("LAPTOP-7", "WKS-01"), shown.map { it.name })
    }

    @Test
    fun switchingTheLicenceOffDisablesTheMachinesRuntime() {
        // Both view and edit permissions are granted before the view model is built.
        PermissionRegistry.updateAvailablePermissions(listOf("Machines.View", "Machines.Edit"))
        val viewModel = MachineDetailsViewModel(
            MachinesRepository(backend.api()), fake<FilterProvider>("getFilter" to RobotFilter(fake(), features)), fake()
        )
        // detailItems is observed for the whole test, so its value is filled in when it is read
        // below.
        viewModel.detailItems.observeForever { }

        // deleteMachine with id 1 is the call that loads the machine here. Its results value is
        // cast to MachinesApiResult, and its tag is passed on.
        viewModel.deleteMachine("1")
        val loaded = viewModel.results.await()!! as MachinesApiResult
        // The Toggle row is read right after this call without any wait, so the rows must already
        // be set when it returns.
        viewModel.loadResponse(loaded.tag, "Unattended", true)
        // single() requires exactly one Toggle row, and that row must be the STATUS one.
        val toggle = viewModel.detailItems.value!!.filterIsInstance<DetailItem.Toggle<*>>().single()
        assertEquals(DetailInfoType.STATUS, toggle.infoType)

        // setFavorite(false) turns the toggle off. The wait ends when results reports TOGGLE_TYPE.
        viewModel.setFavorite(false)
        viewModel.results.await { it.value == FavoriteActionType.TOGGLE_TYPE }
        // The raw text of the unattended runtimes answer must then contain Enabled set to false.
        assertEquals(
            true,
            backend.get("odata/LicensesRuntime/UiPath.Server.Configuration.OData.GetLicensesRuntime(robotType='Unattended')")
                .contains("\"Enabled\":false")
        )
    }
}
