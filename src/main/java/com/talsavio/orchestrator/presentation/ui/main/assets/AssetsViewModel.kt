/*
 * Holds the state of the asset list screen: the name filter and the sort choices, which it turns
 * into query strings and passes to the asset data source through loadInitial2. Load results from
 * the data source are relayed through a mediator. The "Assets.View" permission, observed through
 * the same mediator, becomes a one-shot denied event. User, unit and permission callbacks from the
 * base class trigger reloads or refreshes. sortByName and sortByType only record sort state
 * without loading, while toggleNameSort and applyTypeSort only read that state to start a load.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.AssetDataSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.extensions.formatWith
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.settings.fields.AssetItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class AssetsViewModel(
    private val assetsPagingRepository: AssetDataSource,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) : UserAwareViewModel() {
    /**
     * Filter expression sent with every load; null means no filter, and onUserRefreshed resets it
     * to null.
     */
    private var filter: String? = null
    private var sortField: SortColumn = SortColumn.NAME
    private var nameSortOrder: SortOrder = SortOrder.ASCENDING
    /**
     * Nullable; resolveTypeSortOrder treats null like DEFAULT, so both advance to ASCENDING.
     */
    private var typeSortOrder: SortOrder? = SortOrder.DEFAULT
    /**
     * Read only by toggleNameSort: ASCENDING makes the next toggle load "Name desc", and any other
     * value loads "Name asc".
     */
    private var lastSortOrder: SortOrder = SortOrder.ASCENDING
    /**
     * Starts true, is set again by requestRefresh and is cleared only by clearRefreshFlag; exposed
     * through isRefreshNeeded.
     */
    private var needsRefresh = true

    /**
     * Raised with true as a one-shot event after onUserRefreshed has started its reload.
     */
    private val _refreshRequested = SingleLiveEvent<Boolean>()
    val refreshRequested: LiveData<Boolean>
        get() = _refreshRequested

    private val _permissionDenied = SingleLiveEvent<Boolean>()
    val permissionDenied: LiveData<Boolean>
        get() = _permissionDenied

    /**
     * Takes its value from the data source's fetch state; the permission source attached to it
     * writes only to permissionDenied, never to this value.
     */
    private val _assetsResult = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    val assetsResult: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = _assetsResult

    private val canViewAssets = createPermissionLiveData("Assets.View")
    val sortState: LiveData<Pair<SortColumn?, SortOrder?>>
        get() = assetsPagingRepository.lastRequest
    val loadingState: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = assetsPagingRepository.getError()
    val refreshState: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = assetsPagingRepository.getApiFailure()
    val networkState: LiveData<NetworkState>
        get() = assetsPagingRepository.getNetworkState()
    val isRefreshNeeded: Boolean
        get() = needsRefresh

    private fun clearFilter() {
        filter = null
    }

    /**
     * Sources are attached before the first load, which starts with the default name-ascending
     * sort and no filter.
     */
    init {
        observe()
        reloadAssets()
    }

    private fun observe() {
        _assetsResult.addSource(canViewAssets) {
            // A null permission value is ignored; otherwise denied is its negation.
            if (it != null) {
                _permissionDenied.value = !it
            }
        }
        _assetsResult.addSource(assetsPagingRepository.getFetchStateData()) {
            _assetsResult.value = it
        }
    }

    /**
     * Maps the stored sort to a query string. The TYPE branch reads nameSortOrder because
     * sortByType copies the type order into it, so sortByType(DESCENDING) gives "ValueType desc"
     * and DEFAULT falls back to "Name asc". Any other column yields null.
     */
    private fun buildNameSortQuery(): String? {
        return when (sortField) {
            SortColumn.NAME -> {
                when (nameSortOrder) {
                    SortOrder.DESCENDING -> "Name desc"
                    else -> "Name asc"
                }
            }
            SortColumn.TYPE -> {
                when (nameSortOrder) {
                    SortOrder.ASCENDING -> "ValueType asc"
                    SortOrder.DESCENDING -> "ValueType desc"
                    SortOrder.DEFAULT -> "Name asc"
                }
            }
            else -> null
        }
    }

    /**
     * The query of the next type order; DEFAULT falls back to "Name asc".
     */
    private fun buildTypeSortQuery() = when (resolveTypeSortOrder()) {
        SortOrder.ASCENDING -> "ValueType asc"
        SortOrder.DESCENDING -> "ValueType desc"
        else -> "Name asc"
    }

    /**
     * Each type tap moves on one order: DEFAULT (or none) to ASCENDING, then DESCENDING, then
     * back to DEFAULT.
     */
    private fun resolveTypeSortOrder() = when (typeSortOrder) {
        SortOrder.ASCENDING -> SortOrder.DESCENDING
        SortOrder.DESCENDING -> SortOrder.DEFAULT
        SortOrder.DEFAULT -> SortOrder.ASCENDING
        null -> SortOrder.ASCENDING
    }

    /**
     * Marks the list as needing refresh and asks the data source to retry.
     */
    fun requestRefresh() {
        needsRefresh = true
        assetsPagingRepository.retry()
    }

    fun toggleNameSort() {
        // Example: after sortByName(DESCENDING), lastSortOrder is DESCENDING, so this loads "Name
        // asc" with ASCENDING.
        val (query, sortOrder) = if (lastSortOrder == SortOrder.ASCENDING)
            Pair("Name desc", SortOrder.DESCENDING)
        else
            Pair("Name asc", SortOrder.ASCENDING)

        assetsPagingRepository.loadInitial2(query, filter, SortColumn.NAME, sortOrder)
    }

    fun applyFilter(query: String?) {
        // The query is made URL-safe before it goes into the contains(Name,...) expression; the
        // reload keeps the stored sort.
        filter = String.formatWith("(contains(Name,'%s'))", query?.toSafeUrlParam())
        assetsPagingRepository.loadInitial2(buildNameSortQuery(), filter, sortField, nameSortOrder)
    }

    fun loadNextPage() {
        // Delegates to the data source's refresh; onCurrentUserRefreshed and onUnitChanged reuse
        // it.
        assetsPagingRepository.refresh()
    }

    fun applyTypeSort() {
        // resolveTypeSortOrder is evaluated twice but never changes typeSortOrder, so query and
        // order agree; with typeSortOrder ASCENDING both give DESCENDING and "ValueType desc".
        assetsPagingRepository.loadInitial2(buildTypeSortQuery(), filter, SortColumn.TYPE, resolveTypeSortOrder())
    }

    /**
     * Records a name sort without loading; DEFAULT counts as ASCENDING, and the type order is
     * reset so the next type tap starts at ASCENDING.
     */
    fun sortByName(sortState: SortOrder) {
        sortField = SortColumn.NAME
        typeSortOrder = SortOrder.DEFAULT
        when (sortState) {
            SortOrder.ASCENDING,
            SortOrder.DEFAULT -> {
                lastSortOrder = SortOrder.ASCENDING
                nameSortOrder = SortOrder.ASCENDING
            }
            SortOrder.DESCENDING -> {
                lastSortOrder = SortOrder.DESCENDING
                nameSortOrder = SortOrder.DESCENDING
            }
        }
    }

    /**
     * Records a type sort without loading, copying the order into nameSortOrder so
     * buildNameSortQuery and reloadAssets reproduce it.
     */
    fun sortByType(sortState: SortOrder) {
        sortField = SortColumn.TYPE
        nameSortOrder = sortState
        typeSortOrder = sortState
        // The next name toggle only starts from ascending when the type sort was reset
        lastSortOrder = when(sortState) {
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            else -> SortOrder.DEFAULT
        }
    }

    override fun onCurrentUserRefreshed() {
        loadNextPage()
    }

    override fun onUnitChanged() {
        loadNextPage()
    }

    override fun onUserRefreshed() {
        // The filter is cleared before reloading, so the refreshed user's list starts unfiltered.
        clearFilter()
        reloadAssets()
        _refreshRequested.value = true
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Hands the changed permissions and canViewAssets to the helper for "Assets.View"; any
        // value it sets reaches permissionDenied through observe.
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Assets.View", canViewAssets)
    }

    fun buildItems(assets: List<AssetValue>?): List<AssetItemViewModel> {
        // The feature flags are read once per call and shared by every item; a null list gives an
        // empty list.
        val hasCredentialStoreFeature = orchestratorSupportFeatureManager.isCredentialStoreSupported()
        val hasValuePerUserFeature = orchestratorSupportFeatureManager.isValuePerUserSupported()
        return assets?.map { assetValue ->
            AssetItemViewModel(assetValue, hasCredentialStoreFeature, hasValuePerUserFeature)
        } ?: listOf()
    }

    /**
     * Reloads with the stored filter and sort; used at init and after a user refresh.
     */
    fun reloadAssets() = assetsPagingRepository.loadInitial2(buildNameSortQuery(), filter, sortField, nameSortOrder)
    fun clearRefreshFlag() { needsRefresh = false }
}
