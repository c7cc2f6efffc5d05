/*
 * Single-method interface; implementers receive the onUrlValidated call.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation

interface UrlValidationObserver { fun onUrlValidated() }
