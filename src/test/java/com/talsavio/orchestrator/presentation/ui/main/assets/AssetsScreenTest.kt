/*
 * Checks the assets screens against the `JobsBackend` test server. `AssetsViewModel` loads the
 * asset list through `AssetDataSource`, and `applyFilter` narrows it. `AssetDetailViewModel` takes
 * a row from that list and builds detail items through `AssetRepositoryImpl`. The `listed` and
 * `names` helpers wait on the list LiveData until a condition on the loaded assets holds, then
 * read the result.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets

import android.app.Application
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.response.AssetsResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.repository.AssetDataSource
import com.talsavio.orchestrator.repository.AssetRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The assets list (odata/Assets, searched by name) and an asset's detail refetched by id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetsScreenTest {
    private val backend = JobsBackend()
    /**
     * The same fake feature set, answering `isValueFetchEnabled` with true, is given to every
     * repository and view model.
     */
    private val features = fake<FeatureSet2>("isValueFetchEnabled" to true)

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listIsSortedByNameAndSearchNarrowsIt() {
        val viewModel = AssetsViewModel(AssetDataSource(backend.api(), features), features)
        // The expected names are in alphabetical order.
        assertEquals(listOf("BatchSize", "PortalLogin", "PortalUrl"), names(viewModel))

        // The lowercase query still finds PortalLogin, so the search ignores case.
        viewModel.applyFilter("login")
        // Waits for the narrowed result of one asset, since the earlier full list may still be the
        // current value.
        assertEquals(listOf("PortalLogin"), names(viewModel) { it.size == 1 })
    }

    @Test
    fun detailRefetchesTheAssetWithItsRobotValues() {
        val viewModel = AssetsViewModel(AssetDataSource(backend.api(), features), features)
        val login = listed(viewModel).value!!.first { it.name == "PortalLogin" }
        val detail = AssetDetailViewModel(AssetRepositoryImpl(backend.api(), features), features)

        // Opened with the list's row without its robot values: the screen refetches the asset by id.
        detail.updateAssetValue(login.copy(robotValues = null))

        // Waits until the refetched asset's robot list appears among the detail items.
        val robots = detail.detailItems.await { items -> items.any { it is DetailItem.RobotList<*> } }!!
        // The first detail item is the info row, and its subtitle is the asset's name.
        assertEquals("PortalLogin", (robots.first() as DetailItem.Info<*>).subTitle)
        assertEquals(listOf("svc-portal-1"), robots.filterIsInstance<DetailItem.RobotList<*>>().single().values.map { it.credentialUsername })
    }

    @Suppress("UNCHECKED_CAST")
    private fun listed(viewModel: AssetsViewModel, done: (List<*>) -> Boolean = { true }) =
        (viewModel.assetsResult.await { done((it as TaggedValue<AssetsResponse, *>).tag.value!!) } as TaggedValue<AssetsResponse, *>).tag

    /**
     * Builds the list rows from the loaded response and returns each asset's name.
     */
    private fun names(viewModel: AssetsViewModel, done: (List<*>) -> Boolean = { true }) =
        viewModel.buildItems(listed(viewModel, done).value).map { it.assetValue.name }
}
