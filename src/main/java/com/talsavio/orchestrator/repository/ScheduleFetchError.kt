/*
 * Presents a schedule fetch failure as a generic API failure tagged with FETCH_SCHEDULE, keeping
 * the numeric code in its own public field.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.ScheduleViewModel3.ScheduleOperation.FETCH_SCHEDULE

class ScheduleFetchError(val code: Int) : ApiFailureWithValue<ScheduleViewModel3.ScheduleOperation>(
    ApiCallback.ApiFailure(failureType = ApiCallback.FailureType.GENERIC_FAILURE),
    FETCH_SCHEDULE
)
