/*
 * Unsigned 64-bit input type whose accepted values stop at 2^53-1: isValid parses integer text to
 * Long and checks 0 to 9007199254740991, getErrorMessage reports that range, and convert parses
 * through Double into a Long.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.isInteger

class ULongInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        if (value == null) {
            return null
        }
        try {
            val doubleValue = value.toString().toDouble()
            // Integers up to 9007199254740991 convert exactly; "-5" or "9007199254740992" fall
            // outside and the original value is returned; non-numeric text is logged and yields
            // null.
            return if (doubleValue in 0.0..9.007199254740991E15) {
                (doubleValue.toLong())
            } else {
                value
            }
        } catch (ex: NumberFormatException) {
            Logger2.debug(
                ULongInputType::class.java.simpleName,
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
            0.toString(),
            9007199254740991L.toString()
        )
    }

    override fun isValid(value: String?): Boolean {
        if (!isInteger(value)) {
            return false
        }
        // Text past Long's own range makes toLongOrNull return null, which becomes false.
        val longValue = value?.toLongOrNull() ?: return false
        return 0L <= longValue && 9007199254740991L >= longValue
    }
}
