/*
 * Turns a state name string back into UrlValidationState, and Java callers see it as
 * UrlValidationStateKt. Only nine names are recognized. Any other name falls back to NONE rather
 * than throwing.
 */
@file:JvmName("UrlValidationStateKt")

package com.talsavio.orchestrator.data.model

    fun convertUrlValidationStringToValue(validationStateString: String): UrlValidationState {
        val value: UrlValidationState
        when (validationStateString) {
            "CONNECTION_ERROR" -> {
                value = UrlValidationState.CONNECTION_ERROR
            }
            "CONNECTION_TIMEOUT" -> {
                value = UrlValidationState.CONNECTION_TIMEOUT
            }
            "BAD_SSL" -> {
                value = UrlValidationState.BAD_SSL
            }
            "NO_INTERNET" -> {
                value = UrlValidationState.NO_INTERNET
            }
            "VERSION_INVALID" -> {
                value = UrlValidationState.VERSION_INVALID
            }
            "UNKNOWN_HOST" -> {
                value = UrlValidationState.UNKNOWN_HOST
            }
            "VERSION_NOT_DETERMINED" -> {
                value = UrlValidationState.VERSION_NOT_DETERMINED
            }
            "MAINTENANCE_MODE" -> {
                value = UrlValidationState.MAINTENANCE_MODE
            }
            "BAD_SSL_CONFIRM_TRUST" -> {
                value = UrlValidationState.BAD_SSL_CONFIRM_TRUST
            }
            else -> {
                value = UrlValidationState.NONE
            }
        }
        return value
    }
