/*
 * Adapts a Kotlin lambda to DialogInterface.OnClickListener, passing each click's dialog and
 * button index to the handler.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.content.DialogInterface

class DialogClickListener(
    private val handler: (DialogInterface, Int) -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        handler(dialog, which)
    }
}
