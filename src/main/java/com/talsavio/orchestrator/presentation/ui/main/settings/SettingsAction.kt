/*
 * Lists the commands the settings screen can receive. Only the web link variant carries data,
 * naming which page to open.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

sealed class SettingsAction {
    object AppearanceAction : SettingsAction()
    object NotificationsAction : SettingsAction()
    object TelemetryAction : SettingsAction()
    object RateAppAction : SettingsAction()
    object ShareFeedbackAction : SettingsAction()
    data class ShowWebLink(val webLink: WebLink) : SettingsAction()
}
