/*
 * Signed byte input type: isValid accepts integer text between -128 and 127, getErrorMessage picks
 * a type or range message, and convert parses through Double into an Int.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class SByteInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }
        try {
            val doubleValue = value.toString().toDouble()
            // "-12.5" truncates toward zero to -12; "200" is outside and the original value comes
            // back; non-numeric text is logged and yields null.
            return if (doubleValue in -128.0..127.0) {
                (doubleValue.toInt())
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                SByteInputType::class.java.simpleName,
                ex.localizedMessage ?: ("NumberFormatException when converting: $ex")
            )
        }
        return null
    }

    override fun getErrorMessage(type: String, value: String?): String {
        if (!isInteger(value)) {
            return getTypeErrorMessage(type)
        }
        return getRangeMessage(type, (-128).toString(), 127.toString())
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toByteOrNull returns null for "128" or "-129", so both fail here.
        val intValue = value?.toByteOrNull()
        return intValue != null
    }
}
