/*
 * Tags a TimezoneResponse with the ScheduleViewModel.ScheduleAction that produced it, letting
 * observers tell which request succeeded.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.TimezoneResponse
import com.talsavio.orchestrator.network.result.TaggedValue

class TimezoneResponseSuccess(responseData: TimezoneResponse, apiType: ScheduleViewModel.ScheduleAction) :
    TaggedValue<TimezoneResponse, ScheduleViewModel.ScheduleAction>(responseData, apiType)
