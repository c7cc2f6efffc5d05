/*
 * Sets the schedule button's text and enabled state from the input validation result. Each missing
 * or invalid input disables the button with a prompt naming what to fix. The later cases keep it
 * enabled with a create or save label, except the last, which disables it and keeps the create
 * label.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.widget.Button
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleInputValidation
import com.talsavio.orchestrator.R

internal fun bindScheduleJobButton(
    context: Context,
    scheduleJobButton: Button,
    scheduleJobButtonState: ScheduleInputValidation,
    isEditing: Boolean
) {
    // Defaults used when an ordinal has no branch: enabled with the create label.
    var scheduleJobButtonEnabled = true
    var scheduleJobButtonText: Int? = R.string.schedule_button_create
    // Branches follow the declaration order of ScheduleInputValidation
    when (scheduleJobButtonState.ordinal) {
        0 -> {
            scheduleJobButtonText = R.string.schedule_button_enter_name
            scheduleJobButtonEnabled = false
        }
        1 -> {
            // Set directly because the text takes the limit 255 as an argument; the null below
            // stops the later lookup from overwriting it.
            scheduleJobButton.text = context.getString(R.string.schedule_button_name_too_long, 255)
            scheduleJobButtonText = null
            scheduleJobButtonEnabled = false
        }
        2 -> {
            scheduleJobButtonText = R.string.schedule_button_select_process
            scheduleJobButtonEnabled = false
        }
        3 -> {
            scheduleJobButtonText = R.string.schedule_button_select_queue
            scheduleJobButtonEnabled = false
        }
        4 -> {
            scheduleJobButtonText = R.string.schedule_button_select_timezone
            scheduleJobButtonEnabled = false
        }
        5, 6 -> {
            scheduleJobButtonText = R.string.schedule_button_select_robots
            scheduleJobButtonEnabled = false
        }
        7 -> {
            scheduleJobButtonText = R.string.schedule_button_check_parameters
            scheduleJobButtonEnabled = false
        }
        8 -> {
            // Only this case depends on isEditing; case 9 keeps the create label even while
            // editing.
            scheduleJobButtonText = getButtonTextRes(isEditing)
        }
        9 -> {
            // Keeps the default text
        }
        10 -> {
            scheduleJobButtonEnabled = false
        }
    }

    scheduleJobButtonText?.let {
        scheduleJobButton.text = context.getString(it)
    }

    scheduleJobButton.isEnabled = scheduleJobButtonEnabled
}

/** Editing saves the schedule; otherwise the button creates one. */
private fun getButtonTextRes(isEditing: Boolean) =
    if (isEditing) R.string.schedule_save else R.string.schedule_button_create
