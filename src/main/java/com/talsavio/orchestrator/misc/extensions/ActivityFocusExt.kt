package com.talsavio.orchestrator.misc.extensions

import android.app.Activity

/**
 * Takes the focus away from the input that holds it, if any.
 */
fun Activity.clearFocusedInput() {
    currentFocus?.clearFocus()
}
