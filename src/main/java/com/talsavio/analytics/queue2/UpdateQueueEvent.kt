/*
 * Builds the "Update Queue" event, which holds "Screen" and "Action" properties taken from its two
 * enums.
 */
package com.talsavio.analytics.queue2

import com.talsavio.analytics.AnalyticsEvent

class UpdateQueueEvent(
    updateQueueOriginScreen: QueueOriginScreen,
    updateQueueActionType: QueueActionType
) : AnalyticsEvent(
    "Update Queue", buildProperties(
        updateQueueOriginScreen, updateQueueActionType
    )
) {

    /**
     * The parameter names differ from the constructor's, but the order is the same: screen first,
     * then action.
     */
    companion object UpdateQueueEventMapper {
        private fun buildProperties(
            originScreen: QueueOriginScreen,
            actionType: QueueActionType
        ): HashMap<String, String> {
            // For example, QUEUE_DETAIL with ADD_TRIGGER gives {Screen=Queue Detail, Action=Add
            // Trigger}.
            val properties = HashMap<String, String>()
            properties["Screen"] = originScreen.label
            properties["Action"] = actionType.label
            return properties
        }
    }

}
