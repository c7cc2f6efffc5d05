/*
 * Forwards a view click to an optional no-argument callback, ignoring which view was clicked.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite

import android.view.View

class HeaderClickListener(private val callback: (() -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.invoke()
    }
}
