/*
 * Callback contract for a credential lookup with three outcomes: nothing available, a retrieved
 * Credential, or a ResolvableApiException the caller must resolve.
 */
package com.talsavio.orchestrator.misc

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException

interface CredentialCallbacks {

    fun onCredentialsUnavailable()

    fun onCredentialRetrieved(credential: Credential)

    fun onResolutionRequired(exception: ResolvableApiException)

}
