/*
 * Parses sample OData list responses for jobs, processes, schedules, queues and tasks, then checks
 * the fields and derived properties the app reads from them. The Moshi instance has no added
 * factories, so each model class must have its own adapter for these reads to work. The payloads
 * carry OData metadata keys, null values and an unknown nested field, as a server response would.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.data.model.process.ProcessType
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.data.model.response.TasksResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** OData list payloads as the server sends them, read through the app's own adapters (no reflection). */
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    /**
     * fromJson returns null for a JSON null literal; the !! turns that into an exception rather
     * than a null result. Malformed JSON throws from fromJson itself.
     */
    private inline fun <reified T> read(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun jobs() {
        // Id is a JSON number here but is expected back as the text "42". The "Unknown" object
        // must be skipped without error, and "@odata.count" feeds count.
        val jobs = read<JobsResponse>("""{"@odata.context":"x","@odata.count":1,"value":[{"Key":"5f1c","State":"Running",
            "JobPriority":"High","StartTime":"2026-12-15T10:00:00Z","EndTime":null,"Source":"Manual","HostMachineName":"VM1",
            "Robot":{"Name":"R1","Username":"bob","MachineName":"VM1","Type":"Unattended","Id":3},
            "Release":{"Name":"Invoice_Prod","ProcessKey":"Invoice","ProcessType":"Process","Id":7},
            "InputArguments":"{\"a\":1}","Unknown":{"nested":[1,2]},"Id":42}]}""")
        val job = jobs.value!!.single()
        assertEquals(1, jobs.count)
        assertEquals("42", job.id)
        assertEquals("Running", job.state)
        // The same robot yields its Username when asked with true and its Name with false.
        assertEquals("bob", job.robot?.determineDisplayName(true))
        assertEquals("R1", job.robot?.determineDisplayName(false))
        // The text "Process" maps to the PROCESS enum value.
        assertEquals(ProcessType.PROCESS, job.release?.processTypeEnum)
        assertNull(job.endTime)
    }

    @Test
    fun processesRoundTrip() {
        // Arguments.Input is a JSON array encoded inside a string. The size check of 1 shows the
        // adapter parses that inner string into a list.
        val processes = read<ReleaseResponse>("""{"@odata.count":1,"value":[{"Key":"k1","ProcessKey":"Tests",
            "ProcessType":"TestAutomationProcess","ProcessVersion":"1.0.2","IsLatestVersion":true,"Name":"Tests_Dev",
            "JobPriority":"Normal","EnvironmentId":2,"RequiresUserInteraction":false,
            "Arguments":{"Input":"[{\"name\":\"in1\",\"type\":\"System.String\",\"required\":true,\"hasDefault\":false}]","Output":null},
            "Id":9}]}""")
        val process = processes.value!!.single()
        // "TestAutomationProcess" maps to TESTING, and the test expects such a release not to be a
        // favorite candidate.
        assertEquals(ProcessType.TESTING, process.processTypeEnum)
        assertFalse(process.canBeFavorite)
        assertEquals(1, process.arguments?.inputArguments?.size)
        // Writing the release out and reading it back must give an equal value, so every field,
        // the argument string included, has to survive both directions under ReleaseValue's own
        // equality.
        assertEquals(process, moshi.adapter(ReleaseValue::class.java).run { fromJson(toJson(process)) })
    }

    @Test
    fun schedules() {
        // The cron text is kept verbatim. StartStrategy stays a plain number, and a null
        // QueueDefinitionId stays null.
        val schedule = read<SchedulesResponse>("""{"value":[{"Enabled":true,"Id":11,"Name":"Nightly","ReleaseId":9,
            "ReleaseName":"Tests_Dev","StartProcessCron":"0 0 2 ? * *","StartProcessCronSummary":"At 02:00",
            "StartStrategy":1,"TimeZoneIana":"Europe/Paris","UseCalendar":false,"QueueDefinitionId":null}]}""").value!!.single()
        assertEquals(11, schedule.id)
        assertEquals("0 0 2 ? * *", schedule.startProcessCron)
        assertEquals(1, schedule.startStrategy)
        assertNull(schedule.queueDefinitionId)
    }

    @Test
    fun queues() {
        val queue = read<QueuesResponse>("""{"value":[{"Id":4,"ItemsToProcess":12,"ItemsInProgress":1,
            "ProcessingMeanTime":2.5,"LastProcessed":"2026-12-15T09:00:00Z","QueueDefinitionDescription":"Invoices"}]}""")
            .value!!.single()
        assertEquals(12, queue.itemsToProcess)
        // A delta of 0.0 asks for exact equality, which holds because 2.5 is exactly representable
        // as a double.
        assertEquals(2.5, queue.processingMeanTime!!, 0.0)
    }

    @Test
    fun tasks() {
        // @odata.count is 2 while value holds one item, so count is taken from the server field
        // and not from the list size.
        val task = read<TasksResponse>("""{"@odata.context":"x","@odata.count":2,"value":[{"Title":"Approve","Type":"FormTask",
            "Priority":"High","Status":"Pending","OrganizationUnitId":1,"IsCompleted":false,"Id":77,
            "AssignedToUser":{"Id":5,"UserName":"bob"},"IsDeleted":false}]}""").value!!.single()
        assertEquals(77, task.id)
        // Status "Pending" and Type "FormTask" map to the PENDING and FORM enum values.
        assertEquals(TaskAssignmentStatus.PENDING, task.taskStatus)
        assertEquals(TaskType.FORM, task.taskType)
    }
}
