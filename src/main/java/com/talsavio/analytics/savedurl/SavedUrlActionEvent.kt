/*
 * Builds a "Saved URL" event that carries one "Action" property taken from the action type's
 * label.
 */
package com.talsavio.analytics.savedurl

import com.talsavio.analytics.AnalyticsEvent
import java.util.HashMap

class SavedUrlActionEvent(savedUrlActionType: SavedUrlActionType) : AnalyticsEvent(
    eventName = "Saved URL",
    properties = createProperties(
        savedUrlActionType = savedUrlActionType
    )
) {
  companion object {

    /**
     * Lives in the companion because it must run before the superclass constructor receives the
     * map.
     */
    private fun createProperties(savedUrlActionType: SavedUrlActionType): HashMap<String, String> {
      return hashMapOf(
          "Action" to savedUrlActionType.label
      )
    }
  }
}
