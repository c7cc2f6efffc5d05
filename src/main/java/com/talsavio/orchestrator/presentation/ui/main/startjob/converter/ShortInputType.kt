/*
 * 16-bit signed integer input type: isValid accepts integer text that fits in Short,
 * getErrorMessage gives a type or range message, and convert parses through Double into an Int,
 * not a Short.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class ShortInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }
        try {
            val doubleValue = value.toString().toDouble()
            // "100.6" becomes 100; "40000" is outside the range and returned as given; non-numeric
            // text is logged and yields null.
            return if (doubleValue in -32768.0..32767.0) {
                (doubleValue.toInt())
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                ShortInputType::class.java.simpleName,
                ex.localizedMessage ?: ("NumberFormatException when converting: $ex")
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
            (-32768).toString(),
            32767.toString()
        )
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toShortOrNull returns null for "32768" or "-32769", so both fail here.
        val intValue = value?.toShortOrNull()
        return intValue != null
    }
}
