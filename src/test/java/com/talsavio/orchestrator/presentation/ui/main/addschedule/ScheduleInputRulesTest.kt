/*
 * Checks the schedule form's validation and the request built for a schedule. The `check` helper
 * fills every other argument of `validate` with a fixed default, so each assertion changes only
 * the inputs it is about. The edit tests compare form values against a stored `ScheduleJobInfo` to
 * decide whether saving is enabled. The remaining tests cover how a queue-trigger request is built
 * and how a disable date is turned into a UTC timestamp. The timezone test changes shared
 * formatter state, so it restores that state before it ends.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Application
import com.talsavio.orchestrator.data.model.Parameter
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.build
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.IntInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Schedule form checks (first failure wins, an unchanged edit cannot be saved) and the request sent for a schedule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleInputRulesTest {
    /**
     * Release id 7 is what the built request carries as `releaseId`.
     */
    private val process = ReleaseValue(id = 7, name = "Invoices")
    private val timezone = TimezoneValue(name = "UTC", value = "UTC")
    /**
     * An all-robots target with 1 as its second argument and no robots listed, which passes the
     * robot checks.
     */
    private val allRobots = ExecutionTarget(RobotSelectionType.ALL_ROBOTS, 1, emptyList(), null, null)

    /**
     * Passes `name`, `trigger`, `release`, `queue`, `target`, `mode` and `initial` through to
     * `validate`. Every other argument is null, an empty list or unattended robots, so only the
     * arguments given here decide the result.
     */
    private fun check(
        name: String?,
        trigger: TriggerType = TriggerType.TIME,
        release: ReleaseValue? = process,
        queue: SelectableQueueModel? = null,
        target: ExecutionTarget = allRobots,
        mode: JobOperation = JobOperation.START_SCHEDULE,
        initial: ScheduleJobInfo = ScheduleJobInfo(),
    ) = validate(mode, trigger, name, release, queue, null, timezone, null, null, null, null, target, arrayListOf(), null, RobotType.UNATTENDED, initial)

    /**
     * Each assertion makes the earlier checks pass, so it shows which failure wins when several
     * inputs are bad.
     */
    @Test
    fun invalidInputIsReportedInOrder() {
        // A name of only spaces counts as empty, and it is reported even though the process is
        // also missing, so the name is checked first.
        assertEquals(ScheduleInputValidation.EMPTY_NAME, check("  ", release = null))
        // A 256-character name is already over the limit.
        assertEquals(ScheduleInputValidation.NAME_EXCEEDS_LIMIT, check("x".repeat(256)))
        assertEquals(ScheduleInputValidation.EMPTY_PROCESS, check("Nightly", release = null))
        // A queue trigger with neither process nor queue still reports the missing process.
        assertEquals(ScheduleInputValidation.EMPTY_PROCESS, check("On queue", TriggerType.QUEUE, release = null))
        // Choosing specific robots with an empty robot list fails even when the name and process
        // are valid.
        assertEquals(ScheduleInputValidation.NO_SPECIFIC_ROBOTS, check("Nightly", target = ExecutionTarget(RobotSelectionType.SPECIFIC_TYPE, 1, emptyList(), null, null)))
        // Dynamic allocation with 0 as the second argument is rejected, while the default target's
        // 1 is accepted.
        assertEquals(ScheduleInputValidation.ZERO_EXECUTION_TIME, check("Nightly", target = ExecutionTarget(RobotSelectionType.DYNAMIC_ALLOCATION, 0, emptyList(), null, null)))
    }

    /** The stored "Nightly" schedule being edited, with [parameters]. */
    private fun stored(parameters: List<ParameterViewModel> = emptyList()) =
        ScheduleJobInfo(mode = JobOperation.EDIT_SCHEDULE, scheduleName = "Nightly", process = process, timezone = timezone, executionTarget = allRobots, parameterViewModelList = parameters, jobType = RobotType.UNATTENDED)

    /**
     * Saving an edit depends on whether any field differs from the stored schedule.
     */
    @Test
    fun unchangedEditCannotBeSaved() {
        val stored = stored()
        // The form matches the stored schedule field for field, so the input is valid but saving
        // stays disabled.
        assertEquals(ScheduleInputValidation.VALID_EDIT_SCHEDULE_JOB_INPUTS_DISABLED, check("Nightly", mode = JobOperation.EDIT_SCHEDULE, initial = stored))
        // Renaming the schedule is enough to make the edit savable.
        assertEquals(ScheduleInputValidation.VALID_EDIT_SCHEDULE_JOB_INPUTS, check("Nightly 2", mode = JobOperation.EDIT_SCHEDULE, initial = stored))
    }

    /** An edit whose only change is a parameter fewer counts as a change and can be saved. */
    @Test
    fun editWithAParameterFewerCanBeSaved() {
        // A stored Int32 parameter with value 3. `check` always passes an empty parameter list, so
        // the form has one parameter fewer than the stored schedule.
        val count = ParameterViewModel(Parameter("Count", "System.Int32"), parameterInputType = IntInputType(), parameterTypeName = "System.Int32", parameterValue = 3)
        assertEquals(ScheduleInputValidation.VALID_EDIT_SCHEDULE_JOB_INPUTS, check("Nightly", mode = JobOperation.EDIT_SCHEDULE, initial = stored(listOf(count))))
    }

    /**
     * Builds a queue-triggered request and checks which fields it carries.
     */
    @Test
    fun queueTriggerRequestRunsEveryMinuteWithActivationCounts() {
        val queue = SelectableQueueModel(queueName = "Orders", queueId = 3)
        val stopAfter = StopJobAfter(isEnabled = true, numberOfHours = 1)
        // The trigger passed in is daily and a one-hour stop is enabled, yet the assertions below
        // show that neither shapes a queue-trigger request.
        val request = build(false, false, TriggerType.QUEUE, process, queue, TriggerConditions(5, 2, 10), arrayListOf(), "On orders",
            allRobots, timezone, ScheduleJobTrigger(triggerType = ScheduleFrequency.DAILY), null, null, stopAfter, null, null, RobotType.UNATTENDED)
        // The cron fires every minute, whatever frequency the `ScheduleJobTrigger` argument has.
        assertEquals("0 0/1 * 1/1 * ? *", request.startProcessCron)
        assertEquals(3, request.queueId)
        // `TriggerConditions(5, 2, 10)` maps in order to threshold, maximum jobs per activation
        // and target.
        assertEquals(5, request.activationThreshold)
        assertEquals(2, request.maxJobsForActivation)
        assertEquals(10, request.activationTarget)
        // Stopping after a time applies to time triggers only.
        assertNull(request.stopProcessExpression)
        assertEquals(7, request.releaseId)
    }

    @Test
    fun unreadableDisableDateFallsBackToAFullDate() {
        // A date string that cannot be parsed still yields a three-part date array instead of
        // failing.
        assertEquals(3, DisableSchedule(dateString = "not a date").dateArray.size)
    }

    @Test
    fun disableDateInTheInstanceZoneIsSentInUtc() {
        // Paris is UTC+2 in June, so 10:00 local time on 1 June 2027 becomes 08:00Z.
        DateTimeUtils.dateFormatters.updateTimezone("Europe/Paris")
        try {
            assertEquals("2027-06-01T08:00:00Z", DisableSchedule(true, "6/1/2027", "10:00").toTimestamp())
        } finally {
            // `dateFormatters` is shared state, so the timezone is reset even when the assertion
            // fails, keeping later tests on UTC.
            DateTimeUtils.dateFormatters.updateTimezone("Etc/UTC")
        }
    }
}
