/*
 * Builds QuickActionsViewModel from a stubbed feature set and a JobsPermissions stub whose
 * scheduling flag each test sets. Role permissions come from the global PermissionRegistry. The
 * first test grants task rights only and expects just the TASKS section; the second grants nothing
 * and expects the close event. tearDown empties the registry so grants do not leak into another
 * test.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactions

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionsViewModel.QuickActionSection
import com.talsavio.orchestrator.stub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Quick actions shows a Tasks tab for a task role and Processes/Jobs for scheduling rights, and closes with neither. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickActionsViewModelTest {
    /**
     * The lambda returns a LiveData holding scheduling for getSchedulingPermission and null for
     * any other name; booleans gets the same flag.
     */
    private fun jobs(scheduling: Boolean) = stub(JobsPermissions::class.java, booleans = scheduling) {
        if (it == "getSchedulingPermission") MutableLiveData(scheduling) else null
    }

    @After
    fun tearDown() = PermissionRegistry.updateAvailablePermissions(emptyList())

    @Test
    fun tabsFollowTheTaskRoleAndSchedulingRights() {
        PermissionRegistry.updateAvailablePermissions(listOf("Tasks.View", "Tasks.Edit"))
        val viewModel = QuickActionsViewModel(stub(FeatureSet2::class.java), jobs(scheduling = false))
        var sections: List<QuickActionSection>? = null
        viewModel.sections.observeForever { sections = it }
        // Idling the main looper runs the posted work, so sections holds its value before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(QuickActionSection.TASKS), sections)
    }

    @Test
    fun withNoTabToShowTheHostIsClosed() {
        var closed = false
        // No permissions are granted and scheduling is off, so neither the Tasks section nor the
        // Processes/Jobs sections apply.
        val viewModel = QuickActionsViewModel(stub(FeatureSet2::class.java), jobs(scheduling = false))
        viewModel.closeEvent.observeForever { closed = true }

        // Asserted without idling the looper, so the close event must already be set when
        // observation starts.
        assertTrue(closed)
    }
}
