/*
 * Lists three kinds of device action: app launch, job start and task completion.
 */
package com.talsavio.realm.models

enum class DeviceActionType {
    APP_LAUNCH,
    START_JOB,
    COMPLETED_TASK
}
