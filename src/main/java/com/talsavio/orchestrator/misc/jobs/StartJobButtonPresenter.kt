/*
 * Turns a ValidationResult from start-job validation into the state of one button, so its text
 * names either the action to run or why it is blocked. applyState maps each handled result to a
 * string resource and an enabled flag, enabling the button only for the four VALID_ results;
 * results not listed leave the button unchanged.
 */
package com.talsavio.orchestrator.misc.jobs

import android.content.Context
import android.widget.Button
import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.startjob.ValidationResult

class StartJobButtonPresenter(private val startJobButton: Button, private val context: Context) {

	fun applyState(startJobButtonState: ValidationResult) {
		when (startJobButtonState) {
			ValidationResult.EMPTY_CUSTOM_NAME -> showMessage(R.string.custom_name_empty, false)
			ValidationResult.CUSTOM_NAME_EXCEEDS_LIMIT -> showNameLimitError()
			ValidationResult.EMPTY_PROCESS -> showMessage(R.string.select_a_process_validation, false)
			ValidationResult.NO_SPECIFIC_ROBOTS -> showMessage(R.string.no_specific_robots, false)
			ValidationResult.ZERO_EXECUTION_TIME -> showMessage(R.string.zero_execution_time_alert, false)
			ValidationResult.VALID_START_JOB_INPUTS -> showMessage(R.string.start_job, true)
			ValidationResult.VALID_RESTART_JOB_INPUTS -> showMessage(R.string.restart, true)
			ValidationResult.INVALID_PARAMETERS -> showMessage(R.string.invalid_params_alert, false)
			ValidationResult.VALID_ADD_FAVORITE_INPUTS -> showMessage(R.string.add_favorite, true)
			// Keeps the edit-favorite label but disables the button, so the action stays named
			// while blocked.
			ValidationResult.INVALID_EDIT_FAVORITE_INPUTS -> showMessage(R.string.edit_favorite, false)
			ValidationResult.VALID_EDIT_FAVORITE_INPUTS -> showMessage(R.string.edit_favorite, true)
			else -> {
			}
		}
	}

	private fun showMessage(@StringRes message: Int, enableButton: Boolean) {
		startJobButton.text = context.getString(message)
		startJobButton.isEnabled = enableButton
	}

	/**
	 * Needs its own helper because this string takes the limit as a format argument.
	 */
	private fun showNameLimitError() {
		// 25 is the maximum allowed length of a custom name
		startJobButton.text = context.getString(
				R.string.custom_name_error,
				25)
		startJobButton.isEnabled = false
	}

}
