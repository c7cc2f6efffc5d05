/*
 * Builds the Favorite analytics event, recording the favorited item's type, the screen and whether
 * the item was a suggestion.
 */
package com.talsavio.analytics.favorite

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase

class FavoriteEvent(
    analyticsFavoriteType: FavoriteType,
    analyticsFavoriteScreenType: FavoriteScreenType,
    isSuggested: Boolean = false) : AnalyticsEvent(
    eventName = "Favorite",
    properties = buildProperties(analyticsFavoriteType, analyticsFavoriteScreenType, isSuggested)
) {
    companion object {
        private fun buildProperties(type: FavoriteType, screenType: FavoriteScreenType, isSuggested: Boolean): HashMap<String, String> {
            return hashMapOf<String, String>().apply {
                put("Type", type.label)
                // This is stored as TRUE or FALSE, and callers that leave out isSuggested record
                // FALSE.
                put("IsSuggested", isSuggested.toUpperCase())
                put("Screen", screenType.label)
            }
        }
    }
}
