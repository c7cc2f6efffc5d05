/*
 * Pairs a response of any type with a ScheduleViewModel.ScheduleAction tag via TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

class TypedApiResponse<D>(response: D, apiType: ScheduleViewModel.ScheduleAction) :
    TaggedValue<D, ScheduleViewModel.ScheduleAction>(response, apiType)
