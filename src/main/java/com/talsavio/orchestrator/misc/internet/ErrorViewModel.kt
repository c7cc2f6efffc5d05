/*
 * Turns the outcome of each service call into dialog state and retry bookkeeping. dispatchResponse
 * routes each result: successes and dismissals drop the pending entry for that API type; transport
 * errors store a retry callback in errorMap and post a choice, retry or certificate-trust dialog;
 * server failures post a message, login or button dialog, or an access-denied event if the caller
 * asked for one. The UI observes state and errorEvents, and dialog buttons call back into
 * executeRetries or clear the map and reset the session. The dialog is hidden only once errorMap
 * is empty, so several failing calls share one dialog.
 */
package com.talsavio.orchestrator.misc.internet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.isAccessDeniedFailure
import com.talsavio.orchestrator.misc.*
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Centralizes error handling and dialog state for service calls.
 */
class ErrorViewModel(
    private val retryAllowed: Boolean = false,
    messageResId: Int = genericMessageRes(),
) : KoinComponent {
    /**
     * Pending retry callbacks, one per API type. A second error of the same type replaces the
     * earlier callback, and an entry stays until a success, failure or dismissal for that type
     * removes it, or a dialog button clears the map.
     */
    private val errorMap = HashMap<ApiType, () -> Unit>()
    private val stateLive = MutableLiveData<DialogConfig>()

    /** Emits the API type of access-denied failures when the caller asked for them. */
    val errorEvents: LiveData<ApiType>
        get() = errorEventLive

    /**
     * Injected lazily through Koin. Its loginType chooses the login dialog, which stored data is
     * cleared, the authorization message and the button set.
     */
    private val settings: LoginTypeSource by inject()

    private val preferences: SessionStore by inject()

    private val trustSettings: OrchestratorTrustManager by inject()

    /**
     * Disconnected before any login dialog is shown and on every session reset.
     */
    private val dataStore: WebsocketManager by inject()

    private val errorEventLive = SingleLiveEvent<ApiType>()


    val state: LiveData<DialogConfig>
        get() = stateLive


    fun showStatus(
        titleResId: Int,
        messageResId: Int,
    ) {
        stateLive.value = DialogConfig.MessageConfig(titleResId, messageResId)
    }

    /**
     * Entry point for each finished call. A Success drops that type's retry. A Failure is final:
     * it is not registered for retry and clears any earlier entry. An ErrorResult registers
     * onRetry so that a later retry reruns the call.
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
        // Registered before the dialog is posted, so a retry pressed on this dialog includes this
        // call.
        errorMap[failure.apiType] = onRetry
        val errorType = failure.error.apiErrorType
        // Observers see Hidden (skipped for maintenance mode), then Loading, then the new dialog,
        // because each setValue is delivered synchronously to active observers.
        postLoadingUnlessMaintenance(errorType)
        stateLive.value = DialogConfig.Loading
        stateLive.value =
            when (errorType) {
                ApiCallback.ErrorType.CONNECTION_ERROR -> {
                    // retryAllowed is fixed at construction and decides whether this dialog can be
                    // cancelled.
                    buildErrorState(connectionErrorTitleRes(), connectionErrorRes(), retryAllowed)
                }

                ApiCallback.ErrorType.TIMEOUT_ERROR -> {
                    buildErrorState(timeoutTitleRes(), timeoutErrorRes(), retryAllowed)
                }

                ApiCallback.ErrorType.UNKNOWN_HOST_ERROR -> {
                    buildErrorState(unknownHostTitleRes(), unknownHostErrorRes(), retryAllowed)
                }

                ApiCallback.ErrorType.UNKNOWN_ERROR -> {
                    buildErrorState(unknownErrorTitleRes(), unknownErrorRes(), retryAllowed)
                }

                ApiCallback.ErrorType.SSL_HANDSHAKE_ERROR -> {
                    buildErrorState(sslHandshakeTitleRes(), sslHandshakeErrorRes(), retryAllowed)
                }

                // A handshake that can be recovered by trusting the presented certificate
                // authority asks the user, instead of offering a plain retry.
                ApiCallback.ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR -> {
                    buildTrustDialogState()
                }

                // Maintenance mode is never cancelable, and it is the one case where the Hidden
                // post above is skipped.
                ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR -> {
                    buildErrorState(
                        R.string.error_title,
                        maintenanceModeErrorRes(),
                        false,
                    )
                }

                ApiCallback.ErrorType.NO_INTERNET_ERROR -> {
                    // The retry action reruns every pending call, not just the one that reported
                    // no internet.
                    DialogConfig.RetryDialog {
                        executeRetries()
                    }
                }
            }
    }

    private fun registerCancellableError(
        failure: ApiResult.Failure<*>,
        emitAccessDenied: Boolean,
    ) {
        // Any retry registered earlier for this type is dropped first. Then either the type is
        // emitted on errorEvents (only when the caller opted in and the failure is access denied)
        // or the mapped dialog is posted, never both.
        removeError(failure.apiType)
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
     * Reached from the expired-authorization dialog and the internal-server-error OK button. It
     * closes the websocket, then opens the login dialog that matches the configured login type.
     * For None and CloudRpa it first clears stored session data.
     */
    private fun updateAuthMode() {
        dataStore.disconnect()
        stateLive.value =
            when (settings.loginType) {
                LoginType.None, LoginType.CloudRpa -> {
                    resetPreferences()
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.NORMAL)
                }

                LoginType.OnPremiseBasic -> {
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.ON_PREMISE_BASIC)
                }

                LoginType.OnPremiseSso -> {
                    DialogConfig.LoginDialog(DialogConfig.LoginDialog.LoginType.ON_PREMISE_SSO)
                }
            }
    }

    /**
     * The two variants differ in text and in what declining does. After a keystore recreation,
     * declining also resets preferences, disconnects and closes the dialog. Otherwise, declining
     * only forgets the pending retries and the untrusted certificates.
     */
    private fun buildTrustDialogState(): DialogConfig.ChoiceDialog {
        return if (trustSettings.isKeystoreRecreated()) {
            DialogConfig.ChoiceDialog(
                titleResId = sslHandshakeRecoverableTitleRes(),
                messageResId = sslHandshakeRecoverableErrorRes(),
                positiveButtonResId = R.string.sslConfirmTrust_continue,
                cancelable = false,
                onPositiveButtonClicked = {
                    trustSettings.clearRecreatedFlag()
                    trustSettings.acceptPendingUntrustedAuthorityCertificates { trusted ->
                        stateLive.value = postTrustChoice(trusted)
                        // This runs inside the asynchronous trust callback, after the outcome
                        // title is posted, and it runs whether or not the certificate was
                        // accepted.
                        executeRetries()
                    }
                },
                onNegativeButtonClicked = {
                    errorMap.clear()
                    trustSettings.clearUntrustedCertificates()
                    resetAfterSuccess()
                },
            )
        } else {
            DialogConfig.ChoiceDialog(
                titleResId = R.string.sslConfirmTrust_title,
                messageResId = R.string.sslConfirmTrust_message,
                positiveButtonResId = R.string.sslConfirmTrust_continue,
                cancelable = false,
                onPositiveButtonClicked = {
                    trustSettings.clearRecreatedFlag()
                    trustSettings.acceptPendingUntrustedAuthorityCertificates { trusted ->
                        stateLive.value = postTrustChoice(trusted)
                        executeRetries()
                    }
                },
                onNegativeButtonClicked = {
                    errorMap.clear()
                    trustSettings.clearUntrustedCertificates()
                },
            )
        }

    }

    /**
     * This is the generic transport-error dialog. Its positive button reruns every pending call.
     * Its negative button forgets all of them and, for a view model built with retryAllowed, also
     * resets the session and closes.
     */
    private fun buildErrorState(
        titleResId: Int,
        messageResId: Int,
        allowRetry: Boolean,
    ): DialogConfig.ChoiceDialog {
        return DialogConfig.ChoiceDialog(
            titleResId = titleResId,
            messageResId = messageResId,
            positiveButtonResId = R.string.retry,
            cancelable = allowRetry,
            onPositiveButtonClicked = {
                executeRetries()
            },
            onNegativeButtonClicked = {
                errorMap.clear()
                if (retryAllowed) {
                    resetAfterSuccess()
                }
            },
        )
    }

    /**
     * Success, failure and dismissal all come through here. The hide check runs even when nothing
     * was removed, so a success with no pending errors still posts Loading then Hidden. While
     * other types are still pending, the current dialog stays.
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

    /**
     * Cloud logins also lose the tenant, user name and base URL. Org unit and folder are cleared
     * for every login type.
     */
    private fun resetPreferences() {
        if (settings.loginType.isCloud) {
            preferences.clearTenantName()
            preferences.clearTenantId()
            preferences.clearUserName()
            preferences.clearUrlBase()
        }
        preferences.clearOrgUnit()
        preferences.clearFolder()
    }

    /**
     * Maps a server-side failure to a dialog. None of these are added to errorMap, so no dialog
     * built here reruns the failed call.
     */
    private fun mapErrorState(
        response: com.talsavio.orchestrator.api.callback.ApiResult.Failure,
    ): DialogConfig {
        return when (response.failureType) {
            ApiCallback.FailureType.INTERNAL_SERVER_FAILURE -> {
                // An internal server error gets a single OK button that leads to the login dialog,
                // the same path as an expired authorization.
                buildRetryState(true)
            }

            // An expired authorization leads to the login flow for the current login type once the dialog is
            // confirmed.
            ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE -> {
                DialogConfig.PositiveDialog {
                    updateAuthMode()
                }
            }

            ApiCallback.FailureType.MALFORMED_DATA_FAILURE -> {
                DialogConfig.MessageConfig(
                    titleResId = R.string.error_title,
                    messageResId = genericMessageRes(),
                )
            }

            ApiCallback.FailureType.RESOURCE_NOT_FOUND -> {
                DialogConfig.MessageConfig(
                    titleResId = R.string.error_title,
                    messageResId = noDataErrorRes(),
                )
            }

            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> buildAuthErrorState()
            else -> {
                DialogConfig.MessageConfig(
                    titleResId = R.string.error_title,
                    messageResId = genericMessageRes(),
                    text = response.failureMessage
                )
            }
        }
    }

    /**
     * With showOnly true, the dialog has a single OK button that opens the login flow, and retry
     * does nothing. With false, it offers retry plus logout or cancel, depending on whether a
     * login type is set; that second button forgets the pending calls and resets the session.
     */
    private fun buildRetryState(showOnly: Boolean) =
        DialogConfig.ButtonsDialog(
            buttons = if (showOnly) {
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
        // CloudRpa logins get their own authorization message; every other login type gets the
        // general one.
        val messageResId = when (settings.loginType) {
            LoginType.CloudRpa -> authorizationFailedRes()
            else -> authorizationErrorRes()
        }
        return DialogConfig.MessageConfig(
            titleResId = R.string.error_title,
            messageResId = messageResId,
        )
    }

    /**
     * Hides the dialog unless the error is a maintenance-mode error.
     */
    private fun postLoadingUnlessMaintenance(errorType: ApiCallback.ErrorType) {
        if (errorType != ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR) {
            stateLive.value = DialogConfig.Hidden
        }
    }

    /**
     * Invokes every stored callback without removing it, in HashMap order, which is unspecified.
     * Entries leave only through removeError or a clear. With nothing pending, it only logs.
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
            // The retrying message replaces the current dialog before any callback runs.
            stateLive.value = DialogConfig.MessageResource(R.string.retrying_message)
            for (retryAction in errorMap.values) {
                retryAction()
            }
        }
    }

    /**
     * Ends the error session: it clears stored session data, closes the websocket and posts
     * Closed. Each caller clears errorMap before calling it.
     */
    private fun resetAfterSuccess() {
        resetPreferences()
        dataStore.disconnect()
        stateLive.value = DialogConfig.Closed
    }

    /**
     * executeRetries runs right after this and, if any call is pending, replaces this title with
     * the retrying message.
     */
    private fun postTrustChoice(trusted: Boolean): DialogConfig {
        return if (trusted) {
            DialogConfig.TitleResource(R.string.certificate_trusted)
        } else {
            DialogConfig.TitleResource(R.string.certificate_not_trusted)
        }
    }

    /**
     * Lets a caller drop a call's pending retry without reporting a result. The dialog hides once
     * no retries remain.
     */
    fun dismissResponse(response: ApiResult<*>) {
        removeError(response.apiType)
    }

    /**
     * The lambda reads errorMap only when invoked, so it retries whatever is pending at that
     * moment.
     */
    fun createRetryAction(): () -> Unit = { executeRetries() }
}
