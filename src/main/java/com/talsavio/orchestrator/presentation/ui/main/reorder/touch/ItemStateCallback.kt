/*
 * Visual state hooks for a holder being dragged, then released.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

interface ItemStateCallback {
    fun onItemSelected()
    fun onItemClear()
}
