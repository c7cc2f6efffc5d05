/*
 * Single-character input type: only text of exactly one character is valid, and convert returns
 * that Char.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty

class CharInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        return if (value?.toString().isNotNullOrEmpty()) {
            // single() throws IllegalArgumentException for longer text; isValid admits only length
            // one.
            value.toString().single()
        } else {
            null
        }
    }

    override fun getErrorMessage(type: String, value: String?): String {
        return getLengthMessage(type, 1)
    }

    override fun isValid(value: String?): Boolean {
        return value != null && value.length == 1
    }
}
