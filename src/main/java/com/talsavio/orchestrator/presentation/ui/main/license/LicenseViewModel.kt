/*
 * Loads license data and robot statistics from a repository, merges them with feature flags,
 * settings, offline mode and login type into a license detail list, and exposes that list plus
 * empty, permission-denied and connection-dialog state as LiveData. A load runs at construction
 * and again on user, current-user or unit refresh, fetching license data first and then stats in
 * one coroutine. Each successful fetch stores its piece and rebuilds the whole list, so the list
 * can appear with only one piece filled. Failures go to ErrorViewModel, and reportedFailures
 * suppresses some repeat reports per API type.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.repository.RobotInfoSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.data.model.RobotStatModel
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.extensions.isAuthFeatureEnabled
import com.talsavio.orchestrator.misc.extensions.isMaintenanceFeatureEnabled
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.presentation.ui.main.license.createLicenseDetailItems
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import kotlinx.coroutines.launch

internal class LicenseViewModel(
    private val licenseRepository: RobotInfoSource,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val loginTypeStorage: LoginTypeSource,
    private val debugUIMenuSelectionStorage: SettingsStore
) : UserAwareViewModel() {

    /**
     * Last license payload from a successful fetch; a failed fetch leaves it unchanged, so later
     * rebuilds reuse the older value.
     */
    private var licenseData: LicenseDataResponse? = null

    /**
     * Last stats payload from a successful fetch, kept across failures in the same way as
     * licenseData.
     */
    private var robotStats: List<RobotStatModel>? = null

    /**
     * Its only source is the permission LiveData, used to drive permissionDenied. MediatorLiveData
     * runs that observer only while the list itself has an active observer. Its own value is set
     * only by updateLicenseState.
     */
    private val licenseDetails = MediatorLiveData<List<LicenseDetailItem>>()

    /**
     * API types whose retryable error was dispatched. While a type is here, its Failure results
     * other than access denied or expired authorization are not dispatched. A success of that type
     * removes it.
     */
    private val reportedFailures = HashSet<ApiType>()

    private val licenseViewPermission = createPermissionLiveData("License.View")

    private val licensesEmpty = MutableLiveData<Boolean>()

    private val permissionDenied = MutableLiveData<Boolean>()

    private val networkManager = ErrorViewModel()

    init {
        // Null values are ignored. A false value, including the one set on an access-denied
        // failure, makes permissionDenied true.
        licenseDetails.addSource(licenseViewPermission, Observer<Boolean> {
            if (it != null) {
                permissionDenied.value = !it
            }
        })

        //initial load
        refreshLicenseAndStats()
    }


    override fun onCurrentUserRefreshed() = refreshLicenseAndStats()

    override fun onUnitChanged() = refreshLicenseAndStats()

    override fun onUserRefreshed() = refreshLicenseAndStats()

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("License.View", licenseViewPermission)
    }

    fun getLicenseDetails(): LiveData<List<LicenseDetailItem>> = licenseDetails

    fun getPermissionDenied(): LiveData<Boolean> = permissionDenied

    fun getLicensesEmpty(): LiveData<Boolean> = licensesEmpty

    fun getRetryAction(): () -> Unit = networkManager.createRetryAction()

    fun getConnectionState(): LiveData<DialogConfig> = networkManager.state

    /**
     * Retryable errors are always dispatched, and only afterwards is the type recorded, so the
     * first error of a type is shown.
     */
    private fun handleRetryableFailure(error: ApiResult.ErrorResult<*>, retry: () -> Unit) {
        networkManager.dispatchResponse(error, onRetry = retry)
        reportedFailures.add(error.apiType)
    }

    private fun handleResponseFailure(failure: ApiResult.Failure<*>, retry: () -> Unit) {
        when (failure.apiFailureResponse.failureType) {
            // Access denied writes false to the permission LiveData, which reaches
            // permissionDenied through the mediator. Nothing is dispatched to the dialog.
            FailureType.ACCESS_DENIED_FAILURE -> {
                licenseViewPermission.value = false
            }

            // Expired authorization is dispatched every time, whatever reportedFailures holds.
            FailureType.AUTHORIZATION_EXPIRED_FAILURE -> networkManager.dispatchResponse(failure, onRetry = retry)
            else -> {
                // Failures other than access-denied and expired-authorization are shown only if
                // this API type is not yet in reportedFailures, so they are not reported again
                // after an earlier retryable error of the same type.
                if (!reportedFailures.contains(failure.apiType)) {
                    networkManager.dispatchResponse(failure, onRetry = retry)
                }
            }
        }
    }

    private fun updateEmptyState() {
        // A null list counts as not empty: before the first build, licensesEmpty becomes false,
        // not true.
        licensesEmpty.value = licenseDetails.value?.isEmpty() == true
    }

    private fun refreshLicenseAndStats() {
        // The two suspend calls run in order, so stats are requested only after the license result
        // has been handled and the empty state updated.
        viewModelScope.launch {
            refreshLicense()
            refreshLicenseStats()
        }
    }

    /**
     * Rebuilds from both cached fields, either of which may be null, and reads the flags and
     * settings fresh on each call, so every rebuild reflects their current values.
     */
    fun updateLicenseState() {
        licenseDetails.setValue(
            createLicenseDetailItems(
                licenseData,
                robotStats,
                orchestratorSupportFeatureManager.isAttendedFeatureEnabled(),
                orchestratorSupportFeatureManager.isUnattendedFeatureEnabled(),
                orchestratorSettingsManager.isCustomTheme,
                orchestratorSupportFeatureManager.isStudioFeatureEnabled(),
                debugUIMenuSelectionStorage.isOfflineMode,
                loginTypeStorage.loginType,
                isMaintenanceFeatureEnabled(orchestratorSettingsManager),
                isAuthFeatureEnabled(orchestratorSettingsManager),
                orchestratorSettingsManager.redirectUri
            )
        )
    }

    private suspend fun refreshLicense() {
        // Retrying relaunches only the license fetch, not the stats fetch.
        val retry: () -> Unit = { viewModelScope.launch { refreshLicense()} }
        val result = licenseRepository.getLicenseData()
        when {
            result is ApiResult.Success<*> -> {
                networkManager.dispatchResponse(result, onRetry = retry)
                // A success clears the type, so a later failure of the same call is reported again.
                reportedFailures.remove(result.apiType)

                licenseData = result.dataOrNull<LicenseDataResponse>()
                updateLicenseState()
            }

            result is ApiResult.Failure<*> -> {
                handleResponseFailure(result, retry)
            }

            result is ApiResult.ErrorResult<*> -> {
                handleRetryableFailure(result) { viewModelScope.launch { refreshLicense() } }
            }
        }

        // Runs after every outcome, failures included, so licensesEmpty tracks the current list
        // even when the list did not change.
        updateEmptyState()
    }

    private suspend fun refreshLicenseStats() {
        // Retrying relaunches only the stats fetch; license data is left as cached.
        val retry: () -> Unit = { viewModelScope.launch { refreshLicenseStats() } }
        val result =  licenseRepository.getRobotStats()
        when {
            result is ApiResult.Success<*> -> {
                networkManager.dispatchResponse(result, onRetry = retry)
                reportedFailures.remove(result.apiType)

                // The list's element type cannot be checked at runtime, so this cast is unchecked
                // and the warning is silenced.
                @Suppress("UNCHECKED_CAST")
                robotStats = result.dataOrNull<List<RobotStatModel>>()
                updateLicenseState()
            }

            result is ApiResult.Failure<*> -> {
                handleResponseFailure(result, retry)
            }

            result is ApiResult.ErrorResult<*> -> {
                handleRetryableFailure(result) { viewModelScope.launch { refreshLicenseStats() } }
            }
        }

        // Updates the empty state again, after the stats result, for the same reason as after the
        // license fetch.
        updateEmptyState()
    }

}
