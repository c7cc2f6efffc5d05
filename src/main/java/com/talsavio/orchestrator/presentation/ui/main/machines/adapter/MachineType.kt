/*
 * Maps raw machine type strings to a fixed set of constants and gives each constant a display
 * label; fromValue lowercases its input and compares it against each constant's value.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.adapter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.localizedString

enum class MachineType(val value: String?) {
    STANDARD("standard"),
    TEMPLATE("template"),
    UNKNOWN(null);

    companion object {
        // Case-insensitive lookup; missing or unmatched values map to UNKNOWN.
        fun fromValue(rawValue: String?): MachineType {
            rawValue
                ?.toLowerInvariant()
                ?.let { lowercaseValue ->
                    values().forEach {
                        // UNKNOWN's null value never equals a non-null lowercased string, so
                        // UNKNOWN is reached only through the final return.
                        if (it.value == lowercaseValue) {
                            return it
                        }
                    }
                }

            return UNKNOWN
        }
    }

    /**
     * Known types use localized strings; UNKNOWN returns its own value, which is null.
     */
    val label: String?
        get() = when (this) {
            STANDARD -> localizedString(R.string.standard)
            TEMPLATE -> localizedString(R.string.template)
            UNKNOWN -> value
        }
}
