/*
 * Picks string resource ids for screens that serve both schedules and triggers. Each function
 * takes one flag and returns the trigger-flavoured R.string id when it is true and the
 * schedule-flavoured one when false. getScheduleTitleRes also checks an optional ScheduleValue to
 * tell a new item from an edited one. No state is read, so results depend only on the arguments.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ScheduleValue

/**
 * null means a new item. For example, isTrigger = true with a value that
 * ScheduleValueHelper.isTimeBased accepts gives edit_time_trigger_title. The same flag with any
 * other value gives edit_queue_trigger_title. isTrigger = false with a value gives
 * edit_schedule_title. The default argument lets callers omit value for the new-item titles.
 */
fun getScheduleTitleRes(isTrigger: Boolean, value: ScheduleValue? = null) =
    if (isTrigger) {
        // The null check comes first, so isTimeBased only ever receives a non-null value.
        if (value == null) R.string.trigger_title_new else
        if (ScheduleValueHelper.isTimeBased(value)) {
            R.string.edit_time_trigger_title
        } else {
            R.string.edit_queue_trigger_title
        }
    } else {
        if (value == null) R.string.schedule_title_new else R.string.edit_schedule_title
    }

fun getEnableActionTextRes(isActive: Boolean) =
        if (isActive) R.string.trigger_edit_confirm_title else R.string.schedule_edit_confirm_title

fun getDisableActionTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_edit_confirm_message else R.string.schedule_edit_confirm_message

/**
 * Returns a string resource id, the log component label for triggers or schedules, not a drawable.
 */
fun getEditIconRes(isActive: Boolean) =
    if (isActive) R.string.log_component_triggers else R.string.log_component_schedules

/**
 * Returns the same pair of ids as getConfirmActionRes; changing one function leaves the other as
 * it is.
 */
fun getConfirmTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_access_denied_message else R.string.schedule_access_denied_message

fun getEditTextRes(isActive: Boolean) =
    if (isActive) R.string.disable_trigger_at else R.string.disable_schedule_at

fun getRemoveTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_enable_message else R.string.schedule_enable_message

fun getEditActionRes(isActive: Boolean) =
    if (isActive) R.string.trigger_enable_title else R.string.schedule_enable_title

fun getEnableTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_disable_message else R.string.schedule_disable_message

fun getDisableTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_disable_title else R.string.schedule_disable_title

fun getBooleanStatusRes(isActive: Boolean) =
    if (isActive) R.string.jobs_filtered_by_trigger else R.string.jobs_filtered_by_schedule

fun getTriggerTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_run_now_message else R.string.schedule_run_now_message

fun getSaveTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_save else R.string.schedule_save

fun getIconRes(isActive: Boolean) =
    if (isActive) R.string.trigger_details_title else R.string.schedule_details_title

fun getHintRes(isActive: Boolean) =
    if (isActive) R.string.trigger_not_found_message else R.string.schedule_not_found_message

fun getErrorTextRes(isActive: Boolean) =
    if (isActive) R.string.drawer_triggers else R.string.drawer_schedules

fun getInfoTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_info else R.string.schedule_info

fun getWarningTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_warning else R.string.schedule_warning

fun getStatusTextRes(isActive: Boolean) =
    if (isActive) R.string.quick_tasks_trigger_status else R.string.quick_tasks_schedule_status

fun getQueueTextRes(isActive: Boolean) =
    if (isActive) R.string.trigger_start_confirm_message else R.string.schedule_start_confirm_message

fun getSuccessTextRes(isActive: Boolean) =
    if (isActive) R.string.notification_trigger_success else R.string.notification_schedule_success

fun getFailureTextRes(isActive: Boolean) =
    if (isActive) R.string.notification_trigger_failure else R.string.notification_schedule_failure

fun getConfirmActionRes(isActive: Boolean) =
    if (isActive) R.string.trigger_access_denied_message else R.string.schedule_access_denied_message

fun getTitleRes(isActive: Boolean) =
    if (isActive) R.string.trigger_title else R.string.schedule_title

fun getMessageRes(isActive: Boolean) =
    if (isActive) R.string.trigger_edit_error_message else R.string.schedule_edit_error_message

fun getDescriptionRes(isActive: Boolean) =
    if (isActive) R.string.trigger_description else R.string.schedule_description

fun getSummaryRes(isActive: Boolean) =
    if (isActive) R.string.trigger_summary else R.string.schedule_summary

/**
 * The flag is named isTrigger here rather than isActive, but true still selects the trigger
 * string.
 */
fun scheduleRemovedMessageRes(isTrigger: Boolean) =
    if (isTrigger) R.string.trigger_removed_message else R.string.schedule_removed_message

fun scheduleUpdatedMessageRes(isTrigger: Boolean) =
    if (isTrigger) R.string.trigger_updated_message else R.string.schedule_updated_message
