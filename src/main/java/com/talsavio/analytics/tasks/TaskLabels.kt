/*
 * Choose property key names from TrackingKey: true gives the action keys, false gives the task
 * keys.
 */
package com.talsavio.analytics.tasks

fun getTypeLabel(isAction: Boolean) = if (isAction) TrackingKey.ACTION_TYPE.label else TrackingKey.TASK_TYPE.label

fun getUserTypeLabel(isAction: Boolean) = if (isAction) TrackingKey.ACTION_USER_TYPE.label else TrackingKey.TASK_USER_TYPE.label
