/*
 * Declares the three displayers a tasks overview host must supply. The task-count state, error and
 * loading observers default to the retry displayer's removeObserver, addRetryObserver and
 * clearObserver, unless an implementer overrides them. Each default getter reads
 * errorRetryDisplayer again on every access, so it follows any change to that property.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import androidx.lifecycle.Observer
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.TaskDataSource.LoadType
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer

interface TasksOverviewCallbacks {
    val successFailureDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    val responseDisplayer: OrchestratorApiResponseDisplayer

    val errorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    val taskCountsState: Observer<ApiFailureWithValue<LoadType>>
        get() = errorRetryDisplayer.removeObserver

    val taskCountsError: Observer<RetryableError<LoadType>>
        get() = errorRetryDisplayer.addRetryObserver

    val taskCountsLoading: Observer<ValueHolder<LoadType>>
        get() = errorRetryDisplayer.clearObserver
}
