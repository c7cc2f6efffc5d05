package com.talsavio.analytics.queue

import com.talsavio.analytics.AnalyticsEvent

/**
 * This [AnalyticsEvent] is representative of adding a queue and the queue attributes.
 *
 * @param addQueueOriginScreenType the screen the event originate from
 * @param addQueueActionType the action taken from the AddQueue screen
 * @param addQueueSLAStatusType enumerated status for the SLA (Enabled, Disabled or Not supported)
 * @param addQueueResultType the result associated with navigating away from the AddQueue screen
 * @param addQueueUserChangedSlaType enumerated boolean  representing if the user actively changed the sla from the way it was presented when the screen was loaded (true, false, not supported)
 *
*/
class AddQueueEvent(
    addQueueOriginScreenType: QueueOriginScreenType,
    addQueueActionType: QueueActionType,
    addQueueSLAStatusType: QueueSlaStatusType,
    addQueueResultType: QueueResultType,
    addQueueUserChangedSlaType: TriState
) :
        AnalyticsEvent("Add Queue",
                buildProperties(
                        addQueueOriginScreenType,
                        addQueueActionType,
                        addQueueSLAStatusType,
                        addQueueResultType,
                        addQueueUserChangedSlaType)) {

    companion object {
        /**
         * This runs while building the superclass constructor arguments, so it stays in the
         * companion.
         */
        private fun buildProperties(
            addQueueOriginScreenType: QueueOriginScreenType,
            addQueueActionType: QueueActionType,
            addQueueSLAStatusType: QueueSlaStatusType,
            addQueueResultType: QueueResultType,
            addQueueUserChangedSlaType: TriState
        ): HashMap<String, String> {
            return HashMap<String, String>().apply {
                this["Screen"] = addQueueOriginScreenType.label
                this["Action"] = addQueueActionType.label
                // Keys are plain literals, so editing one renames the reported property.
                this["SLA"] = addQueueSLAStatusType.label
                this["Result"] = addQueueResultType.label
                // A TriState is used instead of a Boolean, so an unsupported SLA reports "Not
                // Supported" rather than being indistinguishable from FALSE.
                this["User Changed SLA"] = addQueueUserChangedSlaType.label
            }
        }
    }
}
