/*
 * Receives the list index of a tapped queue statistics row.
 */
package com.talsavio.orchestrator.presentation.ui.views

interface OnQueueStatItemClickListener {
    fun onItemClick(position: Int)
}
