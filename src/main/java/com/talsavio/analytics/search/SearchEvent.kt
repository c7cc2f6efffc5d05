/*
 * Builds the "Search" analytics event from a screen and a flag, turning both into string labels in
 * the property map handed to AnalyticsEvent.
 */
package com.talsavio.analytics.search

import com.talsavio.analytics.AnalyticsEvent

class SearchEvent(
    screenType: ScreenType,
    hasTextChanged: Boolean
) : AnalyticsEvent(
    eventName = "Search",
    properties = buildPropertyMap(screenType = screenType, hasTextChanged = hasTextChanged)
) {
    companion object {
        private fun buildPropertyMap(
            screenType: ScreenType,
            hasTextChanged: Boolean
        ): HashMap<String, String> {
            val map = HashMap<String, String>()
            // true maps to "Auto", false to "Manual".
            map["Type"] = SearchType.fromBoolean(hasTextChanged).label
            map["Screen"] = screenType.label
            return map
        }
    }
}
