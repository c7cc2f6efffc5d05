/*
 * Unsigned 32-bit input type: isValid accepts integer text from 0 to 4294967295, getErrorMessage
 * gives a type or range message, and convert parses through Double into a Long, since the upper
 * half of the range does not fit an Int.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class UIntInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }
        try {
            val doubleValue = value.toString().toDouble()
            // "4294967295" converts to 4294967295L; "-1" is outside and returned as given;
            // non-numeric text is logged and yields null.
            return if (doubleValue in 0.0..4.294967295E9) {
                (doubleValue.toLong())
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                UIntInputType::class.java.simpleName,
                ex.localizedMessage ?: "NumberFormatException when converting: $ex"
            )
        }
        return null
    }

    override fun getErrorMessage(type: String, value: String?): String {
        if (!isInteger(value)) {
            return getTypeErrorMessage(type)
        }
        return getRangeMessage(
            type,
            UInt.MIN_VALUE.toString(),
            UInt.MAX_VALUE.toString()
        )
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toUIntOrNull rejects a leading minus sign and values above 4294967295.
        val uintValue = value?.toUIntOrNull()
        return uintValue != null
    }
}
