/*
 * License counts whose null values read as 0 through the getters.
 */
package com.talsavio.orchestrator.data.model.license

import kotlin.math.min

data class LicenseStatItem(
    val title: Int,
    val description: Int,
    val numTextResource: Int,
    private val allowed: Int?,
    private val used: Int?
) {

    fun getAllowed(): Int {
        return allowed ?: 0
    }

    fun getUsed(): Int {
        return used ?: 0
    }

    /**
     * Returns 0 when allowed is null or not positive, or when used is null. For example, used 3
     * and allowed 8 gives 37.5, truncated to 37, while used 12 and allowed 10 is clamped to 100.
     */
    fun getPercentage(): Int {
        allowed?.let { allowedValue ->
            if (allowedValue > 0 ) {
                used?.let {
                    return min(((it.toFloat() * 100.0f) / allowedValue.toFloat()).toInt(), 100)
                }
            }
        }
        return 0
    }
}
