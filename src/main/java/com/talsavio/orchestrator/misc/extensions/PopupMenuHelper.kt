/*
 * Fragment helpers for two kinds of transient feedback: a long toast saying a process is not
 * available, and a long undo snackbar built on SecondarySnackBar.
 */
package com.talsavio.orchestrator.misc.extensions

import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.presentation.ui.views.SecondarySnackBar
import android.view.View

fun Fragment.showProcessNotAvailableToast(processName: String?) {
    // Nothing is shown when the fragment has no activity.
    activity?.also {
        ToastHelper.show(
            it,
            if (processName.isNullOrEmpty()) getString(R.string.process_not_available)
            else getString(R.string.process_not_available_formatted, processName),
            Toast.LENGTH_LONG
        )
    }
}

fun Fragment.showUndoSnackBar(
    view: ViewGroup,
    undoMessageId: Int,
    onUndoClicked: () -> Unit,
    onDismiss: (dismissEvent: Int) -> Unit,
    dismissValue: Int
) {
    SecondarySnackBar.create(view, Snackbar.LENGTH_LONG).apply {
        setMessage(getString(undoMessageId))
        setActionButton(getString(R.string.undo), View.OnClickListener {
            onUndoClicked()
        })
        addCallback(object : BaseTransientBottomBar.BaseCallback<SecondarySnackBar>() {
            override fun onDismissed(barView: SecondarySnackBar?, dismissEvent: Int) {
                // onDismiss receives the caller's dismissValue, not the dismissEvent the snackbar
                // reports, so the callback gets the same value whatever caused the dismissal.
                onDismiss(dismissValue)
                super.onDismissed(barView, dismissEvent)
            }
        })
        show()
    }
}
