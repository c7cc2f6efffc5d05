/*
 * Unsigned byte input type: isValid accepts integer text from 0 to 255, getErrorMessage picks a
 * type or range message, and convert turns accepted text into an Int.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class ByteInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }

        try {
            // Parsing goes through Double, so "12.9" truncates to 12; "300" fails the range test
            // and the original value is returned unchanged; "abc" throws, is logged and yields
            // null.
            val doubleValue = value.toString().toDouble()
            return if (doubleValue in 0.0..255.0) {
                doubleValue.toInt()
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                ByteInputType::class.java.simpleName,
                ex.localizedMessage ?: "NumberFormatException when converting: $ex"
            )
        }
        return null
    }

    override fun getErrorMessage(type: String, value: String?): String {
        if (!isInteger(value)) {
            return getTypeErrorMessage(type)
        }
        return getRangeMessage(type, UByte.MIN_VALUE.toString(), UByte.MAX_VALUE.toString())
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toUByteOrNull returns null for "-1" and "256", so both are rejected here.
        val intValue = value?.toUByteOrNull()
        return intValue != null
    }
}
