/*
 * Loads the list of MDM-provided and user-saved on-premise URLs and keeps it current. It exposes
 * that list, the add or remove actions and the user's selection as LiveData. The list is rebuilt
 * on creation, on every action emitted by the repository's saved-URL stream, and whenever the MDM
 * feature flag changes. The Rx subscription and the flag listener are both released in onCleared,
 * so neither outlives the view model.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.featureflags.FeatureFlagListener
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list.ListItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class OnPremiseSavedUrlsViewModel(
    private val onPremiseUrlsRepository: SavedUrlRepository,
    private val featureFlagClient: FeatureFlagClient,
    private val debugUIMenuSelectionStorage: SettingsStore
) : ViewModel(), FeatureFlagListener{

    /**
     * Holds the repository subscription so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    private val urlItemsLiveData = MutableLiveData<List<ListItem>>()
    val urlItems: LiveData<List<ListItem>>
        get() = urlItemsLiveData

    private val actionLiveData = SingleLiveEvent<OnPremiseUrlAction>()
    val actions: LiveData<OnPremiseUrlAction>
        get() = actionLiveData

    private val selectedUrlEvent = SingleLiveEvent<String>()
    val selectedUrlLiveData: LiveData<String>
        get() = selectedUrlEvent

    init {
        // Registered under the same key that onFlagChanged checks and that onCleared removes.
        featureFlagClient.addListener("mdm-url-loading-enabled", this)
        subscribeToActions()
        // The initial load. Later loads come only from repository actions or flag changes.
        refreshUrlItems()
    }

    private fun subscribeToActions() {
        val observer = object : ErrorIgnoringObserver<OnPremiseUrlAction>() {
            override fun onNext(onPremiseUrlAction: OnPremiseUrlAction) {
                // The refresh is launched before the action is published, so the list update and
                // the toast both follow from the same emission.
                refreshUrlItems()
                actionLiveData.value = onPremiseUrlAction
            }
        }
        onPremiseUrlsRepository.observeSavedUrls().subscribe(observer)
        // The observer itself can be added to the composite because it is also a Disposable;
        // disposing it ends the subscription.
        disposables.add(observer)
    }

    // A selection made in the debug menu takes precedence over the remote feature flag.
    private fun isMdmUrlLoadingEnabled(): Boolean {
        // If the debug option is not available, the remote flag decides, and false is passed as
        // its default.
        return if (debugUIMenuSelectionStorage.isBetaAvailable ) debugUIMenuSelectionStorage.isShowTips

        else featureFlagClient.getBoolean("mdm-url-loading-enabled", false)
    }

    private fun refreshUrlItems() {
        viewModelScope.launch {
            // With MDM loading off, getUrls is not called and the MDM list is empty, so the
            // builder adds no MDM header.
            val mdmItems = if(!isMdmUrlLoadingEnabled()) emptyList() else onPremiseUrlsRepository.getUrls().map { ListItem.MdmUrlItem(it) }
            val profileItems = onPremiseUrlsRepository.getProfiles().map { ListItem.UrlItem(it) }
            // viewModelScope runs on the main dispatcher, so the value can be set directly here.
            urlItemsLiveData.value = OnPremiseUrlListBuilder.build(mdmItems, profileItems)
        }
    }

    override fun onFlagChanged(flagKey: String) {
        // Any other flag key is ignored.
        if(flagKey == "mdm-url-loading-enabled") {
            refreshUrlItems()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        featureFlagClient.removeListener("mdm-url-loading-enabled", this)
    }

    fun deleteUrl(url: String) {
        // Nothing is refreshed here. The list updates only if the repository's stream then emits
        // an action.
        onPremiseUrlsRepository.removeUrl(url)
    }

    fun selectUrl(url: String) {
        // The activity reads this value, returns the URL as its result and finishes.
        selectedUrlEvent.value = url
    }

}
