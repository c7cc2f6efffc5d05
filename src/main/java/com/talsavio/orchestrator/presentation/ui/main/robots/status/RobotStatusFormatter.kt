/*
 * Turns a session's availability string and unresponsive flag into the status text, dot icon and
 * text colour for a robot row. The string is parsed once into AvailabilityState at construction,
 * and each getter maps that value, with the unresponsive flag taking priority where it applies.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

/**
 * Helper class to format robot availability status UI elements
 */
class RobotStatusFormatter(
    private val context: Context,
    private val isUnresponsive: Boolean,
    private val availabilityState: String?
) {
    enum class AvailabilityState {
        AVAILABLE,
        BUSY,
        DISCONNECTED,
        UNKNOWN
    }

    /**
     * The input goes through toLowerInvariant before matching; null or any other value becomes
     * UNKNOWN.
     */
    private val status: AvailabilityState = when (availabilityState?.toLowerInvariant()) {
        "available" -> AvailabilityState.AVAILABLE
        "busy" -> AvailabilityState.BUSY
        "disconnected" -> AvailabilityState.DISCONNECTED
        else -> AvailabilityState.UNKNOWN
    }

    fun getIconResId(): Int {
        return when (status) {
            AvailabilityState.AVAILABLE -> if (isUnresponsive) R.drawable.dark_red_dot else R.drawable.green_dot
            AvailabilityState.BUSY -> if (isUnresponsive) R.drawable.dark_red_dot else R.drawable.blue_dot
            // Unresponsive does not change the dot for disconnected or unknown states; both stay
            // grey.
            AvailabilityState.DISCONNECTED -> R.drawable.grey_dot
            AvailabilityState.UNKNOWN -> R.drawable.grey_dot
        }
    }

    fun getStatusText(): String? {
        return when {
            // Unresponsive wins over every state: disconnected but unresponsive shows the
            // unresponsive text with a grey dot.
            isUnresponsive -> context.getString(R.string.robot_sessions_status_unresponsive)
            else -> when (status) {
                AvailabilityState.AVAILABLE -> context.getString(R.string.robot_sessions_status_available)
                AvailabilityState.BUSY -> context.getString(R.string.robot_sessions_status_busy)
                AvailabilityState.DISCONNECTED -> context.getString(R.string.robot_sessions_status_disconnected)
                // An unrecognised state is shown as the raw string, for example "Offline"; a null
                // state gives null text.
                AvailabilityState.UNKNOWN -> availabilityState
            }
        }
    }

    fun getTextColorResId(): Int {
        return when {
            // Unresponsive overrides the state colour, as it does for the text.
            isUnresponsive -> R.color.dark_red
            else -> when (status) {
                AvailabilityState.AVAILABLE -> R.color.color_text_green
                AvailabilityState.BUSY -> R.color.color_text_tertiary
                AvailabilityState.DISCONNECTED -> R.color.color_text_lightgrey
                AvailabilityState.UNKNOWN -> R.color.color_text_tertiary
            }
        }
    }
}
