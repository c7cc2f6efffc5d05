/*
 * Mutable holder that gathers the values of a schedule edit into one object. Every field defaults
 * to null or an empty list, so an instance can start empty and be filled in step by step as each
 * part is loaded or chosen.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions

data class EditScheduleInfo(
    var scheduleValue: ScheduleValue? = null,
    var process: ReleaseValue? = null,
    var queue: SelectableQueueModel? = null,
    var triggerConditions: TriggerConditions? = null,
    var timezone: TimezoneValue? = null,
    var selectedRobotIds: List<Int> = listOf(),
    var availableSelectedRobots: List<SessionValue> = listOf(),
    var robotValue: RobotsValue? = null
)
