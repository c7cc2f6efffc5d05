/*
 * 32-bit integer input type: isValid accepts integer text that fits in Int, getErrorMessage gives
 * a type or range message, and convert parses through Double into an Int.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class IntInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }

        try {
            val doubleValue = value.toString().toDouble()
            // "7.9" truncates to 7; "3000000000" is outside the range and comes back as the
            // original value; non-numeric text is logged and yields null.
            return if (doubleValue in -2147483648.0..2147483647.0) {
                doubleValue.toInt()
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                IntInputType::class.java.simpleName,
                ex.localizedMessage ?: "NumberFormatException when converting: $ex"
            )
        }
        return null
    }

    override fun getErrorMessage(type: String, value: String?): String {
        if (!isInteger(value)) {
            return getTypeErrorMessage(type)
        }
        return getRangeMessage(type, Int.MIN_VALUE.toString(), Int.MAX_VALUE.toString())
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toIntOrNull returns null on overflow, so "2147483648" is invalid and getErrorMessage
        // then reports the Int range.
        val intValue = value?.toIntOrNull()
        return intValue != null
    }
}
