/*
 * Keeps at most one progress dialog. The first showProgress creates and shows it, and later calls
 * only replace its message. dismissProgress closes it and clears the reference, so the next call
 * builds a new one.
 */
package com.talsavio.orchestrator.misc

import android.app.ProgressDialog
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.StringRes
import com.talsavio.orchestrator.R

class ProgressDialogHelper {
    private var progressDialog: ProgressDialog? = null

    private fun createDialog(context: Context, message: String): ProgressDialog {
        return ProgressDialog(
            ContextThemeWrapper(
                context,
                R.style.AppTheme_DialogStyle_NoTitle
            )
        ).apply {
            setTitle("")
            setMessage(message)
            // The user cannot cancel the dialog, so only dismissProgress closes it.
            setCancelable(false)
        }
    }

    fun showProgress(context: Context, @StringRes messageResId: Int = R.string.progress_dialog_message_default) {
        val message = context.getString(messageResId)
        if (progressDialog == null) {
            progressDialog = createDialog(context, message).apply {
                show()
            }
        } else {
            // The dialog keeps the context it was first created with; a different context passed
            // here only supplies the message string.
            progressDialog!!.setMessage(message)
        }
    }

    fun dismissProgress() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }
}
