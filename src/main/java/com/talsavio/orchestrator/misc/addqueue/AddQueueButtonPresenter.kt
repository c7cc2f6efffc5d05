/*
 * Sets one button's label and enabled state from a form validation result. bindState switches over
 * every AddQueueValidationResult value, and each branch either loads a plain string resource or
 * formats a message with limits, then sets isEnabled. Only VALID_ADD_QUEUE_INPUTS and
 * VALID_EDIT_QUEUE_INPUTS enable the button. No state is kept beyond the button and context passed
 * in, so each bindState call fully overwrites the previous label and enabled flag.
 */
package com.talsavio.orchestrator.misc.addqueue

import android.content.Context
import android.widget.Button
import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueValidationResult

class AddQueueButtonPresenter(
    private val addQueueButton: Button,
    private val context: Context,
) {

    private fun setTextAndEnabled(@StringRes textRes: Int, isEnabled: Boolean) {
        addQueueButton.text = context.getString(textRes)
        addQueueButton.isEnabled = isEnabled
    }

    /**
     * Formats the limit into the error string and disables the button, so a name over its limit
     * shows the message with 50 and a description shows it with 250.
     */
    private fun setLimitExceededLabel(limit: Int) {
        addQueueButton.text = context.getString(R.string.add_queue_error_limit_exceeded, limit)
        addQueueButton.isEnabled = false
    }

    /**
     * Formats the lower bound 1 and upper bound 50 into the retries error message.
     */
    private fun setInvalidRetriesLabel() {
        addQueueButton.text = context.getString(
            R.string.add_queue_error_invalid_retries,
            1,
            50,
        )
        addQueueButton.isEnabled = false
    }

    internal fun bindState(addQueueButtonState: AddQueueValidationResult) {
        when (addQueueButtonState) {
            AddQueueValidationResult.EMPTY_NAME ->
                setTextAndEnabled(R.string.add_queue_empty_name_label, false)
            AddQueueValidationResult.NAME_EXCEEDS_LIMIT ->
                setLimitExceededLabel(50)
            AddQueueValidationResult.DESCRIPTION_EXCEEDS_LIMIT ->
                setLimitExceededLabel(250)
            AddQueueValidationResult.INVALID_MAX_RETRIES ->
                setInvalidRetriesLabel()
            AddQueueValidationResult.EMPTY_PROCESS ->
                setTextAndEnabled(R.string.add_queue_empty_process_label, false)
            AddQueueValidationResult.UPDATE_SLA ->
                setTextAndEnabled(R.string.add_queue_update_sla_label, false)
            AddQueueValidationResult.VALID_ADD_QUEUE_INPUTS ->
                setTextAndEnabled(R.string.add_queue_add_queue_label, true)
            AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS ->
                setTextAndEnabled(R.string.add_queue_save_label, true)
            // Keeps the same save label as the valid edit case but leaves the button disabled.
            AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS_DISABLED ->
                setTextAndEnabled(R.string.add_queue_save_label, false)
        }
    }
}
