/*
 * Closed set of screen events: five parameterless singleton actions and one PlatformSelected event
 * carrying the chosen PlatformHost.
 */
package com.talsavio.orchestrator.presentation.ui.login.urlvalidation

import com.talsavio.analytics.environment.PlatformHost

sealed class UrlValidationEvent {
    object Submit : UrlValidationEvent()
    object Cancel : UrlValidationEvent()
    object Close : UrlValidationEvent()
    object Retry : UrlValidationEvent()
    object Back : UrlValidationEvent()
    class PlatformSelected(val platformType: PlatformHost) : UrlValidationEvent()
}
