package com.talsavio.orchestrator.presentation.ui.main.schedule

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ScheduleValue

/**
 * When isTrigger is true, a null value selects a resource of its own. Otherwise the choice depends
 * on whether the value is time-based. When isTrigger is false, the choice depends only on whether
 * value is null.
 */
fun getScheduleTitleRes(isTrigger: Boolean, value: ScheduleValue? = null) =
    if (isTrigger) {
        if (value == null) 2131821884 else
        if (ScheduleValueHelper.isTimeBased(value)) {
            2131820856
        } else {
            2131820854
        }
    } else {
        if (value == null) 2131821515 else 2131820855
    }

fun getEnableActionTextRes(isActive: Boolean) =
        if (isActive) 2131821943 else 2131821941

fun getDisableActionTextRes(isActive: Boolean) =
    if (isActive) 2131821944 else 2131821942

fun getEditIconRes(isActive: Boolean) =
    if (isActive) 2131820629 else 2131820626

fun getConfirmTextRes(isActive: Boolean) =
    if (isActive) 2131821891 else 2131821539

fun getEditTextRes(isActive: Boolean) =
    if (isActive) 2131820821 else 2131820817

fun getRemoveTextRes(isActive: Boolean) =
    if (isActive) 2131821887 else 2131821520

fun getEditActionRes(isActive: Boolean) =
    if (isActive) 2131821888 else 2131821521

fun getEnableTextRes(isActive: Boolean) =
    if (isActive) 2131821889 else 2131821523

fun getDisableTextRes(isActive: Boolean) =
    if (isActive) 2131821890 else 2131821524

fun getBooleanStatusRes(isActive: Boolean) =
    if (isActive) 2131821074 else 2131821073

fun getTriggerTextRes(isActive: Boolean) =
    if (isActive) 2131821899 else 2131821549

fun getSaveTextRes(isActive: Boolean) =
    if (isActive) 2131821855 else 2131821497

fun getIconRes(isActive: Boolean) =
    if (isActive) 2131820602 else 2131820601

fun getHintRes(isActive: Boolean) =
    if (isActive) 2131821863 else 2131821507

fun getErrorTextRes(isActive: Boolean) =
    if (isActive) 2131820842 else 2131820838

fun getInfoTextRes(isActive: Boolean) =
    if (isActive) 2131820875 else 2131820872

fun getWarningTextRes(isActive: Boolean) =
    if (isActive) 2131820891 else 2131820890

fun getStatusTextRes(isActive: Boolean) =
    if (isActive) 2131821885 else 2131821518

fun getQueueTextRes(isActive: Boolean) =
    if (isActive) 2131821886 else 2131821519

fun getSuccessTextRes(isActive: Boolean) =
    if (isActive) 2131821295 else 2131821285

fun getFailureTextRes(isActive: Boolean) =
    if (isActive) 2131821294 else 2131821284

/**
 * Returns the same pair as getConfirmTextRes.
 */
fun getConfirmActionRes(isActive: Boolean) =
    if (isActive) 2131821891 else 2131821539

fun getTitleRes(isActive: Boolean) =
    if (isActive) 2131821900 else 2131821550

fun getMessageRes(isActive: Boolean) =
    if (isActive) 2131821901 else 2131821551

fun getDescriptionRes(isActive: Boolean) =
    if (isActive) 2131821916 else 2131821555

fun getSummaryRes(isActive: Boolean) =
    if (isActive) 2131821588 else 2131821584

fun scheduleRemovedMessageRes(isTrigger: Boolean) =
    if (isTrigger) R.string.trigger_removed_message else R.string.schedule_removed_message

fun scheduleUpdatedMessageRes(isTrigger: Boolean) =
    if (isTrigger) R.string.trigger_updated_message else R.string.schedule_updated_message
