package com.talsavio.orchestrator.misc.internet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.network.callback.ApiResponse
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.authErrorMessageResId
import com.talsavio.orchestrator.misc.authErrorTitleResId
import com.talsavio.orchestrator.misc.cloudAuthMessageResId
import com.talsavio.orchestrator.misc.defaultMessageResId
import com.talsavio.orchestrator.misc.defaultTitleResId
import com.talsavio.orchestrator.misc.logoutDialogMessageResId
import com.talsavio.orchestrator.misc.logoutDialogPositiveResId
import com.talsavio.orchestrator.misc.logoutDialogTitleResId
import com.talsavio.orchestrator.misc.maintenanceErrorMessageResId
import com.talsavio.orchestrator.misc.maintenanceErrorTitleResId
import com.talsavio.orchestrator.misc.maintenanceRetryMessageResId
import com.talsavio.orchestrator.misc.maintenanceRetryTitleResId
import com.talsavio.orchestrator.misc.networkErrorMessageResId
import com.talsavio.orchestrator.misc.onPremiseAuthMessageResId
import com.talsavio.orchestrator.misc.retryButtonResId
import com.talsavio.orchestrator.misc.retryErrorMessageResId
import com.talsavio.orchestrator.misc.retryErrorTitleResId
import com.talsavio.orchestrator.misc.retryingMessageResId
import com.talsavio.orchestrator.misc.serverErrorMessageResId
import com.talsavio.orchestrator.misc.serverErrorTitleResId
import com.talsavio.orchestrator.misc.sessionErrorMessageResId
import com.talsavio.orchestrator.misc.sessionErrorTitleResId
import com.talsavio.orchestrator.misc.trustDialogMessageResId
import com.talsavio.orchestrator.misc.trustDialogPositiveResId
import com.talsavio.orchestrator.misc.trustDialogTitleResId
import com.talsavio.orchestrator.misc.trustedTitleResId
import com.talsavio.orchestrator.misc.untrustedTitleResId
import com.talsavio.orchestrator.api.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.api.network.result.isAccessDeniedFailure
import com.talsavio.orchestrator.api.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Centralizes error handling and dialog state for service calls.
 */
