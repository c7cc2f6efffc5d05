/*
 * Runs LicenseViewModel and MachineLicenseViewModel against a JobsBackend and checks the licence
 * key row, the week's usage and the unattended machines list. The backend and a FeatureSet2 whose
 * isUnattendedFeatureEnabled answers true are created with each test instance. tearDown clears the
 * current user that the first test sets, and stops the backend.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import android.app.Application
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem
import com.talsavio.orchestrator.data.model.response.MachineLicenseRuntimeResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseViewModel
import com.talsavio.orchestrator.repository.LicenseRepositoryImpl
import com.talsavio.orchestrator.repository.MachineLicenseDataSource
import com.talsavio.orchestrator.state.FilterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The licence screen (GetLicense, then 7 days of GetLicenseStats) and its machine runtimes list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseScreensTest {
    /**
     * JUnit 4 creates a new test instance for every test, so each test gets its own backend
     * through this initializer.
     */
    private val backend = JobsBackend()
    /**
     * isUnattendedFeatureEnabled is paired with true, and both view models and the MachineFilter
     * receive this same object.
     */
    private val features = fake<FeatureSet2>("isUnattendedFeatureEnabled" to true)

    @After
    fun tearDown() {
        // UserManager keeps the current user beyond a single test, so it is cleared here even
        // after a test that never set one.
        UserManager.clearCurrentUser()
        backend.stop()
    }

    @Test
    fun licenceShowsTheHostManagedKeyAndTheWeeksUsage() {
        // The current user is set before the view model is built and asked for details.
        UserManager.setCurrentUser(UserInfo(null, "admin", "Ada Admin", 1, null, "Admin", "admin"))
        val viewModel = LicenseViewModel(LicenseRepositoryImpl(backend.api()), features, fake(), fake(), fake())

        // The wait ends only on a list that contains a UsageDetail row, and !! fails the test if
        // none arrives.
        val items = viewModel.getLicenseDetails().await { list -> list.any { it is LicenseDetailItem.UsageDetail } }!!

        val key = items.filterIsInstance<LicenseDetailItem.KeyDetailItem>().first()
        assertEquals(LicenseDetailItem.KeyDetailItem.KeyItemType.HOST, key.keyItemType)
        // Seven distinct timestamps in robotStatModels mean one entry per day of the week.
        // Repeated timestamps would be counted once.
        assertEquals(7, items.filterIsInstance<LicenseDetailItem.UsageDetail>().single().robotStatModels.map { it.timestamp }.distinct().size)
    }

    @Test
    fun unattendedRuntimesListTheMachinesWithUnattendedSlots() {
        val viewModel = MachineLicenseViewModel(
            MachineLicenseDataSource(backend.api()), fake<FilterProvider>("getFilter" to MachineFilter(fake(), features)), fake()
        )

        // Selecting the Unattended type comes before reading machines, so the value awaited next
        // belongs to that selection.
        viewModel.selectMachineType("Unattended")

        @Suppress("UNCHECKED_CAST")
        val shown = (viewModel.machines.await()!! as TaggedValue<MachineLicenseRuntimeResponse, *>).tag.value!!
        assertEquals(listOf("WKS-01"), shown.map { it.machineName })
        // WKS-01 must be the only machine listed, with 2 runtimes.
        assertEquals(listOf(2), shown.map { it.runtimes })
    }
}
