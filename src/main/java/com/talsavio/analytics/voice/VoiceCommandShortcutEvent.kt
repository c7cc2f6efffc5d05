/*
 * Defines the voice command shortcut analytics event, reporting which target was requested and
 * which assistant source sent it.
 */
package com.talsavio.analytics.voice

import com.talsavio.analytics.AnalyticsEvent

class VoiceCommandShortcutEvent(
    voiceCommandAnalyticsType: VoiceCommandAnalyticsType,
    voiceCommandSourceType: VoiceCommandSourceType
) : AnalyticsEvent("Voice Command Shortcut", properties = buildParams(voiceCommandAnalyticsType, voiceCommandSourceType)) {

    companion object Factory {
        /**
         * Both values are enum labels, so the event might carry Type=Tasks Inbox and Source=Google
         * Assistant.
         */
        private fun buildParams(type: VoiceCommandAnalyticsType, source: VoiceCommandSourceType) =
            hashMapOf(
                "Type" to type.label,
                "Source" to source.label
            )
    }
}
