/*
 * Holds the state of the asset detail screen: the rows to show, a loading flag, error dialogs, a
 * permission flag and a one-shot refresh event. updateAssetValue renders rows at once from the
 * value it is given. When the feature flags allow, it then fetches the asset again through
 * AssetRepository and rebuilds the rows from the response. The feature manager's flags are passed
 * to createDetailItems by position, so their order decides which rows each flag controls.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.AssetRepository
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import kotlinx.coroutines.launch

class AssetDetailViewModel(private val assetRepository: AssetRepository,
                           private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager) : UserAwareViewModel() {

    private val errorViewModel = ErrorViewModel()
    private val loadingLive = MutableLiveData<Boolean>()
    private val detailItemsLive = MediatorLiveData<List<DetailItem<AssetDetailField>>>()
    private val userRefreshed = SingleLiveEvent<Unit>()

    /**
     * Starts from the Assets.View permission and changes only through onPermissionsChanged.
     */
    private val permissionLive: MutableLiveData<Boolean> = createPermissionLiveData("Assets.View")

    val detailItems: LiveData<List<DetailItem<AssetDetailField>>>
        get() = detailItemsLive

    val userRefreshedEvent: LiveData<Unit>
        get() = userRefreshed

    /**
     * Each read builds a new retry action from the error view model.
     */
    val retryAction: () -> Unit
        get() = errorViewModel.createRetryAction()

    val errorState: LiveData<DialogConfig>
        get() = errorViewModel.state

    val isLoading: LiveData<Boolean>
        get() = loadingLive

    val permissionGranted: LiveData<Boolean>
        get() = permissionLive

    override fun onUserRefreshed() {
        userRefreshed.value = Unit
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Assets.View", permissionLive)
    }

    fun updateAssetValue(assetValue: AssetValue) {
        updateDetailItems(assetValue)

        // && binds tighter than ||. A fetch happens when the credential store is on and the asset
        // has a valid store id, or whenever value fetch is on, whatever the asset type.
        if (orchestratorSupportFeatureManager.isCredentialStoreEnabled() && assetValue.validCredentialStoreId != null ||
            orchestratorSupportFeatureManager.isValueFetchEnabled()) {
            fetchAssetValue(assetValue)
        }
    }

    private fun updateDetailItems(assetValue: AssetValue) {
        // By position, the per-user-machine flag becomes showRobots and the value-fetch flag
        // becomes showEditRobotsButton.
        detailItemsLive.value = with(orchestratorSupportFeatureManager) {
            createDetailItems(
                isDescriptionEnabled,
                isCredentialStoreEnabled(),
                isUserValuesEnabled(),
                isAssetValuePerUserMachineEnabled(),
                isValueFetchEnabled(),
                assetValue)
        }
    }

    private fun fetchAssetValue(value: AssetValue) {
        viewModelScope.launch {
            // Loading is set to false as soon as the call returns, whether or not it succeeded.
            loadingLive.value = true
            val result = assetRepository.fetchAsset(value.id)
            loadingLive.value = false

            // The retry lambda relaunches the same fetch with the original value. A success
            // without AssetValue data leaves the rows from updateAssetValue in place.
            errorViewModel.dispatchResponse(result) { fetchAssetValue(value) }

            if (result.isSuccess()) {
                (result as ApiResult.Success<*>).dataOrNull<AssetValue>()?.run(::updateDetailItems)
            }
        }
    }
}
