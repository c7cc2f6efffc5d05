/*
 * Holds one ScheduleViewModel.ScheduleAction as a ValueHolder value.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ValueHolder

class ApiTypeState(apiType: ScheduleViewModel.ScheduleAction) :
    ValueHolder<ScheduleViewModel.ScheduleAction>(apiType)
