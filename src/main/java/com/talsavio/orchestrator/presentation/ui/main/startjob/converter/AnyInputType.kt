/*
 * Fallback input type: accepts text only when isNonNullJson approves it, converts any value to its
 * string form, and reports every failure with the generic required message.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.orchestrator.misc.extensions.isNonNullJson

class AnyInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        return value?.toString()
    }

    override fun getErrorMessage(type: String, value: String?): String {
        return getRequiredMessage(type)
    }

    override fun isValid(value: String?): Boolean {
        // Only non-null JSON can pass.
        if (isNonNullJson(value)) {
            return true
        }
        return false
    }
}
