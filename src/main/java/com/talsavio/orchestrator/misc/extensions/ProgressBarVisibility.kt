/*
 * True makes the bar visible; false sets it GONE, so it takes no layout space.
 */
package com.talsavio.orchestrator.misc.extensions

import android.widget.ProgressBar

fun ProgressBar.hideOrShow(show: Boolean) {
    when (show) {
        true -> {
            this.visible()
        }
        false -> {
            this.gone()
        }
    }
}
