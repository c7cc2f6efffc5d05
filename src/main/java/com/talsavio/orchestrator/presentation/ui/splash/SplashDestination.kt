/*
 * Lists the screens and actions the splash screen can navigate to; it stays open only for
 * SSO_BIOMETRIC_CHECK and FORCE_UPDATE.
 */
package com.talsavio.orchestrator.presentation.ui.splash

/**
 * Splash screen's navigation events
 */
enum class SplashDestination {
    TUTORIAL,
    URL_VALIDATION,
    LOGIN_SELECTION,
    LOGIN_CRPA_FETCH_SERVICES,
    ON_PREMISE_LOGIN,
    SSO_BIOMETRIC_CHECK,
    DASHBOARD,
    FORCE_UPDATE
}
