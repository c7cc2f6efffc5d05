/*
 * Builds a voice command shortcut event and tracks it, with the source defaulting to Google
 * Assistant, the only defined source.
 */
package com.talsavio.analytics.voice

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackVoiceCommandShortcutEvent(
    voiceCommandAnalyticsType: VoiceCommandAnalyticsType,
    voiceCommandSourceType: VoiceCommandSourceType = VoiceCommandSourceType.GOOGLE_ASSISTANT
) {
    track(VoiceCommandShortcutEvent(voiceCommandAnalyticsType, voiceCommandSourceType))
}
