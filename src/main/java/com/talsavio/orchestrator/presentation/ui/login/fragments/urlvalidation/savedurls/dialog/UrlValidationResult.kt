/*
 * Outcomes of URL validation; NONE means no error, and the URL gets saved.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.dialog

enum class UrlValidationResult {
    NONE, INVALID_URL_FORMAT, INSECURE_URL, EXISTING_URL
}
