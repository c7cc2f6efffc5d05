/*
 * Boolean input type: text passes only as "true" or "false" in any letter case, and convert maps
 * such values to lowercase strings rather than Boolean objects.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

class BooleanInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        // Comparison uses the value's string form, so "TRUE" becomes "true", while "yes" or null
        // give null.
        return when {
            value.toString().toLowerInvariant() == "true" -> "true"
            value.toString().toLowerInvariant() == "false" -> "false"
            else -> null
        }
    }

    override fun getErrorMessage(type: String, value: String?): String {
        return ""
    }

    override fun isValid(value: String?): Boolean {
        if (value == null) return false

        return value.toLowerInvariant() == "true" || value.toLowerInvariant() == "false"
    }
}
