/*
 * Drives the folder picker. It reloads a paged folder listing by folder id, sends search queries
 * to a second paged source, and fetches a single folder when the user switches to it. Row clicks
 * either drill into subfolders through selectFolder, which reloads the listing and remembers the
 * folder, or switch through fetchFolder. When the host reports a loaded folder through
 * onFolderNavigationLoaded, the breadcrumb trail, selection, folder button and current name are
 * rebuilt from that response. Errors from both paging sources merge into shared LiveData, and
 * fetch failures go through ErrorViewModel with a retry that repeats the same fetch.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.switchfolder.FolderSource
import com.talsavio.analytics.switchfolder.FolderType
import com.talsavio.analytics.switchfolder.SwitchFolderEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.repository.FolderPagingSource
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderClickAction
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderItem
import com.talsavio.orchestrator.presentation.ui.main.folders.FoldersBreadcrumb
import kotlinx.coroutines.launch

internal class FolderNavigationViewModel(
    private val folderNavigationPagingRepository: FolderPagedDataSource,
    private val folderSearchPagingRepository: FolderPagingSource,
    private val folderNavigationRepository: FoldersRepository,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val analyticsManager: AnalyticsGateway,
) : ViewModel() {

    /**
     * Set by selectFolder and onFolderNavigationLoaded; navigateToSelectedFolder switches to it
     * and reloadSelectedFolder reloads it. Cleared when the trail holds only the root.
     */
    private var selectedFolderId: Long? = null
    private var selectedFolderName: String? = null
    /**
     * Each caller sets this before fetchFolder, so trackNavigation can record where the switch
     * started.
     */
    private var navigationSource: FolderSource? = null
    private val breadcrumbTrail = BreadcrumbTrail()
    /**
     * Only stored here: disableNavigation clears it and the two enable methods set it.
     */
    private var _isNavigationEnabled: Boolean = true
    val isNavigationEnabled: Boolean get() = _isNavigationEnabled

    /**
     * Both mediators merge the navigation and search sources; see observeRepositories.
     */
    private val _navigationPagingState = MediatorLiveData<ApiFailureWithValue<LoadType>>()
    private val _navigationPagingResult = MediatorLiveData<RetryableError<LoadType>>()
    private val _breadcrumbItems = SingleLiveEvent<List<FoldersBreadcrumb>>()
    private val _folderNameState = SingleLiveEvent<FolderButtonState>()
    private val _selectedFolder = SingleLiveEvent<FolderPagedItem>()
    private val _currentFolderName = SingleLiveEvent<String?>()
    private val _errorMessage = SingleLiveEvent<String?>()
    private val _loadingState = SingleLiveEvent<Boolean>()
    private val connectionHelper = ErrorViewModel()

    /**
     * Registers the mediator sources once, before any observer subscribes.
     */
    init {
        observeRepositories()
    }

    val searchPagingData: LiveData<ValueHolder<LoadType>>
        get() = folderSearchPagingRepository.getFetchStateData()

    val navigationPagingData: LiveData<ValueHolder<LoadType>>
        get() = folderNavigationPagingRepository.getFetchStateData()

    val navigationPagingState: LiveData<ApiFailureWithValue<LoadType>> get() = _navigationPagingState
    val navigationPagingResult: LiveData<RetryableError<LoadType>> get() = _navigationPagingResult

    val breadcrumbItems: LiveData<List<FoldersBreadcrumb>> get() = _breadcrumbItems
    val folderNameState: LiveData<FolderButtonState> get() = _folderNameState
    val selectedFolder: LiveData<FolderPagedItem> get() = _selectedFolder
    val currentFolderName: LiveData<String?> get() = _currentFolderName
    val errorMessage: LiveData<String?> get() = _errorMessage
    val loadingState: LiveData<Boolean> get() = _loadingState
    val connectionState: LiveData<DialogConfig> get() = connectionHelper.state
    /**
     * Each read calls createRetryAction again.
     */
    val retryAction: () -> Unit get() = connectionHelper.createRetryAction()

    fun isSupported(): Boolean =
        orchestratorSupportFeatureManager.hasExtendedCurrentUserSupport()

    /**
     * Reloads the last crumb's id; null when the trail is empty.
     */
    fun reloadCurrent() {
        reloadNavigation(breadcrumbTrail.items.lastOrNull()?.id)
    }

    fun navigateToBreadcrumb(foldersBreadCrumb: FoldersBreadcrumb) {
        reloadNavigation(foldersBreadCrumb.id)
    }

    /**
     * Collapses the trail to the root alone and publishes it, then loads the parent of the user's
     * current folder. The trail is rebuilt when onFolderNavigationLoaded is called.
     */
    fun navigateToParent() {
        breadcrumbTrail.reset()
        _breadcrumbItems.value = breadcrumbTrail.items
        reloadNavigation(UserManager.instance.currentFolder?.parentId?.toLong())
    }

    /**
     * SWITCH fetches the folder and switches to it, FETCH_SUB_FOLDERS drills into it, and NONE is
     * ignored.
     */
    fun onFolderItemClicked(folderItem: FolderItem) {
        when (folderItem.folderClickAction) {
            FolderClickAction.SWITCH -> {
                navigationSource = FolderSource.NAVIGATION
                with(folderItem.folderPagedItem) { fetchFolder(id?.toLong(), displayName) }
            }
            FolderClickAction.FETCH_SUB_FOLDERS -> selectFolder(folderItem)
            else -> return
        }
    }

    fun search(query: String?) {
        // The query is made URL-safe first; a null query is passed on as orEmpty's result.
        folderSearchPagingRepository.filterFolders(query?.toSafeUrlParam().orEmpty())
    }

    fun searchFolders(query: String?) {
        search(query)
    }

    fun onSearchResultClicked(folderPagedItem: FolderPagedItem) {
        navigationSource = FolderSource.SEARCH
        fetchFolder(folderPagedItem.id?.toLong(), folderPagedItem.displayName)
    }

    fun disableNavigation() {
        _isNavigationEnabled = false
    }

    /**
     * Both enable paths set the flag and then call loadMore on their own paging source.
     */
    fun enableNavigationAndRefresh() {
        _isNavigationEnabled = true
        folderNavigationPagingRepository.loadMore()
    }

    fun enableSearchAndRefresh() {
        _isNavigationEnabled = true
        folderSearchPagingRepository.loadMore()
    }

    fun reloadSelectedFolder() {
        reloadNavigation(selectedFolderId)
    }

    fun navigateToSelectedFolder() {
        navigationSource = FolderSource.NAVIGATION
        fetchFolder(selectedFolderId, selectedFolderName)
    }

    private fun observeRepositories() {
        // The navigation and search sources feed the same mediator, so observers see whichever
        // source emitted last.
        _navigationPagingResult.addSource(folderNavigationPagingRepository.getError()) { _navigationPagingResult.value = it }
        _navigationPagingResult.addSource(folderSearchPagingRepository.getError()) { _navigationPagingResult.value = it }
        _navigationPagingState.addSource(folderNavigationPagingRepository.getApiFailure()) { _navigationPagingState.value = it }
        _navigationPagingState.addSource(folderSearchPagingRepository.getApiFailure()) { _navigationPagingState.value = it }
    }

    /**
     * A RESOURCE_NOT_FOUND failure is dismissed and reported as message, which is the folder name
     * when called from fetchFolder. Any other result, success included, goes to dispatchResponse
     * together with onRetry.
     */
    private fun handleResult(result: ApiResult<*>, message: String?, onRetry: () -> Unit) {
        if (result is ApiResult.Failure && result.apiFailureResponse.failureType == ApiCallback.FailureType.RESOURCE_NOT_FOUND) {
            connectionHelper.dismissResponse(result)
            _errorMessage.value = message
        } else {
            connectionHelper.dispatchResponse(result, onRetry = onRetry)
        }
    }

    /**
     * A success that carries no FolderPagedItem is reported the same way as not-found, with the
     * folder name as the message.
     */
    private fun handleItemResult(item: FolderPagedItem?, message: String?) {
        if (item == null) {
            _errorMessage.value = message
        } else {
            trackNavigation(item)
            _selectedFolder.value = item
        }
    }

    private fun fetchFolder(folderId: Long?, displayName: String?) {
        // Loading is set true before the suspend call and false after it returns, on success or
        // failure. The retry lambda re-runs this fetch with the same id and name.
        viewModelScope.launch {
            _loadingState.value = true
            val result = folderNavigationRepository.fetchFolder(folderId, displayName)
            _loadingState.value = false
            handleResult(result, displayName) { fetchFolder(folderId, displayName) }
            // Item handling runs only on success, because failures were already routed by
            // handleResult.
            if (result.isSuccess()) {
                @Suppress("UNCHECKED_CAST")
                handleItemResult((result as ApiResult.Success<*>).dataOrNull<FolderPagedItem>(), displayName)
            }
        }
    }

    /**
     * Order matters: the id must be set before refresh so that the reload uses it.
     */
    private fun reloadNavigation(id: Long?) {
        folderNavigationPagingRepository.setCurrentFolderId(id)
        folderNavigationPagingRepository.refresh()
    }

    /**
     * Drills in without switching: it reloads the listing for this folder's id and remembers the
     * folder so navigateToSelectedFolder can switch to it later.
     */
    private fun selectFolder(folderItem: FolderItem) {
        with(folderItem.folderPagedItem) {
            reloadNavigation(id?.toLong())
            selectedFolderId = id?.toLong()
            selectedFolderName = displayName
        }
    }

    /**
     * A null response leaves the trail with only the root, and clearSelectionIfRoot then drops the
     * selection.
     */
    fun onFolderNavigationLoaded(folderNavigationResponse: FolderNavigationResponse?) {
        breadcrumbTrail.reset(
            folderNavigationResponse?.displayName,
            folderNavigationResponse?.id,
            folderNavigationResponse?.ancestors,
        )
        _breadcrumbItems.value = breadcrumbTrail.items
        selectedFolderId = folderNavigationResponse?.id
        selectedFolderName = folderNavigationResponse?.displayName
        updateFolderButtonState(folderNavigationResponse)
        clearSelectionIfRoot()
        updateCurrentFolderName()
    }

    private fun trackNavigation(item: FolderPagedItem) {
        // No event is sent without a source or when the type is unknown; the personal workspace
        // check takes precedence over provision type.
        navigationSource?.let { source ->
            val folderType = when {
                item.isPersonalWorkspace -> FolderType.PERSONAL_WORKSPACE
                item.provisionType == ProvisionType.MANUAL.value -> FolderType.CLASSIC
                item.provisionType == ProvisionType.AUTOMATIC.value -> FolderType.MODERN
                else -> null
            }
            folderType?.let { analyticsManager.track(SwitchFolderEvent(source, it)) }
        }
    }

    private fun updateFolderButtonState(response: FolderNavigationResponse?) {
        // Enabled only for a selectable folder that is not already the user's current one: current
        // id 7 and response id 7 give disabled. A null response gives disabled with no name.
        val isEnabled = response?.isSelectable == true &&
                UserManager.instance.currentFolder?.id?.toLong() != response.id
        _folderNameState.value = FolderButtonState(
            folderName = response?.displayName,
            isEnabled = isEnabled
        )
    }

    private fun updateCurrentFolderName() {
        val name = breadcrumbTrail.lastFolderName
        // Posts only when the name changes, so a repeated load of the same folder does not emit it
        // again.
        if (_currentFolderName.value != name) {
            _currentFolderName.value = name
        }
    }

    private fun clearSelectionIfRoot() {
        // Size 1 means only the root entry remains, so there is no folder to select.
        if (breadcrumbTrail.items.size == 1) {
            selectedFolderId = null
            selectedFolderName = null
        }
    }
}
