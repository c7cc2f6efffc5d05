package com.talsavio.orchestrator.presentation.ui.main.shared

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R

/**
 * Progress texts of the task form; isAction picks the actions wording over the tasks wording.
 */
@StringRes
fun submitProgressMessage(isAction: Boolean): Int =
    if (isAction) R.string.progress_submitting_action else R.string.progress_submitting_task

@StringRes
fun saveProgressMessage(isAction: Boolean): Int =
    if (isAction) R.string.progress_saving_action else R.string.progress_saving_task
