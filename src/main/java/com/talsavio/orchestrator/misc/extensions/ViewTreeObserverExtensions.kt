/*
 * Removes a global layout listener only while the observer is alive, since a dead observer throws
 * on removal.
 */
package com.talsavio.orchestrator.misc.extensions

import android.view.ViewTreeObserver

fun ViewTreeObserver.removeGlobalLayoutListenerIfAlive(
    globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
) {
    if (isAlive) {
        removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
