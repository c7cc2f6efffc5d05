/*
 * Reasons URL verification can fail; each label becomes the "Error Type" property of
 * VerifyUrlErrorEvent.
 */
package com.talsavio.analytics.apierror

enum class VerifyUrlErrorType(val label: String) {
    TIMEOUT("Timeout"),
    HOSTNAME_NOT_FOUND("Hostname Not Found"),
    VERSION_NOT_DETECTED("OR Version Not Detected"),
    VERSION_TOO_LOW("OR Version too Low"),
    SSL_HANDSHAKE_EXCEPTION("SSLHandshakeException"),
    OTHER("Other")
}
