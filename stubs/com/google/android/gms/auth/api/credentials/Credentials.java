// Stand-in for Play services' Credentials: hands out the Smart Lock client (see CredentialsClient).
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.content.Context;

public final class Credentials {
    private Credentials() {}

    public static CredentialsClient getClient(Activity activity) { return new CredentialsClient(); }

    public static CredentialsClient getClient(Context context) { return new CredentialsClient(); }
}
