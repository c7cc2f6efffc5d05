/*
 * Enumerates the outcomes of checking schedule form input: one case per failing field, plus three
 * valid outcomes for creating or editing.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

enum class ScheduleInputValidation {
  EMPTY_NAME,
  NAME_EXCEEDS_LIMIT,
  EMPTY_PROCESS,
  EMPTY_QUEUE,
  EMPTY_TIMEZONE,
  NO_SPECIFIC_ROBOTS,
  ZERO_EXECUTION_TIME,
  INVALID_PARAMETERS,
  VALID_SCHEDULE_JOB_INPUTS,
  VALID_EDIT_SCHEDULE_JOB_INPUTS,
  VALID_EDIT_SCHEDULE_JOB_INPUTS_DISABLED,
}
