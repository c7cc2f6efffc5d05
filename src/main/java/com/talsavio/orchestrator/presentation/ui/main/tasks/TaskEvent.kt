/*
 * Events on the tasks screen: a task picked, a task picked with a user role, a tutorial chosen, or
 * a device action count. Because the class is sealed, a when over these events can be exhaustive.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TaskTutorialType
import com.talsavio.realm.models.DeviceActionType

sealed class TaskEvent {
    class TaskSelectedEvent(val taskValue: TaskValue) : TaskEvent()
    class TaskUserSelectedEvent(val taskValue: TaskValue, val taskUserType: TaskUserType) : TaskEvent()
    class TutorialSelectedEvent(val tutorialType: TaskTutorialType) : TaskEvent()
    class DeviceActionCountEvent(val deviceActionCountType: DeviceActionType) : TaskEvent()
}
