/*
 * Launches MachineLicenseRuntimeActivity with a MachineFilter that already has one option
 * selected, and checks that the first options-menu icon comes from ic_filtered. The view model is
 * registered in Koin before the launch, so the activity receives this instance with its filter.
 * tearDown empties the granted permissions and stops the backend.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseRuntimeActivity
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseViewModel
import com.talsavio.orchestrator.repository.MachineLicenseDataSource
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

/** The unattended runtimes screen with a licence filter applied: the menu shows the applied-filter icon. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MachineLicenseRuntimeActivityTest {
    private val backend = JobsBackend()

    @After
    fun tearDown() {
        // PermissionRegistry is static state, so the permission list is emptied here to keep it
        // from reaching the next test.
        PermissionRegistry.updateAvailablePermissions(emptyList())
        backend.stop()
    }

    @Test
    fun anAppliedLicenceFilterShowsOnTheFilterIcon() {
        // Both permissions are granted before the activity starts and builds its menu.
        PermissionRegistry.updateAvailablePermissions(listOf("License.View", "Machines.View"))
        val features = fake<FeatureSet2>()
        val filter = MachineFilter(fake(), features)
        // In the first filter group, this selects the first option whose value is "true", so the
        // filter is already applied when the screen reads it.
        filter.selectItem(0, filter.getFilterListAccess()[0].filters.first { it.value == "true" })
        val viewModel = MachineLicenseViewModel(MachineLicenseDataSource(backend.api()), fake<FilterProvider>("getFilter" to filter), fake())
        // The Koin definition returns the view model built above, so the activity and the test
        // share one instance and its filter.
        loadKoinModules(module { viewModel { viewModel } })
        val intent = Intent(ApplicationProvider.getApplicationContext(), MachineLicenseRuntimeActivity::class.java)
            .putExtra(MachineLicenseRuntimeActivity.INTENT_KEY, "INTENT_KEY_UNATTENDED_MACHINES")

        // The main looper is idled before and after invalidateOptionsMenu, so the menu is rebuilt
        // and drawn with the filter state that the view model holds by then.
        ActivityScenario.launch<MachineLicenseRuntimeActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            activity.invalidateOptionsMenu()
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric records which drawable resource created the icon, so the check compares
            // resource ids.
            val icon = shadowOf(activity).optionsMenu.getItem(0).icon!!
            assertEquals(R.drawable.ic_filtered, shadowOf(icon).createdFromResId)
        }
    }
}
