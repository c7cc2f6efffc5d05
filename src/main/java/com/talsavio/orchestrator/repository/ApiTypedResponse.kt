package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

/**
 * Holds a value together with the kind of API operation it belongs to.
 *
 * @param value the value of the operation
 * @param apiType the kind of API operation
 */
class ApiTypedResponse<D>(
    value: D,
    apiType: ScheduleViewModel2.FetchStage
) : TaggedValue<D, ScheduleViewModel2.FetchStage>(value, apiType)
