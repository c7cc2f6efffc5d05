/*
 * Adapts a Kotlin lambda to DialogInterface.OnClickListener, handing the dialog and clicked button
 * straight through.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.DialogInterface

internal class DialogOkListener(private val action: (DialogInterface, Int) -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action(dialog, which)
    }
}
