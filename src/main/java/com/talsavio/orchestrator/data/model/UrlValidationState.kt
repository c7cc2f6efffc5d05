/*
 * Outcomes of checking a server URL, covering version and SSO results and connection, SSL and
 * maintenance failures.
 */
package com.talsavio.orchestrator.data.model

enum class UrlValidationState {
    NONE,
    VERSION_VALID,
    VERSION_VALID_WITH_SSO,
    VERSION_INVALID,
    VERSION_NOT_DETERMINED,
    CONNECTION_TIMEOUT,
    UNKNOWN_HOST,
    BAD_SSL,
    BAD_SSL_CONFIRM_TRUST,
    CONNECTION_ERROR,
    NO_INTERNET,
    MAINTENANCE_MODE,
    HOST_ACCOUNT_NOT_ALLOWED,
    SSO_COMPLETED
}
