/*
 * Assembles the update request body from edited values. Name, description, priority and both
 * toggles come from the caller, while duration, error recording, frequency and quality carry over
 * from the loaded release's processSettings and become null when it has none.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.edit

import com.talsavio.orchestrator.data.model.ProcessSettings
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.UpdateProcessRequest

fun buildUpdateRequest(
    name: String?,
    description: String?,
    jobPriority: String?,
    autoStartProcess: Boolean?,
    alwaysRunningProcess: Boolean?,
    releaseValue: ReleaseValue
): UpdateProcessRequest = UpdateProcessRequest(
    name,
    description,
    jobPriority,
    ProcessSettings(
        autoStartProcess,
        alwaysRunningProcess,
        releaseValue.processSettings?.duration,
        releaseValue.processSettings?.errorRecordingEnabled,
        releaseValue.processSettings?.frequency,
        releaseValue.processSettings?.quality
    )
)
