/*
 * Defines the displayers a jobs screen uses to report the outcome of job actions. Stop errors use
 * a retry displayer typed by the jobs load type, and kill errors use one typed by the process load
 * type. There is one success and failure dialog displayer, and a factory that builds a response
 * displayer around a callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer

interface JobActionDisplayers {

    val stopErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<JobsPagingRepository.JobsLoadType>

    val killErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ProcessDataSource.ProcessLoadType>

    val successFailureDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    fun responseDisplayer(callback: () -> Unit): OrchestratorApiResponseDisplayer
}
