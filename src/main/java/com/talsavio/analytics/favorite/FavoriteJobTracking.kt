/*
 * Gateway helpers for job favorites, each building one favorite, unfavorite, undo or start-job
 * event with its job values fixed and handing it to track.
 */
package com.talsavio.analytics.favorite

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.StartJobAction
import com.talsavio.analytics.job.StartJobEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.StartJobResult
import com.talsavio.analytics.job.StartJobStrategy
import com.talsavio.analytics.undo.UndoAnalyticsType
import com.talsavio.analytics.undo.UndoEvent

fun AnalyticsGateway.trackJobFavoriteEvent(isSuggested: Boolean) {
    track(FavoriteEvent(FavoriteType.JOB, FavoriteScreenType.FAVORITE_JOBS, isSuggested))
}

/**
 * The FavoriteEvent default applies here, so the snackbar path always records IsSuggested as
 * FALSE.
 */
fun AnalyticsGateway.trackFavoriteJobFromSnackbar() {
    track(FavoriteEvent(FavoriteType.JOB, FavoriteScreenType.SNACKBAR))
}

fun AnalyticsGateway.trackJobFavoriteUndoEvent() {
    track(UndoEvent(UndoAnalyticsType.JOB))
}

fun AnalyticsGateway.trackUnFavoriteJobEvent(analyticsFavoriteScreenType: FavoriteScreenType) {
    track(UnfavoriteEvent(FavoriteType.JOB, analyticsFavoriteScreenType))
}

/**
 * A start from Favorite Jobs is always recorded as a completed restart, and only the suggestion
 * flag and the strategy change from call to call.
 */
fun AnalyticsGateway.trackStartFavoriteJobEvent(isSuggested: Boolean, startJobStrategy: StartJobStrategy) {
    track(StartJobEvent(
        StartJobAction.RESTART,
        StartJobOriginScreen.FAVORITE_JOB,
        isSuggested,
        StartJobResult.COMPLETED,
        startJobStrategy,
        true))
}
