/*
 * Builds a JobDetailScreenshotViewModel from the scope's JobScreenshotSource.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotViewModel
import com.talsavio.orchestrator.repository.JobScreenshotSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Passed parameters are unused; resolution fails if JobScreenshotSource is not registered.
 */
internal val ScreenshotsFactory = { koin: Scope, _: ParametersHolder ->
    JobDetailScreenshotViewModel(
        koin.get<JobScreenshotSource>()
    )
}
