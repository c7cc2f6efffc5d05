/*
 * Closed set of states a schedule can be in; every state is a singleton object except RepeatState.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

sealed class ScheduleState {
    object IdleState : ScheduleState()
    /**
     * RepeatState is a plain class, not a data class, so two instances holding the same value are
     * not equal.
     */
    class RepeatState(val value: Int = -1) : ScheduleState()
    object PausedState : ScheduleState()
    object CancelledState : ScheduleState()
    object StoppedState : ScheduleState()
    object CompletedState : ScheduleState()
    object FailedState : ScheduleState()
    object SkippedState : ScheduleState()
    object PendingState : ScheduleState()
}
