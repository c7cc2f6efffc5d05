/*
 * Returns the numerator as a percentage of the denominator, so 3 of 4 gives 75f; a zero or
 * negative denominator gives 0f.
 */
package com.talsavio.orchestrator.misc

internal fun percentOf(numerator: Int, denominator: Int): Float {
    return if (denominator > 0)
        numerator * 100f / denominator
    else
        0f
}
