package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotViewModel
import com.talsavio.orchestrator.repository.JobScreenshotSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a JobDetailScreenshotViewModel backed by the scope's JobScreenshotSource. Passed
 * parameters are unused.
 */
internal val ScreenshotsFactory = { koin: Scope, _: DefinitionParameters ->
    JobDetailScreenshotViewModel(
        koin.get<JobScreenshotSource>()
    )
}
