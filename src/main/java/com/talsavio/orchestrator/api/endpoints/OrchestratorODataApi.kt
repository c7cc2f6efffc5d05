/*
 * These are read-only GET calls to the Orchestrator OData and folder-navigation routes, and each
 * returns an unexecuted Retrofit Call typed to a list response model. Most methods take OData
 * query options ($top, $skip, $filter, $orderby, $expand, $select) as nullable values, and
 * Retrofit leaves a query parameter out when its value is null. Function-style endpoints put their
 * key inside the path, and Retrofit rejects a null @Path value, so those arguments need a value
 * even though they are typed nullable. Parameter order changes from method to method, so
 * positional calls must follow each signature exactly.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.data.model.response.AssetsResponse
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.data.model.response.MachineLicenseRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineSessionRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineValueResponse
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.data.model.response.TaskCommentsResponse
import com.talsavio.orchestrator.data.model.response.TaskUsersResponse
import com.talsavio.orchestrator.data.model.response.TasksResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each PathOverride value repeats the endpoint's path, with fixed text such as -1 in place of any
 * {placeholder} in the GET path.
 */
interface OrchestratorODataApi {

    /**
     * The '{type}' placeholder sits inside single quotes, so the value becomes an OData string
     * literal: type = Unattended yields GetLicensesRuntime(robotType='Unattended'). The backslash
     * in "\$top" escapes Kotlin's string template, so the query key sent is literally $top.
     */
    @PathOverride("/odata/LicensesRuntime/UiPath.Server.Configuration.OData.GetLicensesRuntime(robotType=(type))")
    @GET("odata/LicensesRuntime/UiPath.Server.Configuration.OData.GetLicensesRuntime(robotType='{type}')")
    fun getLicensesRuntime(
        @Path("type") type: String,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderBy: String?
    ): Call<MachineLicenseRuntimeResponse>

