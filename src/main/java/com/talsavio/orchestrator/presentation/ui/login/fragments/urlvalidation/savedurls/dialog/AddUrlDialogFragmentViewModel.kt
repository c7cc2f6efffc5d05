/*
 * Validates a URL typed into the add-URL dialog and saves it when it passes. validateUrl runs in
 * viewModelScope, picks a flag from SettingsStore or the feature flag client, then checks format,
 * scheme and duplicates in that order. It publishes the outcome on validationResult and, for NONE,
 * saves the URL and emits urlSaved.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.misc.extensions.isInsecureUrl
import com.talsavio.orchestrator.misc.extensions.isInvalidUrl
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SettingsStore
import kotlinx.coroutines.launch

class AddUrlDialogFragmentViewModel(
    private val onPremiseUrlsRepository: SavedUrlRepository,
    private val featureFlagClient: FeatureFlagClient,
    private val debugUIMenuSelectionStorage: SettingsStore
) : ViewModel() {

    private val _validationResult = MutableLiveData<UrlValidationResult>(UrlValidationResult.NONE)
    val validationResult: LiveData<UrlValidationResult> get() = _validationResult
    private val urlSavedEvent = SingleLiveEvent<Unit>()
    val urlSaved: LiveData<Unit> get() = urlSavedEvent

    fun validateUrl(inputUrl: String) {
        viewModelScope.launch {
            // When beta is available the local isShowTips setting decides; otherwise the remote
            // flag does, defaulting to false.
            val isShowTips: Boolean = if (debugUIMenuSelectionStorage.isBetaAvailable) {
                debugUIMenuSelectionStorage.isShowTips
            } else {
                featureFlagClient.getBoolean("mdm-url-loading-enabled", false)
            }
            // The first match wins: a malformed URL reports INVALID_URL_FORMAT even if it is also
            // insecure.
            val validationResult = when {
                inputUrl.isInvalidUrl() -> UrlValidationResult.INVALID_URL_FORMAT
                inputUrl.isInsecureUrl() -> UrlValidationResult.INSECURE_URL
                // checkUrl is consulted only when the flag is on; isSaved is checked either way.
                isShowTips && onPremiseUrlsRepository.checkUrl(inputUrl) -> UrlValidationResult.EXISTING_URL
                onPremiseUrlsRepository.isSaved(inputUrl) -> UrlValidationResult.EXISTING_URL
                else -> UrlValidationResult.NONE
            }

            _validationResult.value = validationResult
            // Only NONE saves the URL and fires the one-shot urlSaved event.
            if (validationResult == UrlValidationResult.NONE) {
                onPremiseUrlsRepository.saveUrl(inputUrl)
                urlSavedEvent.value = Unit
            }
        }
    }


}
