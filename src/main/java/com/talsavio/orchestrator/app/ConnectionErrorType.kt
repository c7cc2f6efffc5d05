/*
 * Lists the kinds of connection failure the app distinguishes, each with a readable label.
 */
package com.talsavio.orchestrator.app

/**
 * description has no val, so the label is only a constructor argument and cannot be read from an
 * entry.
 */
enum class ConnectionErrorType(description: String) {

    NONE("None"),

    HTML("HTML Errors"),

    SSL_HANDSHAKE_ERROR("SSL Handshake"),

    SSL_HANDSHAKE_RECOVERABLE_ERROR("SSL Handshake (Recoverable)"),

    TIMEOUT("Timeout"),

    WRONG_HOST("Wrong Host"),

    CONNECTION("Connection Exception"),

    ACCESS_DENIED("Access Denied"),

    ORCH_VERSION("Orch Version Too Low"),

    MAINTENANCE_MODE("Maintenance Mode");

    companion object {

        /**
         * Returns the first declared entry, NONE. Moving another entry above it changes the
         * default.
         */
        val default: ConnectionErrorType
            get() = values()[0]
    }
}
