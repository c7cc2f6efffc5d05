package com.talsavio.orchestrator.presentation.ui.main.home

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import org.koin.core.context.GlobalContext

fun getTasksTitleRes(): Int {
    // FeatureSet2 is resolved lazily from the global Koin container on first use, so Koin must
    // already be started.
    val fs: FeatureSet2 by GlobalContext.get().inject()
    // Returns the not-supported title when the server lacks tasks.
    return if (fs.supportsTasks()) R.string.fragment_tasks_title else R.string.feature_not_supported_tasks_title
}

fun getSchedulesTitleRes(): Int {
    val fs: FeatureSet2 by GlobalContext.get().inject()
    return if (fs.supportsSchedules()) R.string.fragment_schedules_title else R.string.feature_not_supported_schedules_title
}
