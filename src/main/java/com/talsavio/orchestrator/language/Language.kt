/*
 * Interface languages, each with a short code, a culture name checked against the server's
 * supported list, and a display name.
 */
package com.talsavio.orchestrator.language

enum class Language(val code: String, val culture: String, val displayName: String) {
    FRENCH("fr", "fr", "French"),
    RUSSIAN("ru", "ru", "Russian"),
    JAPANESE("ja", "ja", "Japanese"),
    /**
     * This is the only entry whose culture differs from its code.
     */
    CHINESE_SIMPLIFIED("zh", "zh-CN", "Chinese (Simplified)"),
    ENGLISH("en", "en", "English");
}
