/*
 * Single-method interface; implementers receive the onDismiss call.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation

interface UrlValidationCallback {
    fun onDismiss()
}
