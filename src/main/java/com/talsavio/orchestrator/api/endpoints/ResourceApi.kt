/*
 * Reference-data lookups and schedule writes. It reads a release or queue definition by key, time
 * zones, calendars, sessions, folder-scoped robots and machines, and the robot ids bound to a
 * schedule. Schedules are created with POST, which returns a ScheduleValue, and updated by key
 * with PUT; both use a ScheduleJobRequest body. Some lookups declare Kotlin default arguments, so
 * callers that omit those arguments still send fixed paging and sort options.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.CalendarsResponse
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ScheduleJobRequest
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.response.MachineSessionRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineValueResponse
import com.talsavio.orchestrator.data.model.response.RobotIdsResponse
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.model.response.TimezoneResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Resource/reference-data endpoints: releases, settings, robots, calendars, sessions.
 */
interface ResourceApi {

    @PathOverride("/odata/Releases(-1)")
    @GET("odata/Releases({releaseId})")
    fun getRelease(
        @Path("releaseId") releaseId: Int?
    ): Call<ReleaseValue>

    @PathOverride("/odata/QueueDefinitions(-1)")
    @GET("odata/QueueDefinitions({queueId})")
    fun getQueueDefinition(
        @Path("queueId") queueId: Int?
    ): Call<QueueDefinitionValue>

    @PathOverride("/odata/Settings/UiPath.Server.Configuration.OData.GetTimezones")
    @GET("odata/Settings/UiPath.Server.Configuration.OData.GetTimezones")
    fun getTimezones(): Call<TimezoneResponse>

    @PathOverride("/odata/Sessions")
    @GET("odata/Sessions")
    fun getSessions(
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?
    ): Call<SessionResponse>

    /**
     * Sends only a filter with the folder key, so unlike OrchestratorODataApi.getRobotsFromFolder
     * there is no paging or sorting.
     */
    @PathOverride("/odata/Robots/UiPath.Server.Configuration.OData.GetRobotsFromFolder(folderId=-1)")
    @GET("odata/Robots/UiPath.Server.Configuration.OData.GetRobotsFromFolder(folderId={folderId})")
    fun getRobotsFromFolder(
        @Path("folderId") folderId: Int?,
        @Query("\$filter") filter: String?
    ): Call<RobotResponse>

    @PathOverride("/odata/Calendars")
    @GET("odata/Calendars")
    fun getCalendars(): Call<CalendarsResponse>

    /**
     * The function argument in the path is named key, so scheduleId = 5 yields
     * GetRobotIdsForSchedule(key=5).
     */
    @PathOverride("/odata/ProcessSchedules/UiPath.Server.Configuration.OData.GetRobotIdsForSchedule(key=-1)")
    @GET("odata/ProcessSchedules/UiPath.Server.Configuration.OData.GetRobotIdsForSchedule(key={scheduleId})")
    fun getRobotIdsForSchedule(
        @Path("scheduleId") scheduleId: Int?
    ): Call<RobotIdsResponse>

    /**
     * scheduleId is a String here, while getRobotIdsForSchedule takes an Int, so callers convert
     * it; the whole request goes as the PUT body.
     */
    @PathOverride("/odata/ProcessSchedules(-1)")
    @PUT("odata/ProcessSchedules({scheduleId})")
    fun patchSchedule(
        @Path("scheduleId") scheduleId: String,
        @Body request: ScheduleJobRequest
    ): Call<Void>

    /**
     * Kotlin callers that omit top send $top=1, which asks for only the first matching session
     * runtime.
     */
    @PathOverride("/odata/Sessions/UiPath.Server.Configuration.OData.GetMachineSessionRuntimesByFolderId(folderId=-1)")
    @GET("odata/Sessions/UiPath.Server.Configuration.OData.GetMachineSessionRuntimesByFolderId(folderId={folderId})")
    fun fetchMachineSessionRuntimes(
        @Path("folderId") folderId: Int?,
        @Query("runtimeType") runtimeType: String?,
        @Query("\$filter") filter: String?,
        @Query("\$top") top: Int = 1
    ): Call<MachineSessionRuntimeResponse>

    /**
     * A two-argument call sends $skip=0, $orderby=Name asc and $top=1, which asks for the first
     * matching machine by name. Passing null for any of these drops that option instead of using
     * its default.
     */
    @PathOverride("odata/Machines/UiPath.Server.Configuration.OData.GetAssignedMachines(folderId=-1)")
    @GET("odata/Machines/UiPath.Server.Configuration.OData.GetAssignedMachines(folderId={folderId})")
    fun fetchMachines(
        @Path("folderId") folderId: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$skip") skip: Int? = 0,
        @Query("\$orderby") order: String? = "Name asc",
        @Query("\$top") top: Int? = 1
    ): Call<MachineValueResponse>

    /**
     * Unlike patchSchedule, this returns a ScheduleValue parsed from the response body, so the
     * caller can read the created schedule.
     */
    @PathOverride("/odata/ProcessSchedules")
    @POST("odata/ProcessSchedules")
    fun createSchedule(
        @Body request: ScheduleJobRequest
    ): Call<ScheduleValue>
}
