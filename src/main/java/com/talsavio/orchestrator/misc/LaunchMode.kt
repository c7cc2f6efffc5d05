/*
 * Three launch modes stored as integers; fromValue maps any unknown integer back to OFF.
 */
package com.talsavio.orchestrator.misc

enum class LaunchMode(val value: Int) {
    OFF(0),
    NEXT_LAUNCH(1),
    IMMEDIATE(2);

    companion object {
        fun fromValue(rawValue: Int): LaunchMode {
            return values().firstOrNull { it.value == rawValue } ?: LaunchMode.OFF
        }
    }
}
