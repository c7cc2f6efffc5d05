package com.talsavio.analytics.screen

import com.talsavio.analytics.AnalyticsGateway

/**
 * This event is used to track all of the screen tracking events.
 *
 * @param analyticsScreenType - The custom [AnalyticsScreenType] that represents a screen.
 */
fun AnalyticsGateway.trackScreenEvent(analyticsScreenType: AnalyticsScreenType) {
  // No properties are passed, so the event carries only its name.
  this.track(ScreenEvent(analyticsScreenType))
}
