package com.talsavio.orchestrator.presentation.ui.main.tasks

import org.koin.core.context.GlobalContext
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.orchestrator.feature.FeatureSet2

internal fun resolveQuickActionCategory(): AnalyticsScreenType {
    // The feature set is resolved lazily from the dependency injection scope.
    // NONE skips locking. The delegate is local and only read on the calling thread.
    val featureSet by lazy(LazyThreadSafetyMode.NONE) { GlobalContext.get().get<FeatureSet2>() }

    // The category follows the FeatureSet2 flag at call time, so the result can differ between
    // calls.
    return if (featureSet.isQuickActionsEnabled()) {
        AnalyticsScreenType.QUICK_ACCESS_ACTIONS
    } else {
        AnalyticsScreenType.QUICK_ACTION_TASKS
    }
}

/**
 * In the mappings below, true selects the quick access or actions variant and false the tasks
 * variant.
 */
internal fun Boolean.toQuickActionType(): TaskScreenType {
    return if (this) TaskScreenType.QUICK_ACCESS_ACTIONS else TaskScreenType.QUICK_ACTIONS_TASKS
}

internal fun Boolean.toQuickActionSource(): TasksOriginScreen {
    return if (this) TasksOriginScreen.QUICK_ACCESS_ACTIONS else TasksOriginScreen.QUICK_ACTION_TASKS
}

internal fun Boolean.toActionType(): TaskScreenType {
    return if (this) TaskScreenType.ACTIONS else TaskScreenType.TASKS
}

internal fun Boolean.toActionSource(): TasksOriginScreen {
    return if (this) TasksOriginScreen.ACTIONS else TasksOriginScreen.TASKS
}
