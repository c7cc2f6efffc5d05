/*
 * Wraps a CalendarsResponse together with the ScheduleViewModel.ScheduleAction tag that marks
 * which action produced it, by handing both to TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.data.model.CalendarsResponse

class CalendarsResponseEvent(
    responseData: CalendarsResponse,
    apiType: ScheduleViewModel.ScheduleAction
) : TaggedValue<CalendarsResponse, ScheduleViewModel.ScheduleAction>(responseData, apiType)