    /**
     * Returns SessionResponse, the same model as getSessions and getSessionsPaged, so one response
     * type serves all three session queries.
     */
    @PathOverride("/odata/Sessions/UiPath.Server.Configuration.OData.GetGlobalSessions")
    @GET("odata/Sessions/UiPath.Server.Configuration.OData.GetGlobalSessions")
    fun getGlobalSessions(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.SessionResponse>

    /**
     * $top sets the page size and $skip sets the offset, so page 3 with 20 rows per page is top =
     * 20, skip = 40.
     */
    @PathOverride("/odata/Tasks")
    @GET("odata/Tasks")
    fun getTasks(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<TasksResponse>

    /**
     * The organization unit id travels as the x-uipath-organizationunitid header, while taskId
     * fills the function key in the path. A null taskId makes Retrofit throw while it builds the
     * request, so nothing is sent.
     */
    @PathOverride("odata/TaskNotes/UiPath.Server.Configuration.OData.GetByTaskId(taskId=-1)")
    @GET("odata/TaskNotes/UiPath.Server.Configuration.OData.GetByTaskId(taskId={taskId})")
    fun getTaskComments(
        @Header("x-uipath-organizationunitid") organizationUnitId: String,
        @Path("taskId") taskId: Int?,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?
    ): Call<TaskCommentsResponse>

    @PathOverride("/odata/Alerts")
    @GET("odata/Alerts")
    fun getAlerts(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<AlertsResponse>

    /**
     * This api/ route takes plain skip, take and searchText keys instead of $-prefixed OData
     * options; a null searchText leaves the search out.
     */
    @PathOverride("/api/FoldersNavigation/GetFoldersForCurrentUser")
    @GET("api/FoldersNavigation/GetFoldersForCurrentUser")
    fun getFoldersForCurrentUser(
        @Query("skip") skip: Int?,
        @Query("take") take: Int?,
        @Query("searchText") searchText: String?
    ): Call<FoldersResponse>

    /**
     * Has no folder key in the path, unlike getAssignedMachines, which scopes the machine list by
     * folderId.
     */
    @PathOverride("/odata/Machines")
    @GET("odata/Machines")
    fun getMachines(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<MachinesResponse>

    /**
     * Sends only $expand and $filter, so the request sets no page size or order. getJobsPaged uses
     * the same path and adds $top, $skip and $orderby.
     */
    @PathOverride("/odata/Jobs")
    @GET("odata/Jobs")
    fun getJobs(
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?
    ): Call<JobsResponse>

    /**
     * Has the same path as getSessionsPaged but sends no paging or sort options.
     */
    @PathOverride("/odata/Sessions")
    @GET("odata/Sessions")
    fun getSessions(
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.SessionResponse>

    /**
     * Has the same path as ProcessScheduleApi.getProcessSchedules, with paging and sorting added
     * to the filter.
     */
    @PathOverride("/odata/ProcessSchedules")
    @GET("odata/ProcessSchedules")
    fun getProcessSchedules(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.SchedulesResponse>

    /**
     * Has the same endpoint as QueueProcessingApi.getQueueProcessingStatus, which sends only
     * $filter.
     */
    @PathOverride("/odata/QueueProcessingRecords/UiPathODataSvc.RetrieveQueuesProcessingStatus")
    @GET("odata/QueueProcessingRecords/UiPathODataSvc.RetrieveQueuesProcessingStatus")
    fun getQueuesProcessingStatus(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<QueuesResponse>

    /**
     * folderId fills the function argument, so folderId = 12 requests
     * GetRobotsFromFolder(folderId=12).
     */
    @PathOverride("/odata/Robots/UiPath.Server.Configuration.OData.GetRobotsFromFolder(folderId=-1)")
    @GET("odata/Robots/UiPath.Server.Configuration.OData.GetRobotsFromFolder(folderId={folderId})")
    fun getRobotsFromFolder(
        @Path("folderId") folderId: Int?,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<RobotResponse>

    /**
     * The request carries no $orderby, so the item order is not set by this call.
     */
    @PathOverride("/odata/QueueItems")
    @GET("odata/QueueItems")
    fun getQueueItems(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.QueueTransactionItemsResponse>

    /**
     * The trailing () is part of the function path and must stay for the URL to match.
     */
    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.GetTasksAcrossFolders()")
    @GET("odata/Tasks/UiPath.Server.Configuration.OData.GetTasksAcrossFolders()")
    fun getTasksAcrossFolders(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<TasksResponse>

    @PathOverride("/odata/JobTriggers")
    @GET("odata/JobTriggers")
    fun getJobTriggers(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.TriggerResponse>

    /**
     * The order here is filter, skip, orderby, top, while most methods in this interface start
     * with top. Values copied positionally from getMachines would land in the wrong options.
     */
    @PathOverride("odata/Machines/UiPath.Server.Configuration.OData.GetAssignedMachines(folderId=-1)")
    @GET("odata/Machines/UiPath.Server.Configuration.OData.GetAssignedMachines(folderId={folderId})")
    fun getAssignedMachines(
        @Path("folderId") folderId: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderby: String?,
        @Query("\$top") top: Int?
    ): Call<MachineValueResponse>

    /**
     * folderId is a Long query value here, not a path key, so a null value simply leaves it out.
     */
    @PathOverride("/api/FoldersNavigation/GetFolderNavigationContextForCurrentUser")
    @GET("api/FoldersNavigation/GetFolderNavigationContextForCurrentUser")
    fun getFolderNavigationContext(
        @Query("skip") skip: Int?,
        @Query("take") take: Int?,
        @Query("folderId") folderId: Long?
    ): Call<FolderNavigationResponse>

    /**
     * For example, top = 50, skip = 0 asks for the first 50 log rows that match the filter, in the
     * given $orderby order.
     */
    @PathOverride("/odata/RobotLogs")
    @GET("odata/RobotLogs")
    fun getRobotLogs(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<LogResponse>

    /**
     * Uses the same option set and TasksResponse model as getTasksAcrossFolders; only the function
     * name in the path differs.
     */
    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.GetTasksAcrossFoldersForAdmin()")
    @GET("odata/Tasks/UiPath.Server.Configuration.OData.GetTasksAcrossFoldersForAdmin()")
    fun getTasksAcrossFoldersForAdmin(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<TasksResponse>

    /**
     * Has the same path as getSessions, with $top, $skip and $orderby added.
     */
    @PathOverride("/odata/Sessions")
    @GET("odata/Sessions")
    fun getSessionsPaged(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$orderby") orderby: String?,
        @Query("\$filter") filter: String?
    ): Call<com.talsavio.orchestrator.data.model.response.SessionResponse>

    /**
     * In this method filter comes before orderby, the reverse of getTasks, so positional arguments
     * must follow this order.
     */
    @PathOverride("/odata/Jobs")
    @GET("odata/Jobs")
    fun getJobsPaged(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<JobsResponse>

    /**
     * runtimeType is a plain query key alongside the OData options and is dropped when null.
     * ResourceApi.fetchMachineSessionRuntimes calls the same path.
     */
    @PathOverride("/odata/Sessions/UiPath.Server.Configuration.OData.GetMachineSessionRuntimesByFolderId(folderId=-1)")
    @GET("odata/Sessions/UiPath.Server.Configuration.OData.GetMachineSessionRuntimesByFolderId(folderId={folderId})")
    fun getMachineSessionRuntimesByFolderId(
        @Path("folderId") folderId: Int?,
        @Query("runtimeType") runtimeType: String?,
        @Query("\$filter") filter: String?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderby: String?,
        @Query("\$top") top: Int?
    ): Call<MachineSessionRuntimeResponse>

    /**
     * organizationUnitId is an Int path key here, while getTaskComments sends it as a String
     * header. $select limits which user fields come back.
     */
    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.GetTaskUsers(organizationUnitId=-1)")
    @GET("odata/Tasks/UiPath.Server.Configuration.OData.GetTaskUsers(organizationUnitId={organizationUnitId})")
    fun getTaskUsers(
        @Path("organizationUnitId") organizationUnitId: Int?,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$select") select: String?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<TaskUsersResponse>

    /**
     * $select limits the properties returned; for example, select = "Id,Name" asks for only those
     * two fields.
     */
    @PathOverride("/odata/QueueDefinitions")
    @GET("odata/QueueDefinitions")
    fun getQueueDefinitions(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$select") select: String?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<QueueDefinitionsResponse>

    @PathOverride("/odata/Assets")
    @GET("odata/Assets")
    fun getAssets(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<AssetsResponse>

    /**
     * This is the only method in this interface that accepts both $select and $expand, six options
     * in all.
     */
    @PathOverride("/odata/Releases")
    @GET("odata/Releases")
    fun getReleases(
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$select") select: String?,
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?,
        @Query("\$orderby") orderby: String?
    ): Call<ReleaseResponse>
}
