package com.talsavio.orchestrator.misc.extensions

import androidx.appcompat.app.d
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.views.SnackbarViews

fun d.showUndoSnackBar(
    undoMessageId: Int,
    onUndoClicked: () -> Unit,
    onDismiss: (Int) -> Unit,
    dismissCode: Int
) {
    SnackbarViews.SecondarySnackBar.factory(findCoordinatorContainer(), 0).apply {
        setMessage(getString(undoMessageId))
        setActionButton(getString(R.string.undo)) {
            onUndoClicked()
        }
        p(object :
            BaseTransientBottomBar.BaseCallback<SnackbarViews.SecondarySnackBar>() {
            override fun onDismissed(
                transientBottomBar: SnackbarViews.SecondarySnackBar,
                event: Int
            ) {
                // dismissCode is passed back on every dismiss event before super runs.
                onDismiss(dismissCode)
                super.onDismissed(transientBottomBar, event)
            }
        })
    }.P()
}
