package com.talsavio.orchestrator.presentation.ui.main.tutorial

/**
 * Controls the content variant of [QuickTabTasksTutorialDialogFragment].
 */
enum class TaskTutorialType {
    /**
     * Hides the notification text and the "do later" option.
     */
    DEFAULT,
    NOTIFICATION
}
