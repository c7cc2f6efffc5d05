/*
 * Builds the Edit Job analytics event, recording the action taken and the screen it happened on as
 * their label strings.
 */
package com.talsavio.analytics.favorite

import com.talsavio.analytics.AnalyticsEvent

class EditJobEvent(
    analyticsFavoriteJobScreenType: FavoriteJobScreenType,
    analyticsFavoriteJobActionType: FavoriteJobActionType
) : AnalyticsEvent(
    eventName = "Edit Job",
    properties = buildProperties(analyticsFavoriteJobScreenType, analyticsFavoriteJobActionType)
) {
    companion object {
        /**
         * This sits in the companion because it runs while the superclass constructor arguments
         * are evaluated, before any instance exists.
         */
        private fun buildProperties(screenType: FavoriteJobScreenType, actionType: FavoriteJobActionType): HashMap<String, String> {
            return hashMapOf<String, String>().apply {
                put("Action", actionType.label)
                put("Screen", screenType.label)
            }
        }
    }
}