class ErrorViewModel(
    private val retryAllowed: Boolean = false,
    messageResId: Int = defaultMessageResId(),
) : KoinComponent {
    /**
     * Holds at most one pending retry per API type; registering the same type again replaces the
     * earlier retry.
     */
    private val errorMap = HashMap<ApiType, () -> Unit>()
    private val stateLive = MutableLiveData<DialogConfig>()

    /** Emits the API type of access-denied failures when the caller asked for them. */
    val errorEvents: LiveData<ApiType>
        get() = errorEventLive

    /**
     * The Koin dependencies are resolved lazily, on first use.
     */
    private val settings: LoginTypeSource by inject()

    private val preferences: SessionStore by inject()

    private val trustSettings: OrchestratorTrustManager by inject()

    private val dataStore: WebsocketManager by inject()

    private val errorEventLive = SingleLiveEvent<ApiType>()


    val state: LiveData<DialogConfig>
        get() = stateLive


    /**
     * Replaces whatever dialog is current with a plain title and message.
     */
    fun showStatus(
        titleResId: Int,
        messageResId: Int,
    ) {
        stateLive.value = DialogConfig.MessageConfig(titleResId, messageResId)
    }

    /**
     * Success and Failure both end tracking for the response's API type. ErrorResult keeps onRetry
     * registered until a later response or dismissResponse removes it.
     */
    fun dispatchResponse(
        response: ApiResult<*>,
        emitAccessDenied: Boolean = false,
        onRetry: () -> Unit,
    ) {
        when (response) {
            is ApiResult.Success -> clearErrorForResponse(response)
            is ApiResult.Failure -> registerCancellableError(response, emitAccessDenied)
            is ApiResult.ErrorResult -> registerRetryableError(response, onRetry)
        }
    }

    private fun registerRetryableError(
        failure: ApiResult.ErrorResult<*>,
        onRetry: () -> Unit,
    ) {
        Logger2.verbose(
            ErrorViewModel::class.java.simpleName + hashCode(),
            "Added :" + failure.apiType
        )
        // The retry is stored before any dialog is posted, so a retry button on the resulting
        // dialog already sees it.
        errorMap[failure.apiType] = onRetry
        val errorType = failure.error.errorType
        // Each assignment reaches active observers in turn. The dialog passes through Hidden
        // (unless in maintenance) and Loading before the new error state is posted.
        postLoadingUnlessMaintenance(errorType)
        stateLive.value = DialogConfig.Loading
        stateLive.value =
            when (errorType) {
                ApiCallback.ErrorType.RETRY_ERROR -> {
                    buildErrorState(retryErrorTitleResId(), retryErrorMessageResId(), retryAllowed)
                }

                ApiCallback.ErrorType.SERVER_ERROR -> {
                    buildErrorState(
                        serverErrorTitleResId(),
                        serverErrorMessageResId(),
                        retryAllowed
                    )
                }

                ApiCallback.ErrorType.UNTRUSTED_CERTIFICATE_ERROR -> {
                    buildTrustDialogState()
                }

                ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR -> {
                    buildErrorState(
                        maintenanceErrorTitleResId(),
                        maintenanceErrorMessageResId(),
                        false,
                    )
                }

                ApiCallback.ErrorType.MAINTENANCE_MODE_RETRY_ERROR -> {
                    buildErrorState(
                        maintenanceRetryTitleResId(),
                        maintenanceRetryMessageResId(),
                        true
                    )
                }

                ApiCallback.ErrorType.AUTH_DOWNLOAD_NEW_DATA -> {
                    // Offers a retry of every pending call instead of a titled error message.
                    DialogConfig.RetryDialog {
                        executeRetries()
                    }
                }

                ApiCallback.ErrorType.AUTH_DOWNLOAD_DATA_ERROR -> {
                    // With showOnly false, the dialog gets logout-or-cancel plus retry buttons.
                    buildRetryState(false)
                }

                ApiCallback.ErrorType.AUTH_DOWNLOAD_ERROR -> {
                    buildErrorState(authErrorTitleResId(), authErrorMessageResId(), retryAllowed)
                }
            }
    }

    private fun registerCancellableError(
        failure: ApiResult.Failure<*>,
        emitAccessDenied: Boolean,
    ) {
        // A Failure cannot be retried, so its pending retry is dropped first. If none remain,
        // Hidden is posted before the failure is shown.
        removeError(failure.apiType)
        // Access-denied failures become an event only when the caller opted in. Otherwise they are
        // mapped to a dialog like any other failure.
        if (failure.isAccessDeniedFailure() && emitAccessDenied) {
            errorEventLive.value = failure.apiType
        } else {
            stateLive.value = mapErrorState(failure.apiFailureResponse)
        }
    }

    private fun clearErrorForResponse(response: ApiResult<*>) {
        removeError(response.apiType)
    }

    /**
     * The websocket is disconnected for every login type. Stored session data is cleared only for
     * None and Cloud before the login dialog.
     */
    private fun updateAuthMode() {
        dataStore.disconnect()
        stateLive.value =
            when (settings.loginType) {
                LoginType.None, LoginType.Cloud -> {
                    resetPreferences()
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.NORMAL)
                }

                LoginType.OnPremiseBasic -> {
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.ON_PREMISE_BASIC)
                }

                LoginType.OnPremiseSSO -> {
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.ON_PREMISE_SSO)
                }
            }
    }

    private fun buildTrustDialogState(): DialogConfig.ChoiceDialog {
        return if (trustSettings.isKeystoreRecreated()) {
            DialogConfig.ChoiceDialog(
                title = trustDialogTitleResId(),
                message = trustDialogMessageResId(),
                positiveText = trustDialogPositiveResId(),
                isPositiveOnly = false,
                positiveAction = {
                    trustSettings.clearRecreatedFlag()
                    trustSettings.requestTrustChoice { trusted ->
                        stateLive.value = postTrustChoice(trusted)
                        // Here retries run inside the callback, after the trust choice is known.
                        executeRetries()
                    }
                },
                negativeAction = {
                    errorMap.clear()
                    trustSettings.clearUntrustedCertificates()
                    resetAfterSuccess()
                },
            )
        } else {
            DialogConfig.ChoiceDialog(
                title = logoutDialogTitleResId(),
                message = logoutDialogMessageResId(),
                positiveText = logoutDialogPositiveResId(),
                isPositiveOnly = false,
                positiveAction = {
                    trustSettings.clearRecreatedFlag()
                    trustSettings.requestTrustChoice { trusted ->
                        stateLive.value = postTrustChoice(trusted)
                    }
                    executeRetries()
                },
                negativeAction = {
                    errorMap.clear()
                    trustSettings.clearUntrustedCertificates()
                },
            )
        }

    }

    /**
     * isPositiveOnly follows allowRetry. The negative action clears all pending retries and resets
     * the session only when the constructor's retryAllowed is set, regardless of allowRetry.
     */
    private fun buildErrorState(
        titleResId: Int,
        messageResId: Int,
        allowRetry: Boolean,
    ): DialogConfig.ChoiceDialog {
        return DialogConfig.ChoiceDialog(
            title = titleResId,
            message = messageResId,
            positiveText = retryButtonResId(),
            isPositiveOnly = allowRetry,
            positiveAction = {
                executeRetries()
            },
            negativeAction = {
                errorMap.clear()
                if (retryAllowed) {
                    resetAfterSuccess()
                }
            },
        )
    }

    /**
     * The empty check runs even when nothing was removed, so a call with no pending retries still
     * posts Loading then Hidden.
     */
    private fun removeError(apiType: ApiType) {
        if (errorMap.remove(apiType) != null) {
            Logger2.verbose(
                ErrorViewModel::class.java.simpleName + hashCode(),
                "Removed :" + apiType
            )
        }
        if (errorMap.isEmpty()) {
            stateLive.value = DialogConfig.Loading
            stateLive.value = DialogConfig.Hidden
        }
    }

    private fun resetPreferences() {
        // Tenant, user and base URL are cleared only for Cloud logins. Org unit and folder are
        // cleared for every login type.
        if (settings.loginType.isCloud()) {
            preferences.clearTenantName()
            preferences.clearTenantId()
            preferences.clearUserName()
            preferences.clearUrlBase()
        }
        preferences.clearOrgUnit()
        preferences.clearFolder()
    }

    private fun mapErrorState(
        response: ApiResponse.Failure,
    ): DialogConfig {
        return when (response.failureType) {
            ApiCallback.FailureType.INTERNAL_SERVER_ERROR -> {
                buildRetryState(true)
            }

            // Forbidden leads to the login flow for the current login type once the dialog is
            // confirmed.
            ApiCallback.FailureType.FORBIDDEN -> {
                DialogConfig.PositiveDialog {
                    updateAuthMode()
                }
            }

            ApiCallback.FailureType.BAD_REQUEST -> {
                DialogConfig.MessageConfig(
                    title = sessionErrorTitleResId(),
                    message = sessionErrorMessageResId(),
                )
            }

            ApiCallback.FailureType.NOT_FOUND -> {
                DialogConfig.MessageConfig(
                    title = defaultTitleResId(),
                    message = networkErrorMessageResId(),
                )
            }

            // Cancelled and ignored calls close the dialog without showing any message.
            ApiCallback.FailureType.CANCELLED, ApiCallback.FailureType.IGNORED -> {
                DialogConfig.Dismiss
            }

            ApiCallback.FailureType.UNAUTHORIZED_ERROR -> buildAuthErrorState()
            else -> {
                // Unlisted failure types show the raw failure message as details under a generic
                // title.
                DialogConfig.MessageConfig(
                    title = defaultTitleResId(),
                    message = defaultMessageResId(),
                    details = response.failureMessage
                )
            }
        }
    }

    /**
     * With showOnly true, the only button is OK: it opens the login flow, and retry does nothing.
     * With showOnly false, the user can abandon all retries (logout when logged in, cancel when
     * the login type is None) or retry them all.
     */
    private fun buildRetryState(showOnly: Boolean) =
        DialogConfig.ButtonsDialog(
            negativeResId = if (showOnly) {
                MaintenanceModeDialogButtons.OK_BUTTON
            } else {
                if (settings.loginType != LoginType.None) {
                    MaintenanceModeDialogButtons.LOGOUT_AND_RETRY_BUTTONS
                } else {
                    MaintenanceModeDialogButtons.CANCEL_AND_RETRY_BUTTONS
                }
            },
            onButtonClicked = if (showOnly) {
                {
                    updateAuthMode()
                }
            } else {
                {
                    errorMap.clear()
                    resetAfterSuccess()
                }
            },
            onRetryClicked = if (showOnly) {
                {
                    // No op
                }
            } else {
                {
                    executeRetries()
                }
            }
        )

    private fun buildAuthErrorState(): DialogConfig.MessageConfig {
        // Every login type other than Cloud, including None, gets the on-premise message.
        val messageResId = when (settings.loginType) {
            LoginType.Cloud -> cloudAuthMessageResId()
            else -> onPremiseAuthMessageResId()
        }
        return DialogConfig.MessageConfig(
            title = defaultTitleResId(),
            message = messageResId,
        )
    }

    /**
     * Hides the dialog unless the error is a maintenance-mode error.
     */
    private fun postLoadingUnlessMaintenance(errorType: ApiCallback.ErrorType) {
        // Maintenance errors skip Hidden, so the current dialog is not cleared before the new one.
        if (errorType != ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR) {
            stateLive.value = DialogConfig.Hidden
        }
    }

    /**
     * Retries are invoked but not removed here. Each entry stays until a response or dismissal for
     * its type removes it.
     */
    private fun executeRetries() {
        if (errorMap.isEmpty()) {
            Logger2.info(ErrorViewModel::class.java.simpleName + hashCode(),
                "No retries to execute")
        } else {
            Logger2.verbose(
                ErrorViewModel::class.java.simpleName + hashCode(),
                "Executing retries"
            )
            stateLive.value = DialogConfig.MessageResource(retryingMessageResId())
            for (retryAction in errorMap.values) {
                retryAction()
            }
        }
    }

    /**
     * Clears stored session data, drops the websocket and posts Closed.
     */
    private fun resetAfterSuccess() {
        resetPreferences()
        dataStore.disconnect()
        stateLive.value = DialogConfig.Closed
    }

    private fun postTrustChoice(trusted: Boolean): DialogConfig {
        return if (trusted) {
            DialogConfig.TitleResource(trustedTitleResId())
        } else {
            DialogConfig.TitleResource(untrustedTitleResId())
        }
    }

    /**
     * Drops a pending retry without showing anything; the dialog hides if no retries remain.
     */
    fun dismissResponse(response: ApiResult<*>) {
        removeError(response.apiType)
    }

    /**
     * The map is read when the returned lambda runs, not when it is created.
     */
    fun createRetryAction(): () -> Unit = { executeRetries() }
}
