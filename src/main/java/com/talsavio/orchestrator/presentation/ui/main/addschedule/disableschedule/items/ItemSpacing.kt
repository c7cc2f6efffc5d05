/*
 * Reads the decoration's pixel offsets once, at construction; with a null context every offset is
 * 0. The toggle top, toggle bottom and time bottom share one dimension, and the date bottom uses
 * another.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.content.Context
import com.talsavio.orchestrator.R

class ItemSpacing(context: Context?) {
    val toggleTop: Int = context?.resources?.getDimensionPixelSize(R.dimen.disable_schedule_item_spacing) ?: 0
    val toggleBottom: Int = context?.resources?.getDimensionPixelSize(R.dimen.disable_schedule_item_spacing) ?: 0
    val dateBottom: Int = context?.resources?.getDimensionPixelSize(R.dimen.disable_schedule_date_spacing) ?: 0
    val timeBottom: Int = context?.resources?.getDimensionPixelSize(R.dimen.disable_schedule_item_spacing) ?: 0
}
