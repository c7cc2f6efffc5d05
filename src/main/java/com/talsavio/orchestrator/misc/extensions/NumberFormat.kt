package com.talsavio.orchestrator.misc.extensions

import kotlin.math.round

/**
 * Formats a count scaled down by a power of 10, or returns null if too small.
 */
private fun Int.formatScaled(divisor: Int, unit: String): String? {
    if (this < divisor) return null
    // round() sends ties to the even number, so 1500 gives "2k" but 2500 also gives "2k"; 999999
    // gives "1000k".
    return "${round(this.toDouble() / divisor).toInt()}$unit"
}

/**
 * Negative counts are never scaled and print as they are.
 */
fun formatCount(count: Int): String =
    count.formatScaled(1_000_000, "m")
        ?: count.formatScaled(1_000, "k")
        ?: count.toString()
