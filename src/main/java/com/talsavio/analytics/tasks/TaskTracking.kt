/*
 * Extension functions on AnalyticsGateway that turn task and action interactions into analytics
 * events. Each one builds a single event from the given enums and passes it to track; several
 * first derive the event name or screen type from isAction. Expression-bodied functions return
 * whatever track returns, and block-bodied ones return Unit.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType

/**
 * The event is always named "Forward Action" and takes no isAction flag, so its keys are always
 * the action forms.
 */
fun AnalyticsGateway.trackForwardActionEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    actionResultType: ActionResult
) = track(
    ForwardActionEvent(
        tasksOriginScreenType,
        taskAnalyticsUserType,
        taskAnalyticsType,
        actionResultType
    )
)

/**
 * The caller supplies the screen type; the user type is always reported under "Action User Type".
 */
fun AnalyticsGateway.trackScreenWithTaskUserType(
    analyticsScreenType: AnalyticsScreenType,
    taskAnalyticsUserType: TaskAnalyticsUserType
) = track(
    TaskScreenUserTypeEvent(
        analyticsScreenType,
        taskAnalyticsUserType
    )
)

fun AnalyticsGateway.trackTaskAssignmentChangedEvent(
    taskScreenType: TaskScreenType,
    taskAssignmentType: TaskAssignmentType,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) {
    // The same isAction also picks the user-type and type keys inside the event, so the name and
    // the keys stay consistent.
    val taskAssignmentChangedEventName = if (isAction) "Action Assignment Changed" else "Task Assignment Changed"
    track(
        TaskAssignmentChangedEvent(
            taskAssignmentChangedEventName,
            taskScreenType,
            taskAssignmentType,
            taskAnalyticsUserType,
            taskAnalyticsType,
            isAction
        )
    )
}

fun AnalyticsGateway.trackTaskCompletedEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) {
    // For example, isAction false with ADMIN and FORM sends "Task Completed" carrying "Task User
    // Type": "Admin" and "Task Type": "Form".
    val taskCompletedEventName = if (isAction) "Action Completed" else "Task Completed"
    track(
        TaskCompletedEvent(
            taskCompletedEventName,
            tasksOriginScreenType,
            taskAnalyticsUserType,
            taskAnalyticsType,
            isAction
        )
    )
}

/**
 * The event name is always "Action Deleted"; isAction changes only the property keys.
 */
fun AnalyticsGateway.trackTaskDeletedEvent(
    taskScreenType: TaskScreenType,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) = track(
    TaskDeletedEvent(
        taskScreenType,
        taskAnalyticsUserType,
        taskAnalyticsType,
        isAction
    )
)

fun AnalyticsGateway.trackTaskFormZoomEvent(
    taskFormZoomLevel: FormZoomLevel,
    isAction: Boolean
) {
    // isAction changes only the name here; the properties hold just the zoom level.
    val taskFormZoomEventName = if (isAction) "Action Form Zoom" else "Task Form Zoom"
    track(
        TaskFormZoomEvent(
            taskFormZoomEventName,
            taskFormZoomLevel
        )
    )
}

/**
 * Sends "Action Saved"; the type comes before the user type, as in ActionSavedEvent's constructor.
 */
fun AnalyticsGateway.trackTaskSavedEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsType: TaskAnalyticsType,
    taskAnalyticsUserType: TaskAnalyticsUserType
) = track(
    ActionSavedEvent(
        tasksOriginScreenType,
        taskAnalyticsType,
        taskAnalyticsUserType
    )
)

fun AnalyticsGateway.trackTaskScreenEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    isAction: Boolean
) {
    // Actions use the ACTION_FORM screen and tasks use TASK_FORM; isAction is also passed on, so
    // the user-type key matches.
    val analyticsScreenType =
        if (isAction) AnalyticsScreenType.ACTION_FORM else AnalyticsScreenType.TASK_FORM
    track(
        TasksOriginScreenEvent(
            analyticsScreenType,
            tasksOriginScreenType,
            taskAnalyticsUserType,
            isAction
        )
    )
}

fun AnalyticsGateway.trackViewTaskClickEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) {
    // The event name is chosen here, and isAction is also passed on to ViewTaskClickEvent.
    val viewTaskClickEventName = if (isAction) "View Action" else "View Task"
    track(
        ViewTaskClickEvent(
            viewTaskClickEventName,
            tasksOriginScreenType,
            taskAnalyticsType,
            isAction
        )
    )
}
