/*
 * Builds a ScheduleViewModel3 from the ProcessScheduleApi and two ScheduleStore2 instances told
 * apart only by their Koin qualifiers.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.state.ScheduleStore2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object TempScheduleServiceFactory : (Scope, ParametersHolder) -> ScheduleViewModel3 {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleViewModel3 {
        val processScheduleApi: ProcessScheduleApi = scope.get()
        val tempScheduleStorage: ScheduleStore2 = scope.get(named("TempScheduleStorage"))
        val filteredScheduleTempStorage: ScheduleStore2 = scope.get(named("FilteredScheduleTempStorage"))

        // Both stores share one type, so the compiler cannot catch swapped arguments; the temp
        // store goes second and the filtered store third.
        return ScheduleViewModel3(
            processScheduleApi,
            tempScheduleStorage,
            filteredScheduleTempStorage
        )
    }
}
