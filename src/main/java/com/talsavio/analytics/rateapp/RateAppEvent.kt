/*
 * Builds a "Rate App" analytics event whose properties pair an action label with a count written
 * as text.
 */
package com.talsavio.analytics.rateapp

import com.talsavio.analytics.AnalyticsEvent
import java.util.HashMap

class RateAppEvent(rateAppActionType: RateAppActionType, orchestratorManager: Int) : AnalyticsEvent(
    eventName = "Rate App",
    properties = createProperties(
        rateAppActionType = rateAppActionType,
        orchestratorManager = orchestratorManager
    )
) {
  companion object {
    private fun createProperties(
        rateAppActionType: RateAppActionType,
        orchestratorManager: Int
    ): HashMap<String, String> {
      return HashMap<String, String>().apply {
        this["Action"] = rateAppActionType.label
        // The count is stored as its decimal text, so 12 becomes "12" and -1 becomes "-1".
        this["Count"] = orchestratorManager.toString()
      }
    }
  }
}
