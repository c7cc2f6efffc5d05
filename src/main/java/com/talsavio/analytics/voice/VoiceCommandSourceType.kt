/*
 * Lists voice command sources; Google Assistant is the only one defined.
 */
package com.talsavio.analytics.voice

enum class VoiceCommandSourceType(val label: String) {
    GOOGLE_ASSISTANT("Google Assistant");
}
