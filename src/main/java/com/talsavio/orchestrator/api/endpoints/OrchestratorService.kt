/*
 * Declares the Retrofit HTTP calls for storage buckets, tasks, task activities, task forms and
 * folders, each returning a Call that the caller must execute or enqueue. Every method pairs its
 * Retrofit path with a @PathOverride path in which the id placeholder is written as -1. Folder
 * path and organization unit travel as request headers. Retrofit leaves out a header or query
 * parameter whose value is null, so callers may pass null to omit them.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.CompleteExternalTaskRequest
import com.talsavio.orchestrator.data.model.CompleteFormRequest
import com.talsavio.orchestrator.data.model.DeleteActionRequest
import com.talsavio.orchestrator.data.model.ForwardTaskRequest
import com.talsavio.orchestrator.data.model.SaveTaskRequest
import com.talsavio.orchestrator.data.model.response.AssignTaskRequest
import com.talsavio.orchestrator.data.model.response.BucketUriValue
import com.talsavio.orchestrator.data.model.response.BucketsResponse
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.TaskActivitiesResponse
import com.talsavio.orchestrator.data.model.response.TaskAssignmentResponse
import com.talsavio.orchestrator.data.model.response.TaskForm
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.UnassignTaskRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OrchestratorService {

    /**
     * "\$top" and "\$filter" become the OData $top and $filter query options; the backslash only
     * stops Kotlin string templating.
     */
    @PathOverride("/odata/Buckets")
    @GET("odata/Buckets")
    fun getBuckets(
        @Header("x-uipath-folderpath") folderPath: String?,
        @Header("x-uipath-organizationunitid") organizationUnitId: Int?,
        @Query("\$top") top: Int?,
        @Query("\$filter") filter: String?
    ): Call<BucketsResponse>

    @PathOverride("/odata/Buckets(-1)/UiPath.Server.Configuration.OData.GetWriteUri")
    @GET("odata/Buckets({key})/UiPath.Server.Configuration.OData.GetWriteUri")
    fun getBucketWriteUri(
        @Header("x-uipath-folderpath") folderPath: String?,
        @Header("x-uipath-organizationunitid") organizationUnitId: Int?,
        @Path("key") key: Int?,
        @Query("path") path: String?,
        @Query("contentType") contentType: String?
    ): Call<BucketUriValue>


    /**
     * Call<Void> discards any body, so success is read from the response status alone.
     */
    @PathOverride("/odata/Buckets(-1)/UiPath.Server.Configuration.OData.DeleteFile")
    @DELETE("odata/Buckets({key})/UiPath.Server.Configuration.OData.DeleteFile")
    fun deleteBucketFile(
        @Header("x-uipath-folderpath") folderPath: String?,
        @Header("x-uipath-organizationunitid") organizationUnitId: Int?,
        @Path("key") key: Int?,
        @Query("path") path: String?
    ): Call<Void>


    /**
     * Here the organization unit header is a String?, unlike the Int? used by the bucket calls;
     * either way it is sent as header text.
     */
    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.DeleteTasks")
    @POST("odata/Tasks/UiPath.Server.Configuration.OData.DeleteTasks")
    fun deleteTasks(
            @Header("x-uipath-organizationunitid") organizationUnitId: String?,
            @Body request: DeleteActionRequest
    ): Call<DeleteActionResponse>

    @PathOverride("/odata/Buckets(-1)/UiPath.Server.Configuration.OData.GetReadUri")
    @GET("odata/Buckets({key})/UiPath.Server.Configuration.OData.GetReadUri")
    fun getBucketReadUri(
        @Header("x-uipath-folderpath") folderPath: String?,
        @Header("x-uipath-organizationunitid") organizationUnitId: Int?,
        @Path("key") key: Int?,
        @Query("path") path: String?
    ): Call<BucketUriValue>


    /**
     * Assign, reassign and unassign below send only a request body, with no folder or unit
     * headers, and all return TaskAssignmentResponse.
     */
    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.AssignTasks")
    @POST("odata/Tasks/UiPath.Server.Configuration.OData.AssignTasks")
    fun assignTasks(@Body request: AssignTaskRequest): Call<TaskAssignmentResponse>


    /**
     * taskId sits inside the OData function call in the path, so it too must be non-null; filter
     * and top narrow the activity list.
     */
    @PathOverride("odata/TaskActivities/UiPath.Server.Configuration.OData.GetByTaskId(taskId={-1})")
    @GET("odata/TaskActivities/UiPath.Server.Configuration.OData.GetByTaskId(taskId={taskId})")
    fun getTaskActivities(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Path("taskId") taskId: Int?,
        @Query("\$filter") filter: String?,
        @Query("\$top") top: Int?
    ): Call<TaskActivitiesResponse>

    @PathOverride("/tasks/GenericTasks/CompleteTask")
    @POST("tasks/GenericTasks/CompleteTask")
    fun completeGenericTask(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Body request: CompleteExternalTaskRequest
    ): Call<Void>

    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.ReassignTasks")
    @POST("odata/Tasks/UiPath.Server.Configuration.OData.ReassignTasks")
    fun reassignTasks(@Body request: AssignTaskRequest): Call<TaskAssignmentResponse>

    /**
     * expand becomes the OData $expand option, naming related entities to inline in the returned
     * task; null leaves it out.
     */
    @PathOverride("/odata/Tasks(-1)")
    @GET("odata/Tasks({taskId})")
    fun getTask(@Path("taskId") taskId: Int?, @Query("\$expand") expand: String?): Call<TaskValue>

    @PathOverride("/odata/Tasks/UiPath.Server.Configuration.OData.UnassignTasks")
    @POST("odata/Tasks/UiPath.Server.Configuration.OData.UnassignTasks")
    fun unassignTasks(@Body request: UnassignTaskRequest): Call<TaskAssignmentResponse>


    /**
     * Unlike getTask, the task id goes in the query string here, not in the path.
     */
    @PathOverride("/forms/TaskForms/GetTaskFormById")
    @GET("forms/TaskForms/GetTaskFormById")
    fun getTaskForm(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Query("taskId") taskId: Int?
    ): Call<TaskForm>

    @PathOverride("/odata/Folders(-1)")
    @GET("odata/Folders({folderId})")
    fun getFolder(@Path("folderId") folderId: Int?): Call<FolderPagedItem>

    /**
     * Completing, saving and save-and-reassign all send the unit header plus a body and read only
     * the status. Saving uses PUT, while the other two use POST.
     */
    @PathOverride("/forms/TaskForms/CompleteTask")
    @POST("forms/TaskForms/CompleteTask")
    fun completeTaskForm(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Body request: CompleteFormRequest
    ): Call<Void>

    @PathOverride("/forms/TaskForms/SaveTaskData")
    @PUT("forms/TaskForms/SaveTaskData")
    fun saveTaskData(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Body request: SaveTaskRequest
    ): Call<Void>

    @PathOverride("/forms/TaskForms/SaveAndReassignTask")
    @POST("forms/TaskForms/SaveAndReassignTask")
    fun saveAndReassignTask(
        @Header("x-uipath-organizationunitid") organizationUnitId: String?,
        @Body request: ForwardTaskRequest
    ): Call<Void>
}
