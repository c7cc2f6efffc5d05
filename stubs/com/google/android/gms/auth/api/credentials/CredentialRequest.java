// Stand-in for Play services' CredentialRequest: which kinds of credential a request asks for.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequest {
    private final boolean passwordLoginSupported;

    private CredentialRequest(boolean passwordLoginSupported) { this.passwordLoginSupported = passwordLoginSupported; }

    public boolean isPasswordLoginSupported() { return passwordLoginSupported; }

    public static class Builder {
        private boolean passwordLoginSupported;

        public Builder setPasswordLoginSupported(boolean supported) { passwordLoginSupported = supported; return this; }
        /**
         * This builds even with password login off, while Play services throws when a request
         * names no sign-in method.
         */
        public CredentialRequest build() { return new CredentialRequest(passwordLoginSupported); }
    }
}
