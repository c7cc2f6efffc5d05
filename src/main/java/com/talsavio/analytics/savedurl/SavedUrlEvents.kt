/*
 * Extensions that wrap a saved-URL action or URL type in its matching event and hand it to the
 * gateway's track.
 */
package com.talsavio.analytics.savedurl

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackSavedUrlAction(savedUrlActionType: SavedUrlActionType) {
  this.track(SavedUrlActionEvent(savedUrlActionType))
}

fun AnalyticsGateway.trackSavedUrlSelected(savedUrlType: SavedUrlType) {
  this.track(SavedUrlSelectedEvent(savedUrlType))
}
