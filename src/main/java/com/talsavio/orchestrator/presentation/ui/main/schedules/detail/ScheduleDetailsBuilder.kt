/*
 * Turns one ScheduleValue into the ordered rows of the schedule details screen. buildItems walks a
 * fixed sequence of private factory methods. Each method produces a DetailItem tagged with a
 * ScheduleDetailField and a localized title. Optional rows are skipped based on feature-manager
 * flags and the caller's canViewJobs value. Subtitles come from ScheduleValue extension functions,
 * except the type text, which queueTypeText derives from queueDefinitionId. The builder keeps no
 * state beyond the schedule, so ScheduleDetailsViewModel can build a fresh builder and list
 * whenever the job view permission changes.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.ext.determineNextRuntimeText
import com.talsavio.orchestrator.data.model.ext.determineProcessName
import com.talsavio.orchestrator.data.model.ext.determineStopAfterText
import com.talsavio.orchestrator.data.model.ext.determineTriggerDetails
import com.talsavio.orchestrator.misc.localizedString

/**
 * Helper class to build detail items for the schedule details screen
 */
class ScheduleDetailsBuilder(private val scheduleValue: ScheduleValue) {
    
    /**
     * Build a list of detail items based on the feature capabilities and job visibility
     */
    fun buildItems(
        orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
        canViewJobs: Boolean,
    ): List<DetailItem<ScheduleDetailField>> {
        // The add order below is the display order, and the list ends up with five to eight items.
        // Example: with jobs supported, the environment available and canViewJobs false, it yields
        // six rows: name, process, type, trigger details, next run time and stop after.
        return mutableListOf<DetailItem<ScheduleDetailField>>().apply {
            // Name is always present
            add(nameItem(scheduleValue.name))
            
            // Process is always present
            add(processItem(scheduleValue.determineProcessName(orchestratorSupportFeatureManager.isProcessNameEnabled)))
            
            // Environment is present only when the environment feature flag is off
            if (!orchestratorSupportFeatureManager.isEnvironmentAvailable) {
                // The environment name goes into the subtitle as it is, including null.
                add(environmentItem(scheduleValue.environmentName))
            }
            
            // Type is present if jobs are supported
            if (orchestratorSupportFeatureManager.isJobsSupported) {
                // This row depends only on the jobs flag, not on canViewJobs, so a user without
                // job permission still sees the type.
                add(typeItem(scheduleValue))
            }
            
            // Trigger Details is always present
            add(triggerDetailsItem(scheduleValue))
            
            // Next Run Time is always present
            add(nextRunItem(scheduleValue))
            
            // Stop After is always present
            add(stopAfterItem(scheduleValue, orchestratorSupportFeatureManager.isStopAfterEnabled))
            
            // Add conditional View Jobs button
            if (canViewJobs) {
                // This is the only Button item, and it is always last; DetailItemSpacingDecoration
                // adds bottom spacing to it and to the stop-after row by matching their infoType.
                add(viewJobsButton())
            }
        }
    }

    /**
     * The nullable name is passed to subTitle unchanged.
     */
    private fun nameItem(scheduleName: String?) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.NAME,
            title = localizedString(R.string.schedule_name),
            subTitle = scheduleName
        )

    private fun processItem(processName: String?) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.PROCESS,
            title = localizedString(R.string.schedule_process_key),
            subTitle = processName
        )
        
    private fun environmentItem(environmentName: String?) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.ENVIRONMENT,
            title = localizedString(R.string.schedule_environment),
            subTitle = environmentName
        )

    private fun typeItem(schedule: ScheduleValue) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.TYPE,
            title = localizedString(R.string.type),
            subTitle = queueTypeText(schedule)
        )

    private fun triggerDetailsItem(schedule: ScheduleValue) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.TRIGGER_DETAILS,
            title = localizedString(R.string.schedule_trigger_details),
            subTitle = schedule.determineTriggerDetails()
        )

    private fun nextRunItem(schedule: ScheduleValue) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.NEXT_RUN_TIME,
            title = localizedString(R.string.schedule_next_run_time),
            subTitle = schedule.determineNextRuntimeText()
        )
    
    /**
     * The flag is handed on to determineStopAfterText, which decides the subtitle text.
     */
    private fun stopAfterItem(schedule: ScheduleValue, isStopAfterEnabled: Boolean) = 
        DetailItem.Info(
            infoType = ScheduleDetailField.STOP_AFTER,
            title = localizedString(R.string.schedule_stop_after),
            subTitle = schedule.determineStopAfterText(isStopAfterEnabled)
        )

    private fun viewJobsButton() = 
        DetailItem.Button(
            infoType = ScheduleDetailField.VIEW_JOBS,
            title = localizedString(R.string.view_jobs)
        )
        
    private fun queueTypeText(schedule: ScheduleValue) : String {
        // A null queue definition id means the on-demand label; any non-null id, whatever its
        // value, gives the job label.
        return if(schedule.queueDefinitionId == null) {
            localizedString(R.string.on_demand)
        } else {
            localizedString(R.string.job)
        }
    }

}
