/*
 * Filter contract: rebuild defaults with reset, report any active selection.
 */
package com.talsavio.orchestrator.filter

interface FilterController {
    fun reset()
    fun hasActiveFilter(): Boolean
}
