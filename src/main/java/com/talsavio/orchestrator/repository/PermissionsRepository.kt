package com.talsavio.orchestrator.repository

import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.response.PermissionsResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.updateWebhooksIfNecessary
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Refreshes the user's permissions from the authentication API and hands them
 * to [PermissionRegistry] and to the webhook notification processor.
 */
class PermissionsRepository(
    private val authenticationService: AccountApi,
    private val webHookNotificationProcessor: WebHookNotificationProcessor
) {

    fun refreshPermissions() {
        authenticationService.getCurrentPermissions().enqueue(object : AuthRetryCall<PermissionsResponse>() {
            override fun onSuccess(responseData: PermissionsResponse) {
                // The webhook update runs in its own coroutine in the app-wide scope. The registry
                // update below runs once its role check has compared against the old permissions.
                CoroutineScopes.applicationScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    updateWebhooksIfNecessary(responseData.permissions, webHookNotificationProcessor)
                }
                PermissionRegistry.instance.updateAvailablePermissions(responseData.permissions)
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                // Errors are ignored; the current permissions stay in place.
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                val message = apiFailureResponse.failureMessage
                // Failures that carry no message are not logged.
                if (message != null) {
                    Logger2.instance.error(javaClass.simpleName, message)
                }
            }
        })
    }
}
