/*
 * Callback that receives a pair of integer progress values in a single call.
 */
package com.talsavio.orchestrator.presentation.ui.views

interface OnValuesChangedListener {
    fun onValuesChanged(progress1: Int, progress2: Int)
}
