package com.talsavio.orchestrator.presentation.ui.main.tutorial

/**
 * Completion reason for a tutorial dialog flow.
 */
enum class TutorialResult {
    COMPLETED,
    /**
     * Reported only by OK in the NOTIFICATION tasks tutorial.
     */
    COMPLETED_WITH_ACTION
}
