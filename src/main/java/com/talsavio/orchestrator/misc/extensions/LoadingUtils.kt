/*
 * Routes a boolean to the progress helper: true shows the dialog in the given context, false
 * dismisses it.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.Context
import com.talsavio.orchestrator.misc.ProgressDialogHelper

fun ProgressDialogHelper.showOrDismissDialog(context: Context, show: Boolean) =
    when (show) {
        true -> {
            showProgress(context)
        }
        false -> {
            dismissProgress()
        }
    }
