/*
 * Checks a candidate server URL in two network stages and reports the outcome through three
 * observable events. validateUrl gives the URL interceptor the candidate and requests metadata. On
 * success, the version header decides whether to stop with a non-valid state or to save the URL
 * and fetch authentication settings. The settings response is loaded into the settings provider
 * and yields either a valid or a valid-with-SSO state. Network errors post a retryable error that
 * repeats the stage that failed, and API failures post a plain failure. It also reads back a saved
 * URL, falling back to a managed restriction list, and clears it.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.core.Logger2
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.AuthRetryCallBase
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.MetadataApi
import com.talsavio.orchestrator.app.ConnectionErrorType
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.data.model.response.WebSettingsResponse
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.hasOnPremSSOMinimumVersionSupport
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore

class UrlValidationRepository(
  private val metadataService: MetadataApi,
  private val urlInterceptor: UrlInterceptor,
  private val userPreferenceStorage: SessionStore,
  private val devicePreferenceStorage: AppSettings,
  private val authenticationService: AccountApi,
  private val orchestratorSettingsManager: WebSettingsProvider,
  private val appRestrictionsManager: RestrictionRepository,
  private val analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider,
  private val featureFlagClient: FeatureFlagClient,
  private val debugUIMenuSelectionStorage: SettingsStore
) {

  enum class ValidationStep {
    VALIDATE_URL_AND_VERSION
  }

  private val validationStatusEvent = SingleLiveEvent<ValueHolder<ValidationStep>>()

  private val apiFailureEvent = SingleLiveEvent<ApiFailureWithValue<ValidationStep>>()

  private val apiErrorEvent = SingleLiveEvent<RetryableError<ValidationStep>>()

  /**
   * True only in non-production builds where the on-premise identity server bypass preference is
   * on; when true, fetchAuthSettings does not post the SSO outcome.
   */
  private val isSsoEnabled: Boolean
    get() = isNotProduction() && devicePreferenceStorage.isOnPremIdentityServerBypassEnabled()

  /**
   * Carries the candidate URL so that a retry can revalidate it and success can persist it.
   */
  private inner class UrlValidationCallback(private val url: String) : AuthRetryCallBase() {

    override fun onError(errorType: ApiCallback.ErrorType) {
      apiErrorEvent.value =
        RetryableError(errorType, ValidationStep.VALIDATE_URL_AND_VERSION) {
          validateUrl(url)
        }
    }

    override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
      apiFailureEvent.value =
        ApiFailureWithValue(apiFailureResponse, ValidationStep.VALIDATE_URL_AND_VERSION)
    }

    override fun onSuccess() {
      // The URL is persisted and settings are fetched only when the version check passes. Any
      // other state is posted as the final result, and the stored URL stays unchanged.
      val urlState = checkVersionSupport(getHeadersForScanner())
      if (urlState == UrlValidationState.VERSION_VALID) {
        persistUrl(url)
        fetchAuthSettings()
      } else {
        validationStatusEvent.value =
          UrlValidationStateHolder(urlState, ValidationStep.VALIDATE_URL_AND_VERSION)
      }
    }
  }

  /**
   * Missing headers, or a missing api-supported-versions header, give VERSION_NOT_DETERMINED. When
   * the default connection error type equals ORCH_VERSION, the result is VERSION_INVALID whatever
   * the header says.
   */
  private fun checkVersionSupport(response: okhttp3.Headers?) = when {
    response == null -> UrlValidationState.VERSION_NOT_DETERMINED
    else -> when (val apiVersionValues = response[ORCHESTRATOR_API_VERSION_HEADER]) {
      null -> UrlValidationState.VERSION_NOT_DETERMINED
      else -> if (ConnectionErrorType.default == ConnectionErrorType.ORCH_VERSION) {
        UrlValidationState.VERSION_INVALID
      } else {
        // The header is a comma-separated list. Any entry that parses to at least 6 makes it
        // valid, and entries that do not parse count as 0.0. For example, "5.0, 6.0" is valid,
        // while "5.1, x" is invalid.
        when (apiVersionValues.split(",").any { (it.trim().toDoubleOrNull() ?: 0.0) >= MIN_API_VERSION }) {
          true -> UrlValidationState.VERSION_VALID
          else -> UrlValidationState.VERSION_INVALID
        }
      }
    }
  }

  /**
   * Second stage, reached only after a valid version. Its retry repeats just this request, because
   * the URL is already saved.
   */
  private fun fetchAuthSettings() {
    val webSettingsCallback = object : AuthRetryCall<WebSettingsResponse>() {
      override fun onError(errorType: ApiCallback.ErrorType) {
        Logger2.debug(javaClass.simpleName, "Error fetching Authentications Settings")
        apiErrorEvent.value =
          RetryableError(errorType, ValidationStep.VALIDATE_URL_AND_VERSION) { fetchAuthSettings() }
      }

      override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
        Logger2.error(javaClass.simpleName, "Failed to fetch Authentications Settings")
        apiFailureEvent.value =
          ApiFailureWithValue(apiFailureResponse, ValidationStep.VALIDATE_URL_AND_VERSION)
      }

      override fun onSuccess(responseData: WebSettingsResponse) {
        orchestratorSettingsManager.loadSettings(responseData)
        // VERSION_VALID_WITH_SSO needs minimum on-premise SSO support in the loaded settings and
        // the bypass to be off. Otherwise the plain valid state is posted.
        if (orchestratorSettingsManager.hasOnPremSSOMinimumVersionSupport() && !isSsoEnabled) {
          validationStatusEvent.value =
            UrlValidationStateHolder(
              UrlValidationState.VERSION_VALID_WITH_SSO,
              ValidationStep.VALIDATE_URL_AND_VERSION
            )
        } else {
          validationStatusEvent.value =
            UrlValidationStateHolder(
              UrlValidationState.VERSION_VALID,
              ValidationStep.VALIDATE_URL_AND_VERSION
            )
        }
      }
    }
    authenticationService.getAuthenticationSettings().enqueue(webSettingsCallback)
  }

  /**
   * Saves the URL as the session base and refreshes the analytics properties afterwards.
   */
  private fun persistUrl(url: String) {
    userPreferenceStorage.setUrlBase(url)
    analyticsSuperPropertiesRefresher.reportProperties()
  }

  fun clearSession() {
    userPreferenceStorage.clearUrlBase()
  }

  fun getApiErrorLiveData(): LiveData<RetryableError<ValidationStep>> = apiErrorEvent

  fun getApiFailureLiveData(): LiveData<ApiFailureWithValue<ValidationStep>> = apiFailureEvent

  suspend fun getSavedUrl(): String {
    // When beta is available, the tips setting gates the restriction fallback. Otherwise the
    // remote flag gates it, and that flag defaults to false.
    val isSettingsMenuUrlEnabled = if (debugUIMenuSelectionStorage.isBetaAvailable)
      debugUIMenuSelectionStorage.isShowTips
    else
      featureFlagClient.getBoolean("mdm-url-loading-enabled", false)
    // A non-empty stored URL wins. Otherwise, if the fallback is enabled, the instanceUrls
    // restriction is used only when it holds exactly one entry, and an empty string is returned in
    // every other case.
    return userPreferenceStorage.getUrlBase()
      .takeIf(String::isNotEmpty)
      ?: if (!isSettingsMenuUrlEnabled) "" else appRestrictionsManager.getRestrictionStringList(
        "instanceUrls"
      ).singleOrNull() ?: ""
  }

  suspend fun hasInstanceUrls() = appRestrictionsManager.hasRestriction("instanceUrls")

  fun getValidationStatusLiveData(): LiveData<ValueHolder<ValidationStep>> = validationStatusEvent

  /**
   * Checks if the supplied URL is valid and determines if the deployed version of Orchestrator is
   * compatible with the application.
   */
  fun validateUrl(url: String) {
    // The interceptor is given the candidate URL before the metadata request is enqueued. Saving
    // happens only after the version check passes.
    urlInterceptor.setUrl(url)
    metadataService.getMetadata().enqueue(UrlValidationCallback(url))
  }

  companion object {

    /**
     * Compared against each parsed header value as a double.
     */
    private const val MIN_API_VERSION = 6

    private const val ORCHESTRATOR_API_VERSION_HEADER = "api-supported-versions"
  }
}
