/*
 * Floating-point input type: isValid requires decimal text within the bounds noted below, convert
 * parses to Double, and getErrorMessage chooses between a range and an invalid message.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.orchestrator.misc.extensions.isDecimalNumber

class DoubleInputType : ParameterInputType() {
    override fun convert(value: Any?): Any? {
        // A null value becomes the text "null", which does not parse, so null yields null.
        return value.toString().toDoubleOrNull()
    }

    // Bounds are +/-(2^53 - 1), the largest integers a double holds exactly
    override fun getErrorMessage(type: String, value: String?): String {
        val doubleValue = value?.toDoubleOrNull()
        // The range check comes first, so "12345678901234567" parses and gets the range message;
        // text that neither parses nor passes isDecimalNumber falls through to the invalid
        // message.
        if (doubleValue != null && doubleValue !in -9.007199254740991E15..9.007199254740991E15) {
            return getRangeMessage(
                type,
                (-9007199254740991L).toString(),
                9007199254740991L.toString())
        }
        return if (!isDecimalNumber(value.toString())) {
            getInvalidMessage(type)
        } else {
            ""
        }
    }

    override fun isValid(value: String?): Boolean {
        if (!isDecimalNumber(value)) {
            return false
        }
        val doubleValue = value?.toDoubleOrNull() ?: return false
        return doubleValue in -9.007199254740991E15..9.007199254740991E15
    }
}
