// Stand-in for Play services' Smart Lock CredentialsClient. Play services cannot run here, so no
// credential is ever saved or found: every call completes failed with an ApiException.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    /** Play services' status code for an API that is not available on this device. */
    private static final int API_NOT_CONNECTED = 17;

    CredentialsClient() {}

    public Task<Void> save(Credential credential) {
        return Tasks.forException(new ApiException(API_NOT_CONNECTED, "Smart Lock is not available"));
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        return Tasks.forException(new ApiException(API_NOT_CONNECTED, "Smart Lock is not available"));
    }

    public Task<Void> disableAutoSignIn() {
        return Tasks.forResult(null);
    }
}
