/*
 * Gateway helpers for process favorites, each sending one event with the type Process; they differ
 * only in the kind of event and the screen label.
 */
package com.talsavio.analytics.favorite

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.undo.UndoAnalyticsType
import com.talsavio.analytics.undo.UndoEvent

/**
 * Unlike the helpers below, this one lets the caller choose the screen.
 */
fun AnalyticsGateway.trackProcessFavoriteEvent(isSuggested: Boolean, analyticsFavoriteScreenType: FavoriteScreenType) {
    track(FavoriteEvent(FavoriteType.PROCESS, analyticsFavoriteScreenType, isSuggested))
}

/**
 * No suggestion flag is passed, so IsSuggested is recorded as FALSE.
 */
fun AnalyticsGateway.trackProcessFavoriteEventFromProcessScreen() {
    track(FavoriteEvent(FavoriteType.PROCESS, FavoriteScreenType.PROCESSES))
}

fun AnalyticsGateway.trackFavoriteProcessUndoEvent() {
    track(UndoEvent(UndoAnalyticsType.PROCESS))
}

fun AnalyticsGateway.trackProcessUnFavoriteEventFromProcessScreen() {
    track(UnfavoriteEvent(FavoriteType.PROCESS, FavoriteScreenType.PROCESSES))
}

fun AnalyticsGateway.trackProcessUnFavoriteEventFromProcessDetailScreen() {
    track(UnfavoriteEvent(FavoriteType.PROCESS, FavoriteScreenType.PROCESS_DETAIL))
}

fun AnalyticsGateway.trackProcessUnFavoriteEvent() {
    track(UnfavoriteEvent(FavoriteType.PROCESS, FavoriteScreenType.FAVORITE_PROCESSES))
}
