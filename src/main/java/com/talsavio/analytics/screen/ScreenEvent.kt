/*
 * Names an event "Screen - " plus the screen label, for example "Screen - Login"; properties
 * default to null, and the class is open to subclasses.
 */
package com.talsavio.analytics.screen

import com.talsavio.analytics.AnalyticsEvent
import java.util.HashMap

open class ScreenEvent(
    screenType: AnalyticsScreenType,
    properties: HashMap<String, String>? = null
) : AnalyticsEvent(eventName = createTitle(screenType), properties = properties) {
  companion object {
    private fun createTitle(screenType: AnalyticsScreenType) = "Screen - ${screenType.label}"
  }
}
