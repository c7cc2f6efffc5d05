/*
 * Extension on AnalyticsGateway that wraps a screen and text-change flag in a SearchEvent and
 * tracks it.
 */
package com.talsavio.analytics.search

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackSearchEvent(
    screenType: ScreenType,
    hasTextChanged: Boolean
) {
    track(
        SearchEvent(
            screenType = screenType,
            hasTextChanged = hasTextChanged
        )
    )
}
