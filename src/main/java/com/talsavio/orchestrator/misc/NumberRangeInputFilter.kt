/*
 * Keeps an edit to a text field only when the full resulting text parses as an Int within
 * minValue..maxValue inclusive, and otherwise discards it.
 */
package com.talsavio.orchestrator.misc

import android.text.InputFilter
import android.text.Spanned
import com.talsavio.core.Logger2

class NumberRangeInputFilter(private val minValue: Int, private val maxValue: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Text as it would look once the replaced range is swapped for the source
        val input = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length)
        // Inserts the new characters where the replaced range began. For example, dest "12",
        // dstart = dend = 2 and source "3" give "123".
        val editedValue = input.substring(0, dstart) + source.toString() + input.substring(dstart, input.length)
        try {
            val newValue = editedValue.toInt()
            if (minValue <= newValue && newValue <= maxValue) {
                // Returning null tells the framework to accept the source text unchanged.
                return null
            }
        } catch (e: NumberFormatException) {
            // Empty, non-numeric or out-of-Int-range text ends up here, and the edit is then
            // rejected below.
            Logger2.error(
                NumberRangeInputFilter::class.java.simpleName,
                e.localizedMessage ?: "NumberFormatException when filtering: $e"
            )
        }
        // The empty replacement drops the edit, so with range 1..100, typing "3" after "12" leaves
        // "12".
        return ""
    }
}
