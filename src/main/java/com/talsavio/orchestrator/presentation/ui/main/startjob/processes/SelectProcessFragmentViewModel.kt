/*
 * Drives a process picker that merges locally stored favorite processes with server pages fetched
 * through the paging data source. It observes that source's state and emits each batch as a
 * ProcessLoadState through loadResult. Favorites are emitted first and placed at the top of the
 * initial page, and every server page drops any process whose id is already among the current
 * favorites. Search filters favorites locally by name and re-queries the server with a name
 * filter. Clicking a non-favorite stores it as the selection at once, while a favorite is first
 * fetched again by id.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.processes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.toReleaseValue
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.data.model.selectprocess.SelectProcessItem
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.realm.models.FavoriteProcessModel
import kotlinx.coroutines.launch

class SelectProcessFragmentViewModel(
    private val processPagingRepository: ProcessDataSource,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val favoriteProcessRepository: FavoriteProcessRepository,
    private val startAndStopJobRepository: JobsRemoteDataSource,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : UserAwareViewModel() {

    /**
     * Set to true once a release has been stored in the selection state.
     */
    val selectionChanged = SingleLiveEvent<Boolean>()
    private val _starting = SingleLiveEvent<Boolean>()
    val starting: LiveData<Boolean> get() = _starting
    private val _reloadFinished = SingleLiveEvent<Boolean>()
    val reloadFinished: LiveData<Boolean> get() = _reloadFinished
    private val _favoritesLoading = SingleLiveEvent<Boolean>()
    val favoritesLoading: LiveData<Boolean> get() = _favoritesLoading
    private val _loadResult = SingleLiveEvent<ProcessLoadState>()
    val loadResult: LiveData<ProcessLoadState> get() = _loadResult
    /**
     * Only enableLoadMore requests another page; disableLoadMore just clears this flag.
     */
    var isCanLoadMore = true
        private set
    /**
     * Kept in step with the "Processes.View" permission by onPermissionsChanged.
     */
    private val _hasPermission = createPermissionLiveData("Processes.View")
    val hasPermission: LiveData<Boolean> get() = _hasPermission

    /**
     * The favorites currently shown, possibly narrowed by search. Server results are deduplicated
     * against this list.
     */
    private var favorites: List<SelectProcessItem> = emptyList()
    /**
     * The full favorite list as last read from the repository. Each search filters from this, so
     * clearing the query restores every favorite.
     */
    private var favoriteSnapshot: List<SelectProcessItem> = emptyList()

    private val networkMonitor = ErrorViewModel()
    val connectionEvents get() = networkMonitor.state
    val connectionState get() = networkMonitor.errorEvents
    val retryAction get() = networkMonitor.createRetryAction()

    /**
     * Mirrors the repository state, including null values, for observers of getProcessResponse.
     */
    private val responseLiveData = MediatorLiveData<ValueHolder<ProcessDataSource.ProcessLoadType>>()

    /**
     * Runs after the field initializers above, so the mediator and the events exist before the
     * source is attached.
     */
    init {
        observeResponses()
    }

    fun getNetworkState(): LiveData<NetworkState> = processPagingRepository.getNetworkState()

    fun getLoadState(): LiveData<RetryableError<ProcessDataSource.ProcessLoadType>> =
        processPagingRepository.loadError

    fun getApiFailure(): LiveData<ApiFailureWithValue<ProcessDataSource.ProcessLoadType>> =
        processPagingRepository.apiFailure

    fun getProcessResponse(): LiveData<ValueHolder<ProcessDataSource.ProcessLoadType>> =
        responseLiveData

    private fun observeResponses() {
        // A MediatorLiveData observes its sources only while it has active observers. onResponse
        // therefore runs only while something observes getProcessResponse.
        responseLiveData.addSource(processPagingRepository.state) {
            responseLiveData.value = it
            if (it != null) {
                onResponse(it)
            }
        }
    }

    /**
     * For both load types, the holder is cast to TaggedValue and its tag is read as the
     * ReleaseResponse. Any other value does nothing.
     */
    private fun onResponse(response: ValueHolder<ProcessDataSource.ProcessLoadType>) {
        when (response.value) {
            ProcessDataSource.ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE -> {
                onLoadInitialResponse(
                    (response as TaggedValue<ReleaseResponse, ProcessDataSource.ProcessLoadType>).tag
                )
            }
            ProcessDataSource.ProcessLoadType.PROCESS_LOAD_MORE_TYPE -> {
                onLoadMoreResponse(
                    (response as TaggedValue<ReleaseResponse, ProcessDataSource.ProcessLoadType>).tag
                )
            }
        }
    }

    fun refresh() {
        processPagingRepository.refresh()
    }

    /**
     * Retrying simply reloads from the start, the same as refresh.
     */
    fun retry() {
        processPagingRepository.refresh()
    }

    fun loadProcesses() {
        loadSortedByName()
    }

    fun resetFavoritesLoading() {
        _favoritesLoading.value = false
    }

    /**
     * reloadFinished is set as soon as loadSortedByName returns.
     */
    override fun onUserRefreshed() {
        loadSortedByName()
        _reloadFinished.value = true
    }

    override fun onCurrentUserRefreshed() {
        refresh()
    }

    override fun onUnitChanged() {
        refresh()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Processes.View",
            _hasPermission
        )
    }

    /**
     * Server items are never marked favorite. The modern-robots flag is read once per batch.
     */
    private fun toSelectItems(values: List<ReleaseValue>): List<SelectProcessItem> {
        val supportsModernRobots = orchestratorSupportFeatureManager.isModernRobotsSupported()
        return values.mapTo(ArrayList(values.size)) {
            SelectProcessItem(it, false, supportsModernRobots)
        }
    }

    /**
     * Stored favorites are converted back to ReleaseValue and marked favorite.
     */
    private fun toFavoriteItems(favorites: List<FavoriteProcessModel>): List<SelectProcessItem> {
        val supportsModernRobots = orchestratorSupportFeatureManager.isModernRobotsSupported()
        return favorites.mapTo(ArrayList(favorites.size)) {
            SelectProcessItem(it.process.toReleaseValue(), true, supportsModernRobots)
        }
    }

    /**
     * Favorites go first, then the page minus duplicates. For example, favorite ids [3, 7] and
     * page ids [1, 3, 5] give [3, 7, 1, 5].
     */
    private fun onLoadInitialResponse(response: ReleaseResponse) {
        val selectItems = toSelectItems(response.value.orEmpty())
        val filtered = excludeExisting(favorites, selectItems)
        val resultItems = favorites + filtered
        _loadResult.value =
            ProcessLoadState(
                ProcessLoadState.LoadType.LOAD_INITIAL,
                resultItems
            )
    }

    /**
     * The repository is read synchronously, so this LOAD_FAVORITES batch is emitted before any
     * server response. favorites is reset to the full snapshot, discarding any earlier search
     * narrowing.
     */
    private fun loadFavorites() {
        favoriteSnapshot = toFavoriteItems(favoriteProcessRepository.getFavorites())
        favorites = favoriteSnapshot.toList()
        _loadResult.value =
            ProcessLoadState(
                ProcessLoadState.LoadType.LOAD_FAVORITES,
                favorites.toList()
            )
    }

    /**
     * Items are compared by release id only, with a scan of the favorites for each item. An item
     * with a null id is dropped whenever any favorite also has a null id, because null equals
     * null.
     */
    private fun excludeExisting(
        favorites: List<SelectProcessItem>,
        newValues: List<SelectProcessItem>
    ): List<SelectProcessItem> {
        val result = ArrayList<SelectProcessItem>()
        for (item in newValues) {
            val contained = favorites.any { it.releaseValue.id == item.releaseValue.id }
            if (!contained) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Later pages are checked against favorites only, not against earlier pages, and favorites are
     * not prepended again.
     */
    private fun onLoadMoreResponse(response: ReleaseResponse) {
        val unfilitered = toSelectItems(response.value.orEmpty())
        val filtered = excludeExisting(favorites, unfilitered)
        _loadResult.value =
            ProcessLoadState(
                ProcessLoadState.LoadType.LOAD_MORE,
                filtered
            )
    }

    /**
     * Matching is a case-insensitive substring test. A null or empty query returns the input list
     * itself, and items with a null name never match a non-empty query.
     */
    private fun filterByName(nameQuery: String?, values: List<SelectProcessItem>): List<SelectProcessItem> {
        return if (nameQuery.isNullOrEmpty()) {
            values
        } else {
            val resultList = ArrayList<SelectProcessItem>()
            for (item in values) {
                if (item.releaseValue.name?.toLowerInvariant()?.contains(nameQuery.toLowerInvariant()) == true) {
                    resultList.add(item)
                }
            }
            resultList
        }
    }

    /**
     * Favorites are loaded before the request, so the initial response is merged with the fresh
     * favorite list.
     */
    private fun loadSortedByName() {
        loadFavorites()
        val nameFilter = buildNameFilter()
        processPagingRepository.loadInitial2(
            "Name asc",
            nameFilter,
            SortColumn.NAME,
            SortOrder.ASCENDING
        )
    }

    /**
     * When the feature manager reports process-type filter support, the template also restricts
     * ProcessType to '1'. By default the name passed to formatQuery is an empty string.
     */
    private fun buildNameFilter(name: String? = ""): String {
        return if (orchestratorSupportFeatureManager.isProcessTypeFilterSupported()) {
            String.formatQuery("((contains(Name,'%s') and ProcessType eq '1'))", name)
        } else {
            String.formatQuery("contains(Name,'%s')", name)
        }
    }

    /**
     * The search text passes through toSafeUrlParam before it goes into the filter. Favorites are
     * not reloaded here, so the narrowed list set by onSearchTextChanged is kept.
     */
    private fun applyNameFilter(textQuery: String?) {
        val nameFilter = buildNameFilter(textQuery.toSafeUrlParam())
        processPagingRepository.loadInitial2(
            "Name asc",
            nameFilter,
            SortColumn.NAME,
            SortOrder.ASCENDING
        )
    }

    fun disableLoadMore(): Unit {
        isCanLoadMore = false
    }

    /**
     * Setting the flag also requests the next page from the paging source.
     */
    fun enableLoadMore(): Unit {
        isCanLoadMore = true
        processPagingRepository.loadMore()
    }

    fun onProcessItemClicked(selectProcessItem: SelectProcessItem) {
        // A non-favorite already holds server data, so it is selected without a fetch.
        if (!selectProcessItem.isFavorite) {
            processAndRobotSelectionStorage.setRelease(selectProcessItem.releaseValue)
            selectionChanged.value = true
            return
        }

        // Clicked on favorite process: fetch its current state before selecting it
        val processId = selectProcessItem.releaseValue.id?.toInt() ?: return
        // starting is true while the release is fetched. A null result clears it and stops without
        // selecting anything.
        viewModelScope.launch {
            _starting.value = true
            val apiResult = startAndStopJobRepository.getReleaseById(processId) ?: run {
                _starting.value = false
                return@launch
            }
            _starting.value = false

            // The result is reported to the network monitor, and its retry runs this whole click
            // handler again for the same item.
            networkMonitor.dispatchResponse(apiResult, true, onRetry = { onProcessItemClicked(selectProcessItem) })

            // Only a success stores the fetched release in place of the stored favorite data.
            // selectionChanged still fires when dataOrNull yields null, leaving the previous
            // selection in place.
            if (apiResult.isSuccess()) {
                _starting.value = false
                (apiResult as ApiResult.Success<ReleaseValue>).dataOrNull<ReleaseValue>()?.let {
                    processAndRobotSelectionStorage.setRelease(it)
                }
                selectionChanged.value = true
            }
        }
    }

    /**
     * Favorites are narrowed locally before the server query, so the next initial response is
     * merged with the narrowed list. For example, snapshot names ["Invoice Bot", "Mailer"] with
     * the query "inv" leave ["Invoice Bot"].
     */
    fun onSearchTextChanged(textQuery: String?) {
        favorites = filterByName(textQuery, favoriteSnapshot)
        applyNameFilter(textQuery)
    }
}
