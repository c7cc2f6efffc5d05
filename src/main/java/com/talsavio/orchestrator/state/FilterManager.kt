/*
 * Holds one shared filter object per ListPageType and routes lookups, copies, section updates and
 * resets to the matching one. getFilter hands out the shared objects themselves, while
 * createFilter builds a new object of the same type seeded from the shared object's current
 * sections, so a caller can work on a separate instance and write sections back through
 * setFilterSections. resetFilters acts on the shared objects only; instances made by createFilter
 * are not kept here and are left as they are.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.BaseFilterManager
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.LogFilter
import com.talsavio.orchestrator.filter.LogFilterManager
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.filter.ProcessScheduleFilter
import com.talsavio.orchestrator.filter.ProcessTypeFilter
import com.talsavio.orchestrator.filter.QueueFilter
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.filter.RobotStateFilter
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider

/**
 * Each branch below picks its filter by parameter name, not by type: MACHINES uses the
 * ProcessTypeFilter passed as machinesFilters, and SCHEDULES the QueueFilter passed as
 * schedulesFilters.
 */
class FilterManager(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2,
    machinesFilters: ProcessTypeFilter,
    robotsFilters: RobotFilter,
    jobsFilters: JobFilter,
    schedulesFilters: QueueFilter,
    alertsFilters: LogFilterManager,
    selectRobotsFilters: RobotStateFilter,
    machineLicenseFilters: MachineFilter,
    logFilters: LogFilter,
    transactionsFilters: JobFilterController,
    tasksFilters: TaskFilter,
    queuesFilter: ProcessScheduleFilter
) : FilterProvider {

    /**
     * Passed, together with featureManager, into every filter that createFilter builds.
     */
    private val settingsManager: WebSettingsProvider = orchestratorSettingsManager
    private val featureManager: FeatureSet2 = orchestratorSupportFeatureManager

    /**
     * The eleven shared filters, one per ListPageType branch; every getFilter call for a page type
     * returns the same instance for the life of this manager.
     */
    private val machinesFilters: ProcessTypeFilter = machinesFilters
    private val robotsFilters: RobotFilter = robotsFilters
    private val jobsFilters: JobFilter = jobsFilters
    private val schedulesFilters: QueueFilter = schedulesFilters
    private val alertsFilters: LogFilterManager = alertsFilters
    private val selectRobotsFilters: RobotStateFilter = selectRobotsFilters
    private val machineLicenseFilters: MachineFilter = machineLicenseFilters
    private val logFilters: LogFilter = logFilters
    private val transactionsFilters: JobFilterController = transactionsFilters
    private val tasksFilters: TaskFilter = tasksFilters
    private val queuesFilter: ProcessScheduleFilter = queuesFilter

    // Builds a fresh filter of the given type that starts from the shared filter's current sections.
    override fun createFilter(filterType: ListPageType): BaseFilterManager {
        // Being a when expression without else, it must cover every ListPageType, so adding a page
        // type stops compilation here until a branch is added. Each branch constructs the filter
        // with settingsManager and featureManager, then passes the shared filter's
        // getFilterListAccess() result to applySelection.
        return when (filterType) {
            ListPageType.MACHINES -> ProcessTypeFilter(settingsManager, featureManager).also {
                // also returns the new filter after seeding it, so the when yields the seeded
                // instance rather than the shared one.
                it.applySelection(machinesFilters.getFilterListAccess())
            }
            ListPageType.ROBOTS -> RobotFilter(settingsManager, featureManager).also {
                it.applySelection(robotsFilters.getFilterListAccess())
            }
            ListPageType.JOBS -> JobFilter(settingsManager, featureManager).also {
                it.applySelection(jobsFilters.getFilterListAccess())
            }
            ListPageType.SCHEDULES -> QueueFilter(settingsManager, featureManager).also {
                it.applySelection(schedulesFilters.getFilterListAccess())
            }
            ListPageType.ALERTS -> LogFilterManager(settingsManager, featureManager).also {
                it.applySelection(alertsFilters.getFilterListAccess())
            }
            ListPageType.SELECT_ROBOTS -> RobotStateFilter(settingsManager, featureManager).also {
                it.applySelection(selectRobotsFilters.getFilterListAccess())
            }
            ListPageType.LICENSE_MACHINES -> MachineFilter(settingsManager, featureManager).also {
                it.applySelection(machineLicenseFilters.getFilterListAccess())
            }
            ListPageType.LOGS -> LogFilter(settingsManager, featureManager).also {
                it.applySelection(logFilters.getFilterListAccess())
            }
            ListPageType.TRANSACTIONS -> JobFilterController(settingsManager, featureManager).also {
                it.applySelection(transactionsFilters.getFilterListAccess())
            }
            ListPageType.TASKS -> TaskFilter(settingsManager, featureManager).also {
                it.applySelection(tasksFilters.getFilterListAccess())
            }
            ListPageType.QUEUES -> ProcessScheduleFilter(settingsManager, featureManager).also {
                it.applySelection(queuesFilter.getFilterListAccess())
            }
        }
    }

    override fun getFilter(filterType: ListPageType): BaseFilterManager {
        // Returns the injected instance, so changes a caller makes through it are visible to every
        // other caller of getFilter for that page type.
        return when (filterType) {
            ListPageType.MACHINES -> machinesFilters
            ListPageType.ROBOTS -> robotsFilters
            ListPageType.JOBS -> jobsFilters
            ListPageType.SCHEDULES -> schedulesFilters
            ListPageType.ALERTS -> alertsFilters
            ListPageType.SELECT_ROBOTS -> selectRobotsFilters
            ListPageType.LICENSE_MACHINES -> machineLicenseFilters
            ListPageType.LOGS -> logFilters
            ListPageType.TRANSACTIONS -> transactionsFilters
            ListPageType.TASKS -> tasksFilters
            ListPageType.QUEUES -> queuesFilter
        }
    }

    override fun setFilterSections(filterType: ListPageType, filterList: List<FilterSection>) {
        // Unlike the two methods above, this is a statement with an else branch, so a page type
        // with no branch here is silently ignored instead of failing to compile.
        when (filterType) {
            ListPageType.MACHINES -> machinesFilters.setFilterSections(filterList)
            ListPageType.ROBOTS -> robotsFilters.setFilterSections(filterList)
            ListPageType.JOBS -> jobsFilters.setFilterSections(filterList)
            ListPageType.SCHEDULES -> schedulesFilters.setFilterSections(filterList)
            ListPageType.ALERTS -> alertsFilters.setFilterSections(filterList)
            ListPageType.SELECT_ROBOTS -> selectRobotsFilters.setFilterSections(filterList)
            ListPageType.LICENSE_MACHINES -> machineLicenseFilters.setFilterSections(filterList)
            ListPageType.LOGS -> logFilters.setFilterSections(filterList)
            ListPageType.TRANSACTIONS -> transactionsFilters.setFilterSections(filterList)
            ListPageType.TASKS -> tasksFilters.setFilterSections(filterList)
            ListPageType.QUEUES -> queuesFilter.setFilterSections(filterList)
            else -> {}
        }
    }

    override fun resetFilters() {
        // Calls resetAll on every filter except alertsFilters, the LogFilterManager, which is
        // reset through reset() instead.
        machinesFilters.resetAll()
        robotsFilters.resetAll()
        jobsFilters.resetAll()
        schedulesFilters.resetAll()
        alertsFilters.reset()
        selectRobotsFilters.resetAll()
        machineLicenseFilters.resetAll()
        logFilters.resetAll()
        transactionsFilters.resetAll()
        tasksFilters.resetAll()
        queuesFilter.resetAll()
    }

}
