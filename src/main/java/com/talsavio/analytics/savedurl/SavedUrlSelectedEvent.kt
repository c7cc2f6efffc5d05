/*
 * Builds a "Saved URL Selected" event whose single "Type" property is the saved URL type's label,
 * such as "MDM URL".
 */
package com.talsavio.analytics.savedurl

import com.talsavio.analytics.AnalyticsEvent
import java.util.HashMap

class SavedUrlSelectedEvent(savedUrlType: SavedUrlType) : AnalyticsEvent(
    eventName = "Saved URL Selected",
    properties = createProperties(
        savedUrlType = savedUrlType
    )
) {
  companion object {

    private fun createProperties(savedUrlType: SavedUrlType): HashMap<String, String> {
      return hashMapOf(
          "Type" to savedUrlType.label
      )
    }
  }
}
