package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/**
 * A [TaggedValue] that carries the data together with the API type it belongs to.
 */
class ApiResponse<D>(data: D, apiType: ScheduleViewModel3.ScheduleOperation)
    : TaggedValue<D, ScheduleViewModel3.ScheduleOperation>(data, apiType)
