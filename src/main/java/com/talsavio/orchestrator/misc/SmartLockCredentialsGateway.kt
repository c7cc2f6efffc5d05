/*
 * Implements the credentials gateway on the Play services Credentials API. It saves and requests
 * username and password credentials asynchronously and turns each task result into calls on the
 * caller's callback. The client and the app name are read once from the activity at construction.
 * Save results go to a LocationSettingsCallback, retrieval results to CredentialCallbacks, and a
 * resolvable failure is handed back so the caller can start the resolution.
 */
package com.talsavio.orchestrator.misc

import android.net.Uri
import androidx.core.app.ComponentActivity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.talsavio.orchestrator.R
import com.talsavio.core.Logger2

class SmartLockCredentialsGateway(activity: ComponentActivity) : CredentialsGateway {

    private val credentialsClient: CredentialsClient = Credentials.getClient(activity)

    private val appName: String = activity.resources.getString(R.string.app_name)

    override fun saveCredentials(username: String, password: String, callback: LocationSettingsCallback) {
        // The username becomes the credential id, and the app name its display name.
        Credential.Builder(username).let {
            it.setProfilePictureUri(Uri.parse("https://assets.example/images/app-icon-400x400.jpg"))
            it.setName(appName)
            it.setPassword(password)

            // Completion arrives later through the task listener; callers learn the outcome only
            // through the callback.
            credentialsClient.save(it.build()).addOnCompleteListener {
                handleSaveCredentialsResult(callback, it)
            }
        }
    }

    override fun disableAutoSignIn() {
        credentialsClient.disableAutoSignIn()
    }

    override fun requestStoredCredentials(callback: CredentialCallbacks) {
        CredentialRequest.Builder().let {
            with(it) {
                setPasswordLoginSupported(true)
            }
            credentialsClient.request(it.build()).addOnCompleteListener {
                handleStoredCredentialsResult(callback, it)
            }
        }
    }

    private fun handleSaveCredentialsResult(listener: LocationSettingsCallback, task: Task<Void>) {
        if (task.isSuccessful) {
            listener.onSettingsSatisfied()
        } else {
            val e = task.exception
            // Every failure that carries an exception is reported through wtf before a callback is
            // chosen.
            e?.let { Logger2.instance.wtf(javaClass.simpleName, e) }
            if (e is ResolvableApiException) {
                listener.onResolutionRequired(e)
            } else {
                // A failed task without an exception passes a null message.
                listener.onFailure(e?.localizedMessage)
            }
        }
    }

    private fun handleStoredCredentialsResult(listener: CredentialCallbacks, task: Task<CredentialRequestResponse>) {
        if (task.isSuccessful) {
            val credentialRequestResponse = task.result
            val credential = credentialRequestResponse?.credential

            // A successful task without a credential counts the same as none stored.
            if (credential == null) {
                listener.onCredentialsUnavailable()
            } else {
                listener.onCredentialRetrieved(credential)
            }
        } else {
            val e = task.exception
            // ResolvableApiException extends ApiException, so it must be tested first; a failure
            // without an exception also counts as unavailable, and other exception types reach no
            // callback.
            if (e is ResolvableApiException) {
                listener.onResolutionRequired(e)
            } else if (e is ApiException || e == null) {
                listener.onCredentialsUnavailable()
            }
        }
    }
}
