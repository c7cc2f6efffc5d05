package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.content.Context

/**
 * A null context gives zero offsets everywhere.
 */
class ItemSpacing(context: Context?) {
    /**
     * toggleTop, toggleBottom and timeBottom share one dimension. Only dateBottom differs.
     */
    val toggleTop: Int = context?.resources?.getDimensionPixelSize(2131165345) ?: 0
    val toggleBottom: Int = context?.resources?.getDimensionPixelSize(2131165345) ?: 0
    val dateBottom: Int = context?.resources?.getDimensionPixelSize(2131165347) ?: 0
    val timeBottom: Int = context?.resources?.getDimensionPixelSize(2131165345) ?: 0
}
