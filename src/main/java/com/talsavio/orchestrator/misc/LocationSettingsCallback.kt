/*
 * Receives the result of a location settings check: satisfied, a resolvable exception to act on,
 * or a failure with an optional message.
 */
package com.talsavio.orchestrator.misc

import com.google.android.gms.common.api.ResolvableApiException

interface LocationSettingsCallback {
    fun onSettingsSatisfied()
    fun onResolutionRequired(exception: ResolvableApiException)
    fun onFailure(defaultMessage: String?)
}
