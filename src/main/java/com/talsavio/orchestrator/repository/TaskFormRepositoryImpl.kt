/*
 * Loads task forms and storage bucket files from the orchestrator service, and uploads and deletes
 * those files. A fetched form goes through a chain of private steps. The bucket named in its data
 * is found in a folder, and a read URI is requested in parallel for each "_storage" field. A
 * display copy of the form then has those fields replaced by the URIs. Uploads ask for a write URI
 * and then send the file with the verb and headers that URI value carries. Each network request
 * runs inside withContext(Dispatchers.IO), and only the injected services and stores are shared
 * between calls.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.response.BucketUriValue
import com.talsavio.orchestrator.data.model.response.BucketsResponse
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.TaskActivitiesResponse
import com.talsavio.orchestrator.data.model.response.TaskForm
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.FileUploadApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.auth.interceptors.createFileRequestBody
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.createUnknownFailure
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.state.ServerEnvironment
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.buildKeyValueMap
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.preferences.session.SessionStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Implements BucketTaskService on top of the Retrofit-style service and upload endpoints; the
 * login-type, environment and session stores are read only by baseUrl.
 */
class TaskFormRepositoryImpl(
    private val tasksService: OrchestratorService,
    private val taskFormFileService: FileUploadApi,
    private val loginTypeStorage: LoginTypeSource,
    private val environmentStorage: EnvironmentSource,
    private val userPreferenceStorage: SessionStore,
) : BucketTaskService {

    /**
     * Requests a read URI for one bucket file; the file URI is escaped with toSafeUrlParam before
     * it is sent, and the outcome is mapped with ProgressState.
     */
    override suspend fun getBucketUri(
        bucketId: Int,
        folderPath: String?,
        orgUnitId: Int?,
        fileUri: String
    ): OrchestratorApiDataResponse<BucketUriValue> = withContext(Dispatchers.IO) {
        tasksService.getBucketReadUri(folderPath, orgUnitId, bucketId, fileUri.toSafeUrlParam())
            .performAndHandleApiRequest()
    }.toOrchestratorApiDataResponse(BucketTaskService.ProgressState)

    /**
     * A successful form enters the bucket resolution chain, with organizationUnitId passed on as
     * the folder id for the fallback folder lookup; error and failure results skip that chain and
     * are mapped straight to the caller's result type.
     */
    override suspend fun getTaskStatistics(organizationUnitId: Int?, taskId: Int?): OrchestratorApiDataResponse<TaskFormData> =
        withContext(Dispatchers.IO) {
            // A null organizationUnitId is passed on as a null string, not as "null".
            tasksService.getTaskForm(organizationUnitId?.toString(), taskId)
                .performAndHandleApiRequest()
        }.let { taskFormResult ->
            when (taskFormResult) {
                is ApiResult.Success<*> -> handleFetchTaskFormSuccess(taskFormResult, organizationUnitId)
                is ApiResult.ErrorResult, is ApiResult.Failure ->
                    taskFormResult.toOrchestratorApiDataResponse(BucketTaskService.SuccessState)
            }
        }

    /**
     * With noDataIsFailure = false, a response without a body is not treated as a failure, so a
     * delete can succeed with a Unit result.
     */
    override suspend fun deleteBucketFile(
        bucketId: Int,
        folderPath: String?,
        orgUnitId: Int?,
        fullUri: String
    ): OrchestratorApiDataResponse<Unit> = withContext(Dispatchers.IO) {
        tasksService.deleteBucketFile(
            folderPath,
            orgUnitId,
            bucketId,
            fullUri.toSafeUrlParam()
        ).performAndHandleApiRequest(noDataIsFailure = false)
    }.toOrchestratorApiResponse(BucketTaskService.FailureState)

    /**
     * Asks only for activities whose type is Forwarded, using an OData-style filter string built
     * into the call.
     */
    override suspend fun getTaskActivities(
        organizationUnitId: Int?,
        taskId: Int?
    ): OrchestratorApiDataResponse<TaskActivitiesResponse> =
        withContext(Dispatchers.IO) {
            tasksService.getTaskActivities(
                organizationUnitId?.toString(),
                taskId,
                "activityType eq 'Forwarded'",
                1
            )
                .performAndHandleApiRequest()
        }.toOrchestratorApiDataResponse(BucketTaskService.LoadingState)

    /**
     * Recomputed on every read. Cloud logins pick a host by environment, and DEVELOPMENT and
     * STAGING share the staging host. On-premise logins use the URL base from the session store,
     * and LoginType.None yields an empty string.
     */
    override val baseUrl: String get() = when (loginTypeStorage.loginType) {
        LoginType.CloudRpa -> when (environmentStorage.environment) {
            ServerEnvironment.ALPHA -> "https://acc-alpha.cdn.example"

            ServerEnvironment.DEVELOPMENT,
            ServerEnvironment.STAGING -> "https://acc-stg.cdn.example"

            ServerEnvironment.PRODUCTION -> "https://acc-prod.cdn.example"
        }

        LoginType.OnPremiseSso,
        LoginType.OnPremiseBasic -> userPreferenceStorage.getUrlBase()

        LoginType.None -> ""
    }

    /**
     * First builds the target path from bucketUri and bucketKey, then requests a write URI for it,
     * with the content type defaulting to application/octet-stream. Only a Success result leads to
     * the actual upload; any other result is mapped with CancelledState.
     */
    override suspend fun uploadBucketFile(
        bucketId: Int,
        folderPath: String?,
        orgUnitId: Int?,
        bucketUri: String?,
        bucketKey: String,
        contentType: String?,
        currentFile: File,
        onProgressUpdate: (Long, Long) -> Unit
    ): OrchestratorApiDataResponse<Unit> = representativeUriBucketForUpload(bucketUri, bucketKey)
        .let { blobFileAccessUri ->
            withContext(Dispatchers.IO) {
                tasksService.getBucketWriteUri(
                    folderPath,
                    orgUnitId,
                    bucketId,
                    blobFileAccessUri.toSafeUrlParam(),
                    contentType ?: "application/octet-stream"
                )
                    .performAndHandleApiRequest()
            }
        }
        .let { bucketResult ->
            when (bucketResult) {
                is ApiResult.Success<*> -> handleFetchWriteUri(
                    taskFormFileService,
                    contentType,
                    currentFile,
                    bucketResult,
                    onProgressUpdate
                )

                else -> bucketResult.toOrchestratorApiResponse(BucketTaskService.CancelledState)
            }
        }

    /**
     * Chooses where to look for the bucket named by __BUCKET_NAME. An explicit
     * __BUCKET_FOLDER_PATH comes first, then the form's own organizationUnitId, and last a folder
     * lookup by the caller's id. If the name is missing or empty, the form is returned unchanged
     * with no bucket and no error flag. A success whose data cannot be read as a TaskForm becomes
     * an unknown failure.
     */
    private suspend fun handleFetchTaskFormSuccess(
        taskFormApiResult: ApiResult.Success<*>,
        folderId: Int?
    ): OrchestratorApiDataResponse<TaskFormData> = taskFormApiResult.getData<TaskForm>()?.let { taskForm ->
        val bucketName = taskForm.data?.get(BUCKET_NAME) as? String
        // Collected before the branch so that every folder strategy resolves the same storage
        // fields.
        val storageEntries = extractStorageEntries(taskForm.data)

        if (bucketName.isNullOrEmpty()) buildFetchResult(
            null,
            null,
            null,
            null,
            false,
            taskFormApiResult
        )
        else {
            val fullFolderPath = taskForm.data?.get(BUCKET_FOLDER_PATH) as? String
            if (fullFolderPath.isNotNullOrEmpty())
                fetchBucket(
                    bucketName,
                    fullFolderPath,
                    null,
                    storageEntries,
                    UIPATH_ERROR_FILE_NOT_FOUND,
                    taskFormApiResult
                )
            else if (taskForm.organizationUnitId != null)
                fetchBucket(
                    bucketName,
                    null,
                    taskForm.organizationUnitId,
                    storageEntries,
                    UIPATH_ERROR_FILE_NOT_FOUND,
                    taskFormApiResult
                )
            else
                fetchFolderForTask(
                    bucketName,
                    storageEntries,
                    UIPATH_ERROR_FILE_NOT_FOUND,
                    taskFormApiResult,
                    folderId
                )
        }
    } ?: createUnknownFailure(BucketTaskService.SuccessState)

    /**
     * The folder result is passed on whether or not the request succeeded; fetchBucketForFolder
     * copes with missing data.
     */
    private suspend fun fetchFolderForTask(
        bucketName: String,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
        taskFormApiResult: ApiResult.Success<*>,
        folderId: Int?
    ) = withContext(Dispatchers.IO) {
        tasksService.getFolder(folderId).performAndHandleApiRequest()
    }
        .let { folderApiResult ->
            fetchBucketForFolder(
                bucketName,
                storageEntries,
                uipathErrorFileNotFound,
                folderApiResult,
                taskFormApiResult,
            )
        }

    /**
     * The folder's fully qualified name serves as the folder path. If the folder call failed and
     * there is no data, the bucket lookup runs with neither a path nor an org unit.
     */
    private suspend fun fetchBucketForFolder(
        bucketName: String,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
        folderApiResult: ApiResult,
        taskFormApiResult: ApiResult.Success<*>,
    ) = (folderApiResult.getData<FolderPagedItem>()).let { folderData ->
        fetchBucket(
            bucketName,
            folderData?.fullyQualifiedName,
            null,
            storageEntries,
            uipathErrorFileNotFound,
            taskFormApiResult
        )
    }

    /**
     * Asks for at most one bucket whose name matches exactly. Single quotes are doubled so the
     * name stays inside the filter literal: a name of a'b gives the filter Name eq 'a''b'.
     */
    private suspend fun fetchBucket(
        bucketName: String,
        fullFolderPath: String?,
        orgUnitId: Int?,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
        taskFormApiResult: ApiResult.Success<*>,
    ) = withContext(Dispatchers.IO) {
        tasksService.getBuckets(
            fullFolderPath,
            orgUnitId,
            top = 1,
            filter = "Name eq '${bucketName.replace("'", "''")}'"
        ).performAndHandleApiRequest()
    }
        .let { bucketApiResult ->
            handleBucketsResponse(
                bucketApiResult,
                fullFolderPath,
                orgUnitId,
                storageEntries,
                uipathErrorFileNotFound,
                taskFormApiResult
            )
        }

    /**
     * Takes the id of the first bucket returned. The id is null when the request failed or the
     * list is empty, and fetchStorageKeyUris then marks every storage field as not found.
     */
    private suspend fun handleBucketsResponse(
        bucketApiResult: ApiResult,
        fullFolderPath: String?,
        orgUnitId: Int?,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
        taskFormApiResult: ApiResult.Success<*>
    ) = bucketApiResult.getData<BucketsResponse>()
        .let { bucketResponse ->
            bucketResponse?.value?.firstOrNull()?.id
                .let { bucketId ->
                    fetchStorageUris(
                        bucketId,
                        fullFolderPath,
                        orgUnitId,
                        storageEntries,
                        uipathErrorFileNotFound,
                        taskFormApiResult
                    )
                }
        }

    /**
     * Flags an error when any entry is null or holds the not-found placeholder. Placeholder values
     * still stay in the map, so they replace the field in the display form. Example: with
     * doc_storage resolved and img_storage failing, both keys are reported as modified and
     * hasStorageError is true.
     */
    private suspend fun fetchStorageUris(
        bucketId: Int?,
        fullFolderPath: String?,
        orgUnitId: Int?,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
        taskFormApiResult: ApiResult.Success<*>
    ) = fetchStorageKeyUris(
        bucketId,
        fullFolderPath,
        orgUnitId,
        storageEntries,
        uipathErrorFileNotFound,
    )
        .let { bucketUriEntries ->
            val isErrorResult =
                bucketUriEntries.any { it == null || it.second == uipathErrorFileNotFound }
            // Keys come from the entries of a map, so toMap cannot drop duplicates here.
            val bucketUris = bucketUriEntries.filterNotNull().toMap()
            // Merges into the form read again from the original result, so the original result
            // itself is left unmodified.
            mergeFormData(taskFormApiResult.getData<TaskForm>(), bucketUris)
                .let { mergedForm ->
                    buildFetchResult(
                        mergedForm,
                        bucketId,
                        fullFolderPath,
                        bucketUris.keys,
                        isErrorResult,
                        taskFormApiResult,
                    )
                }
        }

    /**
     * Starts one async read-URI request per storage entry, and the requests run concurrently in
     * the IO context. awaitAll returns the results in the same order as the entries, and an
     * exception thrown in any child propagates from awaitAll. When bucketId is null, no request is
     * made and every entry gets the placeholder.
     */
    private suspend fun fetchStorageKeyUris(
        bucketId: Int?,
        fullFolderPath: String?,
        orgUnitId: Int?,
        storageEntries: Map<String, String>,
        uipathErrorFileNotFound: String,
    ) = withContext(Dispatchers.IO) {
        storageEntries.entries.map { entry ->
            async {
                if (bucketId == null) makePair(entry.key, uipathErrorFileNotFound)
                else tasksService.getBucketReadUri(
                    fullFolderPath,
                    orgUnitId,
                    bucketId,
                    entry.value
                ).performAndHandleApiRequest()
                    .let { storageUriResult ->
                        when (storageUriResult) {
                            is ApiResult.Success<*> ->
                                storageUriResult.getData<BucketUriValue>()?.uri?.let { uri -> entry.key to uri }
                                    ?: makePair(entry.key, uipathErrorFileNotFound)

                            is ApiResult.ErrorResult, is ApiResult.Failure -> {
                                // Only a fixed message is logged, and the field falls back to the
                                // placeholder so the rest of the form still loads.
                                Logger2.e(
                                    "TaskFormRepository",
                                    "Failed to fetch storage uri"
                                )
                                makePair(entry.key, uipathErrorFileNotFound)
                            }
                        }
                    }
            }
        }.awaitAll()
    }

    /**
     * The media type falls back to application/octet-stream when contentType is null or cannot be
     * parsed; for example, "not a type" parses to null. The body comes from createFileRequestBody,
     * which is given the progress callback. A success without a BucketUriValue becomes an unknown
     * failure with CancelledState.
     */
    private suspend fun handleFetchWriteUri(
        fileApi: FileUploadApi,
        contentType: String?,
        currentFile: File,
        bucketResult: ApiResult.Success<*>,
        onProgressUpdate: (Long, Long) -> Unit
    ): OrchestratorApiDataResponse<Unit> = bucketResult.getData<BucketUriValue>()?.let { bucketUriValue ->
        ((contentType ?: "application/octet-stream").toMediaTypeOrNull()
            ?: "application/octet-stream".toMediaType())
            .let { mediaType ->
                createFileRequestBody(mediaType, currentFile, onProgressUpdate)
                    .let { fileBody ->
                        val uploadCall = selectUploadCall(
                            fileApi,
                            bucketUriValue,
                            fileBody
                        )
                        // Only running the call happens on the IO dispatcher; building the call
                        // and the body happens in the caller's context.
                        withContext(Dispatchers.IO) {
                            uploadCall.performAndHandleApiRequest(noDataIsFailure = false)
                        }.toOrchestratorApiResponse(BucketTaskService.CancelledState)
                    }
            }
    } ?: createUnknownFailure(BucketTaskService.CancelledState)

    /**
     * Picks the HTTP method from the verb of the URI value. The match is exact and case-sensitive,
     * so "put" or a null verb falls through to POST. A null uri is sent as an empty string, and
     * the headers come from buildKeyValueMap over the value's headers.
     */
    private fun selectUploadCall(
        fileApi: FileUploadApi,
        bucketUriValue: BucketUriValue,
        fileBody: RequestBody
    ) =
        bucketUriValue.let { uriValue ->
            val headers = buildKeyValueMap(uriValue.headers)
            val uri = uriValue.uri ?: ""

            when (uriValue.verb) {
                "PUT" -> fileApi.uploadFilePut(headers, uri, fileBody)
                "PATCH" -> fileApi.uploadFilePatch(headers, uri, fileBody)
                else -> fileApi.uploadFilePost(headers, uri, fileBody)
            }
        }

    companion object {
        /**
         * Placeholder value written into storage fields that could not be resolved;
         * fetchStorageUris also compares against it to detect errors.
         */
        private const val UIPATH_ERROR_FILE_NOT_FOUND = "storage-file-not-found.png"
        private const val BUCKET_NAME = "__BUCKET_NAME"
        private const val BUCKET_FOLDER_PATH = "__BUCKET_FOLDER_PATH"

        // Appends the bucket key to the representative uri; the key alone is used when either is empty.
        private fun representativeUriBucketForUpload(
            bucketUriValue: String?,
            bucketKey: String,
        ): String = (bucketUriValue?.replace("\\", "/") ?: "").let {
            if (it.isNotEmpty() && bucketKey.isNotEmpty())
                it.toHttpUrlOrNull()?.newBuilder()?.let { builder ->
                    builder.addPathSegments(bucketKey)
                    builder.toString()
                } ?: ""
            else bucketKey
        }

        /**
         * Returns null only when value is null, so callers here, which always pass a non-null
         * value, always get a pair.
         */
        private fun makePair(key: String, value: String?): Pair<String, String>? =
            value?.let { key to it }

        /**
         * Keeps fields whose key ends in "_storage" and whose value is a String. For example,
         * {doc_storage: "a/b.pdf", n_storage: 5, x: "y"} becomes {doc_storage: "a/b.pdf"}.
         */
        private fun extractStorageEntries(formData: Map<String, Any?>?): Map<String, String> =
            if (formData == null) emptyMap()
            else formData.entries
                .filter { it.key.endsWith("_storage") }
                .associate { it.key to it.value }
                .entries.mapNotNull { entry -> (entry.value as? String)?.let { entry.key to it } }
                .toMap()

        /**
         * Copies every TaskForm field and replaces only the data values whose keys have a resolved
         * URI. A null form gives null, and buildFetchResult then shows the original form.
         */
        private fun mergeFormData(taskForm: TaskForm?, bucketUris: Map<String, String>) =
            taskForm?.let { form ->
                TaskForm(
                    form.formLayout,
                    form.data?.mapValues { entry ->
                        bucketUris[entry.key] ?: entry.value
                    },
                    form.action,
                    form.actionLabel,
                    form.status,
                    form.assignedToUserId,
                    form.organizationUnitId,
                    form.id
                )
            }

        /**
         * originalTaskForm always holds the unmerged form, and displayTaskForm holds the merged
         * one when it exists. Dropdown mappings are built from the original data, so replaced
         * storage values never affect them.
         */
        private fun buildFetchResult(
            mergedForm: TaskForm?,
            bucketId: Int?,
            fullFolderPath: String?,
            storageKeys: Set<String>?,
            isErrorResult: Boolean,
            taskFormApiResult: ApiResult.Success<*>
        ): OrchestratorApiDataResponse<TaskFormData> = taskFormApiResult.toOrchestratorApiDataResponse(
            BucketTaskService.SuccessState,
            TaskFormData(
                originalTaskForm = taskFormApiResult.getData<TaskForm>(),
                displayTaskForm = mergedForm ?: taskFormApiResult.getData<TaskForm>(),
                modifiedStorageKeys = storageKeys,
                bucketId = bucketId,
                bucketFolderPath = fullFolderPath,
                hasStorageError = isErrorResult,
                dropdownData = taskFormApiResult.getData<TaskForm>()?.data?.let {
                    extractDropdownMappings(it)
                }
            )
        )

        /**
         * The numbers 9 and 7 are the lengths of "_dropdown" and "_parent". Example:
         * country_dropdown, city_dropdown and city_parent = "country" give parents {country ->
         * country_dropdown}, children {city -> country} and no error. A town_parent without a
         * town_dropdown sets hasError.
         */
        private fun extractDropdownMappings(data: Map<String, Any?>): TaskFormDropdownData {
            val dropdownKeys = data.keys.filter { it.endsWith("_dropdown") }
            val dropdownMap = dropdownKeys.associate {
                val key = it.substring(0, it.length - 9)
                key to it
            }.toMutableMap()

            // A parent entry without a matching dropdown marks the mappings as erroneous
            var hasError = false
            val parentMappings = data.keys.filter { it.endsWith("_parent") }
                .associate { parentKey ->
                    val childKey = parentKey.substring(0, parentKey.length - 7)
                    // Removing a child here leaves dropdownMap holding only the dropdowns that are
                    // not children of another one.
                    if (dropdownMap.containsKey(childKey)) {
                        dropdownMap.remove(childKey)
                    } else {
                        hasError = true
                    }

                    // A parent value that is not a String maps to null here, and the child is then
                    // dropped when the result is built.
                    childKey to (data[parentKey] as? String)
                }

            return TaskFormDropdownData(
                parentDropdownKeysToDataKey = dropdownMap,
                childDropDownKeysToParentKey = parentMappings.mapNotNull { (child, parent) -> parent?.let { child to it } }.toMap(),
                hasError = hasError
            )
        }
    }
}
