/*
 * 64-bit integer input type: isValid parses integer text to Long and checks the bounds,
 * getErrorMessage reports those same bounds, and convert parses through Double to a Long.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

// Values are limited to +/-(2^53 - 1), the largest integers a double holds exactly
class LongInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }
        try {
            val doubleValue = value.toString().toDouble()
            // Inside the bounds every integer converts exactly, so "9007199254740991" returns that
            // Long; "9007199254740992" lies outside and the original value is returned;
            // non-numeric text is logged and yields null.
            return if (doubleValue in -9.007199254740991E15..9.007199254740991E15) {
                (doubleValue.toLong())
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                LongInputType::class.java.simpleName,
                ex.localizedMessage ?: "NumberFormatException when converting: $ex"
            )
        }
        return null
    }

    override fun getErrorMessage(type: String, value: String?): String {
        if (!isInteger(value)) {
            return getTypeErrorMessage(type)
        }
        return getRangeMessage(type, (-9007199254740991L).toString(), 9007199254740991L.toString())
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // toLongOrNull also returns null for text beyond Long's own range, and the elvis turns
        // that into false.
        val longValue = value?.toLongOrNull() ?: return false
        return -9007199254740991L <= longValue && 9007199254740991L >= longValue
    }
}
