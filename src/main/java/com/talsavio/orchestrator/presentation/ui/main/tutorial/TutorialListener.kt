package com.talsavio.orchestrator.presentation.ui.main.tutorial

/**
 * Flow callback contract used by tutorial dialogs to notify host screens.
 */
interface TutorialListener {
    fun onCompleted(result: TutorialResult)

    /**
     * Also called after onCompleted, because every dismissal reports it.
     */
    fun onCancelled()
}
