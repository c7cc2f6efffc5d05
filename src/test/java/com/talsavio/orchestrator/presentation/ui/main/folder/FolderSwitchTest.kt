/*
 * Covers two ways of changing where the app works. One is the folder navigation view model's
 * search and selection; the other is SessionController selecting an organization unit, which the
 * assets list then respects. Both run against APIs served by QueueServerFixture. The second test
 * creates an AppShortcutsManager, which tearDown removes as a PermissionRegistry listener.
 * tearDown also clears UserManager's current organization unit, because both are global and would
 * otherwise carry into other tests.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.AssetsResponse
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.assets.AssetsViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.repository.AppShortcutsManager
import com.talsavio.orchestrator.repository.AssetDataSource
import com.talsavio.orchestrator.repository.FolderNavigationRepositoryImpl
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import com.talsavio.orchestrator.repository.FolderPagingSource
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.SessionController
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.websocket.WebsocketManager
import javax.net.ssl.HostnameVerifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Switching where the app works: the folder dialog's search and pick, and a picked unit scoping the lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderSwitchTest {
    private val fixture = QueueServerFixture()
    private val odata = fixture.api(OrchestratorODataApi::class.java)
    private val features = fake<FeatureSet2>()
    /**
     * Nullable because only the second test creates it. When it is null, tearDown skips the
     * removal.
     */
    private var shortcuts: AppShortcutsManager? = null

    @After
    fun tearDown() {
        shortcuts?.let { PermissionRegistry.removeListener(it) }
        // A unit with a null name and null id clears the unit set by selectOrganizationUnit.
        UserManager.setCurrentOrganizationUnit(OrganizationUnit(null, null))
        fixture.stop()
    }

    @Test
    fun searchingAndTappingAFolderSelectsIt() {
        // The paged data source, the paging source and the repository all read folders through the
        // same OData API.
        val viewModel = FolderNavigationViewModel(
            FolderPagedDataSource(odata), FolderPagingSource(odata),
            FolderNavigationRepositoryImpl(fixture.api(AccountApi::class.java), odata, features, fake()), features, fake()
        )

        // The query "inv" returns one folder, identified by its fully qualified name
        // Finance/Invoices.
        viewModel.search("inv")
        @Suppress("UNCHECKED_CAST")
        val found = (viewModel.searchPagingData.await()!! as TaggedValue<FoldersResponse, *>).tag.pagedItems!!
        assertEquals(listOf("Finance/Invoices"), found.map { it.fullyQualifiedName })

        // Clicking the single result makes it the selected folder: id 3, display name Invoices.
        viewModel.onSearchResultClicked(found.single())

        val selected = viewModel.selectedFolder.await()!!
        // The id is converted to Long so it compares with 3L whatever numeric type it has.
        assertEquals(3L, selected.id?.toLong())
        assertEquals("Invoices", selected.displayName)
    }

    @Test
    fun aSelectedOrganisationUnitScopesTheLists() {
        // SessionController needs a WebsocketManager. The hostname verifier lambda here returns
        // true for every host.
        val websocket = WebsocketManager(
            PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
            OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
        )
        shortcuts = AppShortcutsManager(ApplicationProvider.getApplicationContext(), features, fake(), fake(), fake())
        // Selects unit Finance with id 2. The assets list built afterwards shows only BatchSize.
        SessionController(websocket, shortcuts!!, fake(), fake(), fake(), fake(), fake(), fake())
            .selectOrganizationUnit(OrganizationUnit("Finance", 2))

        val assets = AssetsViewModel(AssetDataSource(odata, features), features)

        @Suppress("UNCHECKED_CAST")
        val shown = (assets.assetsResult.await()!! as TaggedValue<AssetsResponse, *>).tag.value!!
        // Only the BatchSize asset is listed once unit 2 is selected.
        assertEquals(listOf("BatchSize"), shown.map { it.name })
    }
}
