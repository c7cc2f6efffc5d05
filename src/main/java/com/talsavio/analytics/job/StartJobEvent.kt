/*
 * Builds the "Start Job" event with six properties. The map is filled by a companion helper
 * because the superclass constructor needs it before the class body runs.
 */
package com.talsavio.analytics.job

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase

class StartJobEvent(
    startJobActionType: StartJobAction,
    startJobOriginScreenType: StartJobOriginScreen,
    isProcessFavorite: Boolean,
    startJobResultType: StartJobResult,
    startJobStrategyType: StartJobStrategy = StartJobStrategy.SPECIFIC_ROBOTS,
    isFavoritedJob: Boolean = false
) : AnalyticsEvent(
    "Start Job",
    buildProperties(
        startJobActionType = startJobActionType,
        startJobOriginScreenType = startJobOriginScreenType,
        isProcessFavorite = isProcessFavorite,
        startJobResultType = startJobResultType,
        startJobStrategyType = startJobStrategyType,
        isFavoritedJob = isFavoritedJob
    )
) {
    companion object {
        /**
         * Keys come from StartJobKey labels and values from each enum's label. The two Booleans go
         * through the toUpperCase extension.
         */
        private fun buildProperties(
            startJobActionType: StartJobAction,
            startJobOriginScreenType: StartJobOriginScreen,
            isProcessFavorite: Boolean,
            startJobResultType: StartJobResult,
            startJobStrategyType: StartJobStrategy,
            isFavoritedJob: Boolean
        ): HashMap<String, String> {

            // Each event gets a fresh map, so a later change such as the Duration entry does not
            // leak between events. For example, START, JOBS, COMPLETED and the default strategy
            // give Action=Start, Screen=Jobs, Result=Completed and Strategy=Specific Robots, plus
            // the two flag entries.
            val props = hashMapOf<String, String>()

            props[StartJobKey.ACTION.label] = startJobActionType.label
            props[StartJobKey.SCREEN.label] = startJobOriginScreenType.label
            props[StartJobKey.IS_PROCESS_FAVORITE.label] = isProcessFavorite.toUpperCase()
            props[StartJobKey.RESULT.label] = startJobResultType.label
            props[StartJobKey.STRATEGY.label] = startJobStrategyType.label
            props[StartJobKey.IS_FAVORITED_JOB.label] = isFavoritedJob.toUpperCase()

            return props
        }
    }
}
