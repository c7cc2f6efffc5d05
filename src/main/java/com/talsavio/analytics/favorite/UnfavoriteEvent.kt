/*
 * Builds the Unfavorite analytics event from the item type and screen labels; unlike Favorite, it
 * records no suggestion flag.
 */
package com.talsavio.analytics.favorite

import com.talsavio.analytics.AnalyticsEvent

class UnfavoriteEvent(
    analyticsFavoriteType: FavoriteType,
    analyticsFavoriteScreenType: FavoriteScreenType
) : AnalyticsEvent(
    eventName = "Unfavorite",
    properties = buildProperties(analyticsFavoriteType, analyticsFavoriteScreenType)
) {
    companion object {
        /**
         * This is companion-level because it is called while the superclass constructor arguments
         * are built.
         */
        private fun buildProperties(type: FavoriteType, screenType: FavoriteScreenType): HashMap<String, String> {
            return hashMapOf<String, String>().apply {
                put("Type", type.label)
                put("Screen", screenType.label)
            }
        }
    }
}
