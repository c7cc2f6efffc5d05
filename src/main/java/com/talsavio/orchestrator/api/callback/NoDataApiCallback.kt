/*
 * Adapts ApiCallback to calls with no payload. Every success path, including the final typed
 * onSuccess(Void), leads to the no-argument onSuccess. Failures other than NO_DATA_FAILURE are
 * logged and forwarded to onApiFailure.
 */
package com.talsavio.orchestrator.api.callback

import com.talsavio.core.Logger2

abstract class NoDataApiCallback(allowNoContent: Boolean) : ApiCallback<Void>(allowNoContent) {

    override fun handleSuccess(responseData: Void) {
        onSuccess()
    }

    abstract fun onSuccess()

    final override fun onSuccess(value: Void) = onSuccess()

    override fun notifyFailure(code: Int, failureType: ApiCallback.FailureType, message: String?) {
        // A missing body is reported as NO_DATA_FAILURE, but here it means completion, so it is
        // turned into onSuccess.
        if (failureType == ApiCallback.FailureType.NO_DATA_FAILURE) {
            Logger2.info("NoDataApiCallback", "Received Success Response")
            onSuccess()
        } else {
            if (message == null) {
                Logger2.info("NoDataApiCallback", "Received Failure: $failureType - $code")
            } else {
                Logger2.info("NoDataApiCallback", "Received Failure: $failureType - $code Failure Message: $message")
            }
            onApiFailure(ApiCallback.ApiFailure(code, failureType, message))
        }
    }

}
