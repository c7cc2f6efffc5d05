/*
 * Turns port input into an Int in the range 0..65535 and validates the raw text. convert parses
 * through Double, while isValid and getErrorMessage check the string as an unsigned integer.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class PortValueConverter : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        value ?: return null

        // retrieve integer
        try {
            val typedValue = value.toString().toDouble()
            // Out-of-range numbers such as 70000 are returned unchanged rather than null. A
            // fractional value like "8080.9" passes the check and truncates to 8080.
            if (!(typedValue >= 0 && typedValue <= 65535)) return value

            return typedValue.toInt()
        } catch (e: NumberFormatException) {
            Logger2.debug(
                this::class.java.simpleName,
                e.localizedMessage ?: "NumberFormatException when converting: $e"
            )
        }

        return null
    }

    override fun getErrorMessage(type: String, sValue: String?): String  {
        if (!isInteger(sValue)) return getTypeErrorMessage(type)

        return getRangeMessage(type, "0", "65535")
    }

    override fun isValid(sValue: String?): Boolean {
        if (!isInteger(sValue)) return false

        return sValue?.toUIntOrNull()?.let { it <= 65535u } == true
    }
}
