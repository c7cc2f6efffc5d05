/*
 * Text input type: any value converts to its string form, and valid text holds 1 to 2000
 * characters, so empty text fails with the length message.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

class StringInputType : ParameterInputType() {
    override fun convert(value: Any?): String? {
        return value?.toString()
    }

    override fun getErrorMessage(type: String, value: String?): String {
        return getLengthMessage(type, 2000)
    }

    override fun isValid(value: String?): Boolean {
        return value != null && value.length in 1..2000
    }
}
