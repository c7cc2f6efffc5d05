/*
 * Drives a tenant picker: it turns the stored services into TenantInfo items, filters them by
 * search text, tracks the selected service and exposes the state to the view as LiveData and
 * one-shot events. When login or switch is clicked, it fetches the selected service's details and
 * points the tenant repository at that service's orchestrator URL. It then fetches the current
 * user. On success the selection is saved; on failure the previously stored URL is restored and a
 * navigation or error event fires. The selection mode decides which button state is updated and
 * which analytics screen is tracked. The tenants list stays empty until setSelectionMode, a search
 * or a click fills it.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger
import com.talsavio.orchestrator.auth.interceptors.GenericFailureResponse
import com.talsavio.orchestrator.auth.interceptors.NoContentResponse
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.orchestrator.misc.ServiceStatus
import com.talsavio.orchestrator.misc.createServiceStatusItems
import com.talsavio.orchestrator.misc.extensions.mergeWithServiceInstance
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.parseTenantStatus
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.ServiceInfoSource as CrpaTenantRepository
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.orchestrator.state.ServiceInfoSource
import com.talsavio.orchestrator.state.SettingsStore
import kotlinx.coroutines.launch

class TenantSelectionViewModel(
    cloudRpaServicesStorage: ServiceInfoListSource,
    private val userInfoRepository: CurrentUserRepository,
    private val crpaTenantRepository: CrpaTenantRepository,
    private val cloudRpaServiceSelectionStorage: ServiceInfoSource,
    private val debugUIMenuSelectionStorage: SettingsStore,
    private val analyticsManager: AnalyticsGateway
) : ViewModel() {

    /**
     * The service chosen in applyServiceInfo, held until the user fetch succeeds and
     * saveSelectedService writes it to storage.
     */
    private var activeService: ServiceInfo? = null
    /**
     * Set true when the login or switch request starts. Set false when the service fetch fails,
     * when no orchestrator instance is found, or when the user fetch returns.
     */
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * Receives API results along with a retry callback; its state and retry action are exposed as
     * connectionStatus and retryAction.
     */
    private val connectionMonitor = ErrorViewModel()
    private val _loadFailedEvent = SingleLiveEvent<Unit>()
    val hasSelectionChanged: LiveData<Boolean> get() = _hasSelectionChanged
    val loadFailedEvent: LiveData<Unit> get() = _loadFailedEvent
    /**
     * A new retry action is created on every read of this property.
     */
    val retryAction get() = connectionMonitor.createRetryAction()
    val noServiceSelected: LiveData<Boolean> get() = _noServiceSelected

    private val navigateToSwitchEvent = SingleLiveEvent<Unit>()
    private val _navigateToLoginEvent = SingleLiveEvent<Unit>()

    val connectionStatus: LiveData<DialogConfig> get() = connectionMonitor.state
    val navigateToLoginEvent: LiveData<Unit> get() = _navigateToLoginEvent
    val switchEvent: LiveData<Unit> get() = navigateToSwitchEvent
    val loadingState get() = isLoading
    val errorEvent: LiveData<Unit> get() = _errorEvent
    val tenantStatus: LiveData<ServiceStatus> get() = _tenantStatus
    val tenants: LiveData<List<TenantInfo>> get() = _tenants
    val canLogin: LiveData<Boolean> get() = _canLogin

    /**
     * The cache is forced to refresh so the user is loaded from the newly set service URL. The
     * when checks its branches top to bottom, so the two specific response types are matched
     * before the general Failure and ErrorResult branch.
     */
    private fun fetchCurrentUser() {
        viewModelScope.launch {
            val userInfoResponse = userInfoRepository.fetchCurrentUser(refreshCache = true)
            isLoading.value = false

            when (userInfoResponse) {
                is ApiResult.Success -> {
                    // The result is still passed to connectionMonitor, then the pending service is
                    // saved and _loadFailedEvent fires.
                    connectionMonitor.dispatchResponse(userInfoResponse, onRetry = ::fetchCurrentUser)
                    saveSelectedService()
                    _loadFailedEvent.value = Unit
                }

                is GenericFailureResponse<*> -> {
                    // The repository is pointed back at the stored service before the view
                    // navigates away.
                    revertToPreviousService()
                    _navigateToLoginEvent.value = Unit
                }

                is NoContentResponse<*> -> {
                    revertToPreviousService()
                    navigateToSwitchEvent.value = Unit
                }

                is ApiResult.Failure,
                is ApiResult.ErrorResult -> {
                    revertToPreviousService()
                    connectionMonitor.dispatchResponse(userInfoResponse, onRetry = ::fetchCurrentUser)
                }
            }
        }
    }

    /**
     * Requires an orchestrator service instance. Without one, the spinner stops, errorEvent fires,
     * the exception is recorded and the repository URL stays unchanged.
     */
    private fun applyServiceInfo(svc: ServiceInfo?) {

        val serviceUrl = svc?.findOrchestratorServiceInstance()

        if (serviceUrl == null) {
            isLoading.value = false
            _errorEvent.value = Unit

            CrashReporter.instance.recordException(
                IllegalStateException("TenantSelectionViewModel.handleFetchServiceInfo serviceUrl was null")
            )

            return
        }
        activeService = svc
        // A null instance uri is passed on as an empty string.
        crpaTenantRepository.setServiceUrl(serviceUrl.uri.orEmpty())
        fetchCurrentUser()
    }

    /**
     * Rebuilds the list with the current searchQuery, using a case-insensitive substring match on
     * the name. Services with a null name never match a non-empty query; for example, the query
     * "Dev" matches "dev-eu".
     */
    private fun updateTenantList() {
        if (searchQuery.isEmpty())
            _tenants.value = filterServices()
        else {
            val search = { service: ServiceInfo ->
                service.name?.toLowerInvariant()?.contains(searchQuery.toLowerInvariant()) ?: false
            }
            _tenants.value = filterServices(search)
        }
    }

    /**
     * Restores the repository URL from the stored selection. If nothing is stored, or the stored
     * service has no orchestrator instance, the URL stays as applyServiceInfo set it and only an
     * error is logged.
     */
    private fun revertToPreviousService() {
        val previousService = cloudRpaServiceSelectionStorage.getServiceInfo()
        val previousServiceUrl = previousService?.findOrchestratorServiceInstance()

        if (previousServiceUrl != null) {
            crpaTenantRepository.setServiceUrl(previousServiceUrl.uri.orEmpty())
            return
        }

        Logger.instance.error(this::class.java.simpleName, "No previously selected service to revert to")
    }


    /**
     * Matches by id, so a tenant missing from allServices leaves the selection unchanged.
     */
    private fun setSelectedTenant(tenant: TenantInfo) {
        // Find the service from our list that matches the clicked tenant
        val service = allServices.find { it.id == tenant.id }

        // Update the selected service state
        if (service != null) {
            selectedService = service
        }
    }

    private fun saveSelectedService() {
        val service = activeService

        if (service != null) {
            cloudRpaServiceSelectionStorage.saveServiceInfo(service)
        } else {
            Logger.instance.error(this::class.java.simpleName, "Service to save was null")
        }
    }

    /**
     * Read once when the view model is built. originalService marks the original item and is the
     * baseline for hasSelectionChanged.
     */
    private val allServices = cloudRpaServicesStorage.getServices()
    private val originalService = cloudRpaServiceSelectionStorage.getServiceInfo()
    private var selectedService = originalService

    private val _hasSelectionChanged = MutableLiveData<Boolean>()
    private val _canLogin = MutableLiveData<Boolean>()
    private val _tenantStatus = SingleLiveEvent<ServiceStatus>()
    private val _errorEvent = SingleLiveEvent<Unit>()
    private val _tenants = MutableLiveData<List<TenantInfo>>()
    private val _noServiceSelected = SingleLiveEvent<Boolean>()

    private var searchQuery: String = ""

    /**
     * Stays LOGIN until setSelectionMode is called.
     */
    private var selectionMode = LoginMode.LOGIN

    private fun trackSelectionMode() {
        val screenType = when (selectionMode) {
            LoginMode.LOGIN -> AnalyticsScreenType.SELECT_SERVICE
            else -> AnalyticsScreenType.SWITCH_SERVICE
        }
        analyticsManager.trackScreenEvent(screenType)
    }

    /**
     * LOGIN mode updates only canLogin; every other mode updates only hasSelectionChanged. That
     * flag is true when the ids differ, so a null selection against a null original gives false.
     */
    private fun updateButtonStates() {
        when (selectionMode) {
            LoginMode.LOGIN -> _canLogin.value = selectedService != null
            else -> _hasSelectionChanged.value = selectedService?.id != originalService?.id
        }
    }

    /**
     * The fourth and fifth arguments compare ids with the selected and original service. A service
     * with a null id matches when that service is null.
     */
    private fun toTenantItem(
        service: ServiceInfo,
        originalService: ServiceInfo?,
        selectedService: ServiceInfo?
    ) = TenantInfo(
        service.name,
        service.id,
        service.serviceUrl,
        service.id == selectedService?.id,
        service.id == originalService?.id,
        parseTenantStatus(service.status)
    )

    /**
     * The default filter keeps every service. When isRememberLogin is set, status items are
     * appended after the filtered services whatever the filter.
     */
    private fun filterServices(
        filter: (ServiceInfo) -> Boolean = { true }
    ): List<TenantInfo> {

        val items = mutableListOf<TenantInfo>()

        allServices.filter(filter).forEach {
            items.add(toTenantItem(it, originalService, selectedService))
        }

        if (debugUIMenuSelectionStorage.isRememberLogin) {
            items.addAll(createServiceStatusItems())
        }

        return items
    }

    /**
     * Does nothing without a selection. A null serviceUrl fires errorEvent without starting the
     * spinner.
     */
    fun onLoginOrSwitchServiceClicked() {
        val service = selectedService ?: return
        val serviceUrl = service.serviceUrl

        if (serviceUrl == null) {
            _errorEvent.value = Unit
            CrashReporter.instance.recordException(
                IllegalStateException("TenantSelectionViewModel.onLoginOrSwitchServiceClicked serviceUrl was null")
            )
            return
        }

        viewModelScope.launch {
            isLoading.value = true

            val result = crpaTenantRepository.getService(serviceUrl)

            if (result.isSuccess()) {
                // A true isSuccess() is taken to mean an ApiResult.Success. Its data is merged
                // into the selected service before the orchestrator instance is looked up.
                applyServiceInfo(service.mergeWithServiceInstance((result as ApiResult.Success<ServiceInfo>).dataOrNull()))
            } else {
                isLoading.value = false
            }

            // Runs for every result, after applyServiceInfo has launched the user fetch. Retry
            // reruns the whole click flow.
            connectionMonitor.dispatchResponse(result, onRetry = ::onLoginOrSwitchServiceClicked)
        }
    }

    fun trackSelection() {
        trackSelectionMode()
    }

    /**
     * Only ENABLED tenants can be selected. Any other status is sent through tenantStatus and the
     * selection is left unchanged.
     */
    fun onTenantClicked(tenant: TenantInfo) {
        val status = tenant.tenantStatus

        if (status == ServiceStatus.ENABLED) {
            setSelectedTenant(tenant)
            updateTenantList()
            updateButtonStates()
        } else {
            _tenantStatus.value = status
        }
    }

    fun onSearchTextChanged(searchText: String) {

        val filterCheck = { service: ServiceInfo ->
            service.name?.toLowerInvariant()?.contains(searchQuery.toLowerInvariant())
                ?: false
        }

        searchQuery = searchText
        val filtered = filterServices(filterCheck)

        when {
            // Show all tenants when search is empty
            searchText.isEmpty() -> {
                // With an empty query, updateTenantList shows every service.
                updateTenantList()
            }

            // Show tenants whose name matches the search text
            filtered.isNotEmpty() -> {
                // When isRememberLogin adds status items, this list is never empty.
                _tenants.value = filtered
            }

            else -> {
                _tenants.value = emptyList()
            }
        }
    }

    fun updateNoServiceState() {
        // True when no service was stored at construction.
        _noServiceSelected.value = originalService == null
    }

    fun setSelectionMode(selectionMode: LoginMode) {
        this.selectionMode = selectionMode
        // canLogin is set in every mode, and the list is rebuilt without the current searchQuery.
        _canLogin.value = selectedService != null
        _tenants.value = filterServices()
    }
}
