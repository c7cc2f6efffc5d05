/*
 * Defines the Undo analytics event, carrying a single Type property set to the undo target's
 * label, such as Process.
 */
package com.talsavio.analytics.undo

import com.talsavio.analytics.AnalyticsEvent

class UndoEvent(analyticsUndoType: UndoAnalyticsType) : AnalyticsEvent("Undo", properties = buildParams(analyticsUndoType)) {
    companion object Factory {
        private fun buildParams(type: UndoAnalyticsType) = hashMapOf("Type" to type.label)
    }
}
