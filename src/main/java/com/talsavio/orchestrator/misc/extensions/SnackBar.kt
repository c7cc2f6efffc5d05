/*
 * Shows an undo snackbar in the activity's first child coordinator, or in its content view when
 * none is found, and reports the undo tap and every dismissal to the caller through separate
 * callbacks.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.views.SecondarySnackBar

fun AppCompatActivity.showUndoSnackBar(
    undoMessageId: Int,
    onUndoClicked: () -> Unit,
    onDismiss: (Int) -> Unit,
    dismissCode: Int
) {
    SecondarySnackBar.create(findChildCoordinator(), 0).apply {
        setMessage(getString(undoMessageId))
        // onDismiss receives dismissCode rather than the dismiss event, so a caller can tell an
        // undo from any other dismissal only through onUndoClicked.
        setActionButton(getString(R.string.undo)) {
            onUndoClicked()
        }
        addCallback(object :
            BaseTransientBottomBar.BaseCallback<SecondarySnackBar>() {
            override fun onDismissed(
                transientBottomBar: SecondarySnackBar,
                event: Int
            ) {
                // dismissCode is passed back on every dismiss event before super runs.
                onDismiss(dismissCode)
                super.onDismissed(transientBottomBar, event)
            }
        })
    }.show()
}
