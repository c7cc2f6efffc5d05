package com.talsavio.orchestrator.presentation.ui.main.addschedule.activation

/**
 * When a queue trigger starts jobs: the queue items waiting, the most jobs started at once and the
 * items one job is expected to handle. A field left empty on screen holds -1.
 */
data class TriggerConditions(
    val activationThreshold: Int = 1,
    val maxJobsForActivation: Int = 1,
    val activationTarget: Int = 1,
)
