/*
 * Drives the tenant step of login or tenant switching. setMode starts a chain that loads the
 * tenant list; when exactly one tenant comes back, the chain loads that tenant's service details,
 * checks that its orchestrator instance is enabled and stores it. In login mode the chain then
 * saves the instance URI and reloads the current user; in switch mode it stops there. Outcomes
 * reach the screen through the LiveData fields, and each network result is also handed to a
 * connectivity monitor with a retry that reruns the same step. Every path that ends the chain sets
 * isLoading back to false.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.orchestrator.data.model.response.ServiceInstance
import com.talsavio.orchestrator.auth.interceptors.GenericFailureResponse
import com.talsavio.orchestrator.auth.interceptors.NoContentResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.ServiceInfoSource
import com.talsavio.orchestrator.state.ServiceInfoSource as ServiceSelectionStorage
import com.talsavio.orchestrator.misc.ServiceStatus
import com.talsavio.orchestrator.misc.extensions.mergeWithServiceInstance
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.parseTenantStatus
import kotlinx.coroutines.launch

class FetchTenantsViewModel(
    private val crpaTenantRepository: ServiceInfoSource,
    private val userInfoRepository: CurrentUserRepository,
    private val cloudRpaServiceSelectionStorage: ServiceSelectionStorage
) : ViewModel() {

    /**
     * Set by setMode before any fetch. onTenantsFetched reads it to choose what follows a
     * single-tenant result.
     */
    private var mode = LoginMode.LOGIN
    /**
     * Carries the tenant-count outcome (none, one or several) or a missing orchestrator instance.
     */
    private val _errorState = SingleLiveEvent<TenantFetchResult>()
    val errorState: LiveData<TenantFetchResult> = _errorState

    /**
     * Receives fetch results through dispatchResponse and backs both retryAction and
     * connectionStatus.
     */
    private val connectivityMonitor = ErrorViewModel()

    /**
     * This is a getter, so each read asks the monitor for a new retry action instead of caching
     * one.
     */
    val retryAction: () -> Unit
        get() = connectivityMonitor.createRetryAction()

    val connectionStatus: LiveData<DialogConfig>
        get() = connectivityMonitor.state

    private val _tenantReadyEvent = SingleLiveEvent<Unit>()
    val tenantReadyEvent: LiveData<Unit> = _tenantReadyEvent

    private val _tenantSwitchedEvent = SingleLiveEvent<Unit>()
    val tenantSwitchedEvent: LiveData<Unit> = _tenantSwitchedEvent

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean> = _isLoading

    private val _statusError = SingleLiveEvent<ServiceStatus>()
    val statusError: LiveData<ServiceStatus> = _statusError

    /**
     * This is the only entry point. Calling it again restarts the whole chain with the new mode.
     */
    fun setMode(mode: LoginMode) {
        this.mode = mode
        _isLoading.value = true
        fetchServices()
    }

    private fun onTenantsFetched(result: List<ServiceInfo>?) {
        // A null body and an empty list are both treated as no tenants.
        if (result.isNullOrEmpty()) {
            _isLoading.value = false
            _errorState.value = TenantFetchResult.NO_TENANTS_FETCHED
            return
        }
        // A single tenant is picked without asking the user
        if (result.size == 1) {
            when (mode) {
                LoginMode.LOGIN -> {
                    fetchService(result.first()) {
                        // The URI is saved before the user reload. A null URI is stored as an
                        // empty string.
                        crpaTenantRepository.setServiceUrl(it.uri.orEmpty())
                        fetchCurrentUser()
                    }
                }

                LoginMode.SWITCH -> fetchService(result.first()) {
                    _isLoading.value = false
                    _errorState.value = TenantFetchResult.SINGLE_TENANT_FETCHED
                }
            }
        } else {
            // With two or more tenants, for example three, the user has to choose, so loading
            // stops here.
            _isLoading.value = false
            _errorState.value = TenantFetchResult.MULTIPLE_TENANTS_FETCHED
        }
    }

    private fun fetchCurrentUser() {
        viewModelScope.launch {
            val result = userInfoRepository.fetchCurrentUser(refreshCache = true)
            // isLoading is cleared before the branch, so every outcome below ends the loading
            // state.
            _isLoading.value = false
            // Only the Success and Failure/ErrorResult branches pass the result to the monitor.
            // The other two branches only fire their events.
            when (result) {
                is ApiResult.Success -> {
                    connectivityMonitor.dispatchResponse(result, onRetry = ::fetchCurrentUser)
                    _errorState.value = TenantFetchResult.SINGLE_TENANT_FETCHED
                }
                is GenericFailureResponse<*> -> _tenantReadyEvent.value = Unit
                is NoContentResponse<*> -> _tenantSwitchedEvent.value = Unit
                is ApiResult.Failure, is ApiResult.ErrorResult -> connectivityMonitor.dispatchResponse(
                    result,
                    onRetry = ::fetchCurrentUser
                )
            }
        }
    }

    private fun fetchService(tenant: ServiceInfo, onSuccess: (ServiceInstance) -> Unit) {
        val serviceUrl = tenant.serviceUrl
        // Without a serviceUrl there is nothing to request, so the chain ends with the same error
        // that is used when no orchestrator instance is found.
        if (serviceUrl == null) {
            _isLoading.value = false
            _errorState.value = TenantFetchResult.NO_ORCHESTRATOR_INSTANCE
            CrashReporter.recordException(IllegalStateException("FetchTenantsViewModel.fetchService serviceUrl was null"))
            return
        }
        viewModelScope.launch {
            val result = crpaTenantRepository.getService(serviceUrl)
            if (result.isSuccess()) {
                // The tenant's own fields are merged with the fetched service data before the
                // orchestrator instance is looked up.
                val cloudRpaServiceInfo =
                    tenant.mergeWithServiceInstance(
                        (result as ApiResult.Success<ServiceInfo>).dataOrNull(),
                    )
                handleFetchedService(cloudRpaServiceInfo, onSuccess)
            } else {
                _isLoading.value = false
            }
            // Runs after the handling above, on both success and failure. Retry requests the same
            // tenant again with the same onSuccess.
            connectivityMonitor.dispatchResponse(result, onRetry = { fetchService(tenant, onSuccess) })
        }
    }

    private fun fetchServices() {
        viewModelScope.launch {
            val result = crpaTenantRepository.getServices()
            if (result.isSuccess()) {
                onTenantsFetched((result as ApiResult.Success<List<ServiceInfo>>).dataOrNull())
            } else {
                _isLoading.value = false
            }
            // Retry reruns the whole list fetch, so the mode chosen earlier still applies.
            connectivityMonitor.dispatchResponse(result, onRetry = ::fetchServices)
        }
    }

    private fun handleFetchedService(
        cloudRpaServiceInfo: ServiceInfo?,
        onSuccess: (ServiceInstance) -> Unit
    ) {
        // A null merged result and a missing orchestrator instance take the same path.
        val orchestratorInstance = cloudRpaServiceInfo?.findOrchestratorServiceInstance()
        if (orchestratorInstance == null) {
            CrashReporter.recordException(IllegalStateException("FetchTenantsViewModel.handleFetchedService serviceUrl was null"))
            _isLoading.value = false
            _errorState.value = TenantFetchResult.NO_ORCHESTRATOR_INSTANCE
            return
        }

        val tenantStatus = parseTenantStatus(orchestratorInstance.status)
        // Only ENABLED lets the chain continue. Any other parsed status clears the stored
        // selection and is reported through statusError rather than errorState.
        if (tenantStatus == ServiceStatus.ENABLED) {
            // Stored before onSuccess, so the selection is in place when the login or switch step
            // runs.
            cloudRpaServiceSelectionStorage.saveServiceInfo(cloudRpaServiceInfo)
            onSuccess(orchestratorInstance)
        } else {
            _isLoading.value = false
            cloudRpaServiceSelectionStorage.clearServiceInfo()
            _statusError.value = tenantStatus
        }
    }


}
