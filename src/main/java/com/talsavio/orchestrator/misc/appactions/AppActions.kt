/*
 * Maps a spoken App Actions query to an AppActionType, reports the fulfilled action's final status
 * through Firebase App Indexing, and records the opened voice shortcut in analytics.
 * tryGetActionType lowercases the query and tries the pattern lists in a fixed order.
 * reportActionStatus relies on the action token carried as an intent extra. trackActionOpened maps
 * each action type to an analytics type, and the quick-actions type depends on a feature flag.
 */
package com.talsavio.orchestrator.misc.appactions

import android.content.Intent
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.voice.VoiceCommandAnalyticsType
import com.talsavio.analytics.voice.trackVoiceCommandShortcutEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import org.koin.core.context.GlobalContext

/**
 * Resolves the App Actions type matching a received query, or null if none matches.
 */
fun tryGetActionType(value: String?) = value?.toLowerInvariant()?.let {
    // The branch order sets the priority: "start job list" matches both the start-job and
    // jobs-list patterns and resolves to OPEN_START_JOB. A null query returns null without any
    // matching.
    when {
        matchesAny(it, startJobPatterns) -> AppActionType.OPEN_START_JOB
        matchesAny(it, jobsListPatterns) -> AppActionType.OPEN_JOBS_LIST
        matchesAny(it, quickActionPatterns) -> AppActionType.OPEN_QUICK_ACTIONS
        else -> null
    }
}

fun reportActionStatus(intent: Intent, isSuccessful: Boolean) {
    // These schema.org status URLs are the only two values sent, chosen by isSuccessful.
    val actionStatus = if (isSuccessful) {
        "http://schema.org/CompletedActionStatus"
    } else {
        "http://schema.org/FailedActionStatus"
    }

    // Without a token no action can be ended, so a missing token is only logged and nothing is
    // reported.
    val actionToken = intent.getStringExtra("actions.fulfillment.extra.ACTION_TOKEN")
    if (actionToken == null) {
        Logger2.e("AppActionsIntentHelper", "Action token was null")
    } else {
        val actionBuilder = com.google.firebase.appindexing.builders.AssistActionBuilder()
        actionBuilder.setActionToken(actionToken)
        actionBuilder.setActionStatus(actionStatus)

        val action = actionBuilder.build()
        com.google.firebase.appindexing.FirebaseUserActions.getInstance().end(action)
    }
}

fun trackActionOpened(analyticsManager: AnalyticsGateway, appActionType: AppActionType) {
    // The by-delegate makes the Koin lookup lazy, so FeatureSet2 is fetched only when the
    // quick-actions branch reads it.
    val orchestratorSupportFeatureManager by GlobalContext.get().inject<FeatureSet2>()
    val type = when (appActionType) {
        AppActionType.OPEN_START_JOB -> VoiceCommandAnalyticsType.START_JOB
        AppActionType.OPEN_QUICK_ACTIONS -> if (orchestratorSupportFeatureManager.isActionsInboxSupported()) VoiceCommandAnalyticsType.ACTIONS_INBOX else VoiceCommandAnalyticsType.TASKS_INBOX
        AppActionType.OPEN_JOBS_LIST -> VoiceCommandAnalyticsType.RECENT_JOBS
    }

    analyticsManager.trackVoiceCommandShortcutEvent(type)
}
