/*
 * Models task form states: Initial before loading, Loaded holding the task, Submitted adding the
 * analytics user type, a completion flag and an optional analytics map, and DeviceActionCounted
 * carrying an action type.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.realm.models.DeviceActionType

sealed class FormState {
    class Loaded(val taskValue: TaskValue) : FormState()
    object Initial : FormState()
    class Submitted(
        val taskValue: TaskValue,
        val taskAnalyticsUserType: TaskAnalyticsUserType,
        val completed: Boolean,
        val analyticsData: HashMap<String, Any>?
    ) : FormState()
    class DeviceActionCounted(val deviceActionCountType: DeviceActionType) : FormState()
}
