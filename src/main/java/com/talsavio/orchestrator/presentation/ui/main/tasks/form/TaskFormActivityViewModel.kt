/*
 * Drives a task form screen by keeping one TaskFormModel in formModel and turning user actions
 * into repository calls: assign, unassign, submit, draft save, action delete, and bucket file
 * upload, download and delete. Most task requests set actionState to a progress value while they
 * run and back to NONE when they return. Most then pass the result to requestHandler with a retry
 * lambda that reruns the same step. Loading a task runs through fetchTask, handleAssignResult and
 * updateFormState, which rebuilds the model, and ends in fetchFormDetails, which fills in form
 * data and forwarding. Results reach the screen as LiveData state and SingleLiveEvent values, and
 * analytics go out through navigationEvent.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TaskAssignmentType
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskActivitiesResponse
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.tasks.TaskFormModel
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.isFailureResult
import com.talsavio.orchestrator.network.result.isAccessDeniedFailure
import com.talsavio.orchestrator.network.result.isErrorResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.BucketTaskService
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TaskFormData
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.buildKeyValueMap
import com.talsavio.orchestrator.misc.extensions.mimeTypeFromFileName
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership
import com.talsavio.realm.models.DeviceActionType
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The value of a success, or null. */
private val <D> ApiResult<D>.data: D? get() = (this as? ApiResult.Success<D>)?.dataOrNull()

class TaskFormActivityViewModel(
    private val tasksRepository: TaskApi,
    private val taskFormRepository: BucketTaskService,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val deviceActionCountsRepository: RealmItemStore
) : UserAwareViewModel() {

    // Draft data for the save chain. It is non-null while a save started by saveDraftData runs and
    // holds the newest data handed in meanwhile. It goes back to null when the chain finishes or a
    // save fails.
    private var pendingFormData: String? = null
    // Source of the task user type and permissions; updateFormState copies its values into each
    // new TaskFormModel.
    private val userSession: TaskUserViewModel = TaskUserViewModel()
    // Most task responses go to dispatchResponse together with a retry lambda that reruns that
    // step. Its state and errorEvents are exposed as formError and apiType. Bucket file responses
    // skip it and are mapped to FormEvent values instead.
    private val requestHandler: ErrorViewModel = ErrorViewModel()

    private val errorMessage = MutableLiveData<String>()
    // Current screen model. fetchFormDetails and onPermissionsChanged change it in place and
    // assign it back so observers hear of it, while updateFormState replaces it with a new
    // instance.
    private val formModel = MutableLiveData<TaskFormModel?>()

    private val formModelEvent = SingleLiveEvent<TaskFormModel?>()
    private val formEvent = SingleLiveEvent<FormState?>()
    private val actionState = SingleLiveEvent<TaskProgressState>()

    private val submissionEvent = SingleLiveEvent<FormEvent>()
    private val formChangedEvent = SingleLiveEvent<Boolean>()
    private val errorEvent = SingleLiveEvent<String>()
    private val refreshEvent = SingleLiveEvent<Unit>()

    private val navigationEvent = SingleLiveEvent<TaskAnalyticsEvent>()
    private val assignmentRoleEvent = SingleLiveEvent<TaskOwnership>()

    val formDataChanged: LiveData<Boolean>
        get() = formChangedEvent
    val refreshEvents: LiveData<Unit>
        get() = refreshEvent
    val errorEvents: LiveData<String>
        get() = errorEvent

    val errors: LiveData<String>
        get() = errorMessage
    val formError: LiveData<DialogConfig>
        get() = requestHandler.state
    val apiType: LiveData<ApiType>
        get() = requestHandler.errorEvents

    val submissionEvents: LiveData<FormEvent>
        get() = submissionEvent

    val formModelEvents: LiveData<TaskFormModel?>
        get() = formModelEvent

    val formModels: LiveData<TaskFormModel?>
        get() = formModel

    val formEvents: LiveData<FormState?>
        get() = formEvent

    // Read fresh on each access, so every analytics event carries the task user type current when
    // it is emitted.
    val analyticsType: TaskAnalyticsUserType
        get() = userSession.getTaskUser().toAnalyticsType()

    val navigationEvents: LiveData<TaskAnalyticsEvent>
        get() = navigationEvent

    val assignmentRoleEvents: LiveData<TaskOwnership>
        get() = assignmentRoleEvent

    fun getRetryAction(): () -> Unit {
        return requestHandler.createRetryAction()
    }

    // Builds a new model for the task, keeping any taskFormData the current model holds, and marks
    // FETCH_FORM. No request starts here, so the state stays until a later fetch ends with NONE.
    fun loadTask(taskValue: TaskValue) {
        updateFormState(taskValue)
        actionState.value = TaskProgressState.FETCH_FORM
    }

    // Refetches form data and activities for the current model's task; with no model the requests
    // go out with null organization unit and task IDs.
    fun refreshFormDetails() {
        fetchFormDetails(formModel.value?.taskValue)
    }

    fun requestTaskAssignment() {
        val formModelValue = formModel.value ?: return
        actionState.value = TaskProgressState.ASSIGNING_TASK

        // Admins refetch the task, and its chain rebuilds the model and reloads details before
        // ending in NONE. Other users refetch the task without using the response, then reset the
        // state and emit Initial.
        if (formModelValue.taskUserType == TaskUserType.TASK_ADMIN) {
            fetchTask(formModelValue.taskId, TaskProgressState.ASSIGNING_TASK)
        } else {
            viewModelScope.launch {
                tasksRepository.fetchTask(formModelValue.taskId)

                actionState.value = TaskProgressState.NONE
                formEvent.value = FormState.Initial
            }
        }
    }

    fun unassignCurrentTask() {
        formModel.value?.taskValue?.let { unassignTask(it) }
    }

    fun assignTaskToSelf() {
        formModel.value?.taskValue?.let { taskValue ->
            assignTask(taskValue, UserManager.getCurrentUserId())
        }
    }

    // Equal IDs mean the current assignee was picked again, so the task is unassigned. For
    // example, assignee 5 with userId 5 unassigns, while userId 8 reassigns. An unassigned task
    // with a null userId also compares equal and is unassigned.
    fun toggleAssignment(taskValue: TaskValue, userId: Int?) {
        if (taskValue.assignedToUser?.id == userId) {
            unassignTask(taskValue)
        } else {
            assignTask(taskValue, userId)
        }
    }

    // Emits SELF or OTHER by comparing the current assignee with the current user.
    fun refreshAssignmentRole() {
        assignmentRoleEvent.value = resolveAssignmentRole()
    }

    fun publishFormModel() {
        formModelEvent.value = formModel.value
    }

    fun reloadForm() {
        actionState.value = TaskProgressState.FETCH_FORM
        // The success path rebuilds the model and reloads details; a failure resets the state to
        // NONE.
        fetchTask(formModel.value?.taskValue?.id, TaskProgressState.FETCH_FORM)
    }

    fun notifyTaskCancelled() {
        navigationEvent.value = TaskAnalyticsEvent.OpenTask(analyticsType)
    }

    // Emits Submitted with the task, the model's hasFormDataChanges verdict for formJson, and
    // submission data built from data. With no model the emitted value is null.
    fun prepareFormSubmission(formJson: JSONObject, data: String) {
        formEvent.value = formModel.value?.let { model ->
            FormState.Submitted(
                model.taskValue,
                analyticsType,
                model.hasFormDataChanges(formJson),
                model.createSubmissionData(data)
            )
        }
    }

    // Only one save runs at a time; data arriving meanwhile waits in pendingFormData.
    fun saveDraftData(data: String, usePreferenceData: Boolean) {
        if (pendingFormData == null) {
            pendingFormData = data
            saveFormData(data, usePreferenceData)
        } else {
            // A save is already running, so only the newest data is kept; onFormDataSaved saves it
            // when the running save succeeds. Example: A is saving, then B and C arrive; C
            // overwrites B and is the one saved next.
            pendingFormData = data
        }
    }

    // Emits Loaded for the current task; with no model nothing is emitted.
    fun showFormTask() {
        formModel.value?.taskValue?.let {
            formEvent.value = FormState.Loaded(it)
        }
    }

    // Emits the same Loaded event as showFormTask.
    fun openTaskDetails() {
        formModel.value?.taskValue?.let {
            formEvent.value = FormState.Loaded(it)
        }
    }

    fun onFormDataSubmitted(action: String?, data: String) {
        // A null action or missing submission data cannot be sent. Both cases log a FormException
        // and close the form with Closed.
        if (action == null) {
            CrashReporter.logException(FormException("Received JS Message - onDataSubmitted - action was null"))
            submissionEvent.value = FormEvent.Closed
        } else {
            val formModelValue = formModel.value
            val submissionData = formModelValue?.createSubmissionData(data)
            if (submissionData == null) {
                CrashReporter.logException(FormException("Received JS Message - onDataSubmitted - dataMap was null"))
                submissionEvent.value = FormEvent.Closed
            } else {
                viewModelScope.launch {
                    actionState.value = TaskProgressState.COMPLETING_FORM
                    val response = tasksRepository.completeForm(
                        formModelValue!!.taskValue.organizationUnitId,
                        formModelValue.taskValue.id,
                        action,
                        submissionData
                    )
                    actionState.value = TaskProgressState.NONE
                    // The retry reruns this whole method with the same action and data, so the
                    // checks above run again against the model current at that time.
                    requestHandler.dispatchResponse(response, true) {
                        onFormDataSubmitted(action, data)
                    }
                    // Only a success moves on to completeTask; other outcomes are left to
                    // requestHandler.
                    if (response.isSuccess()) {
                        completeTask()
                    }
                }
            }
        }
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Only a change of user touches the model. The same instance is assigned back because
        // setting a LiveData value notifies observers even when the object is unchanged.
        if (userSession.hasUserChanged()) {
            formModel.value?.let { model ->
                model.taskUserType = userSession.getTaskUser()
                formModel.value = model
            }
        }
    }

    fun onDeleteActionConfirmed() {
        // The task is captured before the coroutine starts, so the delete request and any later
        // refetch use it even if the model changes meanwhile.
        val taskValue = formModel.value?.taskValue ?: return
        viewModelScope.launch {
            actionState.value = TaskProgressState.DELETING_ACTION
            val response = tasksRepository.deleteAction(
                taskValue.organizationUnitId,
                taskValue.id
            )

            actionState.value = TaskProgressState.NONE
            requestHandler.dispatchResponse(response, true) {
                onDeleteActionConfirmed()
            }
            // handleDeleteResult acts only on success; failures are handled by the dispatch above.
            handleDeleteResult(taskValue.id, response)
        }
    }

    val actionStateLiveData: LiveData<TaskProgressState>
        get() = actionState

    fun onWebViewFormDataChanged(webViewFormData: JSONObject) {
        // With no model this reports false, i.e. no change.
        formChangedEvent.value = formModels.value?.hasFormDataChanges(webViewFormData) ?: false
    }

    fun isFormAvailable(): Boolean = formModel.value?.isFormAvailable() == true

    fun isFileUploadEnabled(): Boolean {
        return orchestratorSupportFeatureManager.isFileUploadSupported()
    }

    fun onDeleteUploadedFileClicked(filename: String, originalFilename: String) {
        // File actions do nothing unless file upload is supported. They also do nothing when the
        // model has no taskFormData.
        if (!isFileUploadEnabled()) {
            return
        }

        formModel.value?.taskFormData?.let { formData ->
            if (formData.bucketId == null) {
                // Without a bucket no request can be built, so Pending is emitted. Because let is
                // inline, this return leaves the whole function.
                submissionEvent.setValue(FormEvent.Pending)
                return
            }

            viewModelScope.launch {
                val response = taskFormRepository.deleteBucketFile(
                    bucketId = formData.bucketId,
                    folderPath = formData.bucketFolderPath,
                    orgUnitId = formData.originalTaskForm?.organizationUnitId,
                    fullUri = filename
                )
                handleFileDeleteResult(originalFilename, response)
            }
        }
    }
    fun onDownloadUploadedFileClicked(filename: String, originalFilename: String) {
        if (!isFileUploadEnabled()) {
            return
        }

        formModel.value?.taskFormData?.let { formData ->
            if (formData.bucketId == null) {
                submissionEvent.setValue(FormEvent.Pending)
                return
            }

            viewModelScope.launch {
                val response = taskFormRepository.getBucketUri(
                    bucketId = formData.bucketId,
                    folderPath = formData.bucketFolderPath,
                    orgUnitId = formData.originalTaskForm?.organizationUnitId,
                    fileUri = filename
                )
                // A success needs both data and a uri to produce DownloadFile; otherwise it gives
                // Reset. The MIME type comes from filename, falling back to originalFilename.
                // Error results map to Reloaded, access-denied failures to Opened, and anything
                // else to Reset.
                if (response.isSuccess()) {
                    submissionEvent.setValue(response.data?.let { bucketUrlData ->
                        bucketUrlData.uri?.let {
                            FormEvent.DownloadFile(
                                originalFilename = originalFilename,
                                url = it,
                                headers = buildKeyValueMap(bucketUrlData.headers),
                                mimeType = mimeTypeFromFileName(filename)
                                    ?: mimeTypeFromFileName(originalFilename)
                            )
                        } ?: FormEvent.Reset
                    } ?: FormEvent.Reset)
                } else if (response.isErrorResult()) {
                    submissionEvent.setValue(FormEvent.Reloaded)
                } else if (response.isAccessDeniedFailure()) {
                    submissionEvent.setValue(FormEvent.Opened)
                } else {
                    submissionEvent.setValue(FormEvent.Reset)
                }
            }
        }
    }

    fun onFileSelectedForUpload(
        filename: String,
        originalFilename: String,
        mimeType: String?,
        fileExtension: String?,
        file: File?
    ) {
        if (!isFileUploadEnabled()) {
            return
        }

        formModel.value?.taskFormData?.let { formData ->
            if (formData.bucketId == null) {
                // Without a bucket Pending is emitted; without a file the upload fails at once
                // with its error flag false. Neither case sends a request.
                submissionEvent.setValue(FormEvent.Pending)
            } else if (file == null) {
                submissionEvent.setValue(FormEvent.UploadFileFailed(filename, originalFilename, false))
            } else {
                viewModelScope.launch {
                    // Progress is reported with postValue, which unlike setValue may be called off
                    // the main thread. Values posted faster than the main thread handles them can
                    // be merged, so only the latest is delivered.
                    val response = taskFormRepository.uploadBucketFile(
                        bucketId = formData.bucketId,
                        folderPath = formData.bucketFolderPath,
                        orgUnitId = formData.originalTaskForm?.organizationUnitId,
                        bucketUri = null,
                        bucketKey = filename,
                        contentType = mimeType,
                        currentFile = file
                    ) { uploadedBytes, totalBytes ->
                        submissionEvent.postValue(
                            FormEvent.UploadFileProgress(
                                filename,
                                uploadedBytes,
                                totalBytes
                            )
                        )
                    }
                    postFileResult(filename, originalFilename, fileExtension, response)
                }
            }
        }
    }

    fun canAssignTasks(): Boolean {
        return orchestratorSupportFeatureManager.isTaskAssignmentSupported()
    }

    private fun resolveAssignmentRole(assignedTo: Int? = formModel.value?.taskValue?.assignedToUser?.id): TaskOwnership {
        // An unassigned task resolves to OTHER, unless UserManager.getCurrentUserId() is also null, in which
        // case null == null gives SELF.
        return if (assignedTo == UserManager.getCurrentUserId()) TaskOwnership.SELF else TaskOwnership.OTHER
    }

    private fun completeTask() {
        val model = formModel.value ?: return
        val taskValue = model.taskValue ?: return

        // Runs after a successful completeForm. COMPLETING_FORM is set again and stays until the
        // fetchTask chain ends in NONE, and SelectTask is logged before the refetch.
        actionState.setValue(TaskProgressState.COMPLETING_FORM)
        navigationEvent.setValue(TaskAnalyticsEvent.SelectTask(analyticsType))
        fetchTask(taskValue.id, TaskProgressState.COMPLETING_FORM)

        val action = DeviceActionType.COMPLETED_TASK
        // DeviceActionCounted is emitted only when the store holds the action.
        if (deviceActionCountsRepository.contains(action)) {
            formEvent.value = FormState.DeviceActionCounted(action)
        }
    }

    private fun assignTask(taskValue: TaskValue, taskAssignedTo: Int?) {
        viewModelScope.launch {
            actionState.value = TaskProgressState.ASSIGNING_TASK
            val response = tasksRepository.assignOrReassignTask(taskValue, taskAssignedTo)
            actionState.value = TaskProgressState.NONE
            requestHandler.dispatchResponse(response, true) {
                assignTask(taskValue, taskAssignedTo)
            }
            // Success passes the returned task on. handleAssignResult treats ASSIGNING_TASK like
            // every state other than SAVING_ACTION.
            if (response.isSuccess()) {
                handleAssignResult(response.data, TaskProgressState.ASSIGNING_TASK)
            }
        }

        // Analytics use the task as passed in and are emitted whatever the response. If the task
        // is unassigned, a target equal to the current user gives ASSIGN_SELF, else ASSIGN_USER.
        // If assigned, a target equal to the current user gives REASSIGN_SELF, then an owner equal
        // to the current user gives REASSIGN_FROM_SELF, else REASSIGN_USER. Example: owner 3,
        // current user 3, target 9 gives REASSIGN_FROM_SELF.
        val assignmentType: TaskAssignmentType
        if (taskValue.assignedToUser == null) {
            assignmentType =
                if (taskAssignedTo == UserManager.getCurrentUserId()) TaskAssignmentType.ASSIGN_SELF else TaskAssignmentType.ASSIGN_USER
        } else if (taskAssignedTo == UserManager.getCurrentUserId()) {
            assignmentType = TaskAssignmentType.REASSIGN_SELF
        } else if (taskValue.assignedToUser.id == UserManager.getCurrentUserId()) {
            assignmentType = TaskAssignmentType.REASSIGN_FROM_SELF
        } else {
            assignmentType = TaskAssignmentType.REASSIGN_USER
        }

        navigationEvent.setValue(
            TaskAnalyticsEvent.AssignTask(
                analyticsType,
                assignmentType
            )
        )
    }

    private fun unassignTask(taskValue: TaskValue) {
        viewModelScope.launch {
            actionState.value = TaskProgressState.UN_ASSIGNING_TASK
            val response = tasksRepository.unAssignTask(taskValue)
            actionState.value = TaskProgressState.NONE
            requestHandler.dispatchResponse(response, true) {
                unassignTask(taskValue)
            }
            if (response.isSuccess()) {
                handleAssignResult(response.data, TaskProgressState.UN_ASSIGNING_TASK)
            }
        }

        // UNASSIGN_SELF when the current assignee is the current user, else UNASSIGN_USER. As in
        // assignTask, this is emitted whatever the response.
        val assignmentType =
            if (taskValue.assignedToUser?.id == UserManager.getCurrentUserId()) TaskAssignmentType.UNASSIGN_SELF else TaskAssignmentType.UNASSIGN_USER
        navigationEvent.setValue(
            TaskAnalyticsEvent.AssignTask(
                analyticsType,
                assignmentType
            )
        )
    }

    private suspend fun fetchForm(
        taskValue: TaskValue?,
        shouldDeleteData: Boolean
    ): TaskFormData? {
        val response = taskFormRepository.getTaskStatistics(
            organizationUnitId = taskValue?.organizationUnitId,
            taskId = taskValue?.id
        )

        // The retry reruns fetchFormDetails with the same shouldDeleteData, so a retried load also
        // refetches activities.
        return getTaskFormDataFromResponse(
            response = response,
            retry = { fetchFormDetails(taskValue, shouldDeleteData) }
        )
    }

    private suspend fun fetchTaskActivities(taskValue: TaskValue?): TaskActivitiesResponse? {
        val response = taskFormRepository.getTaskActivities(
            organizationUnitId = taskValue?.organizationUnitId,
            taskId = taskValue?.id
        )

        // This retry reruns fetchFormDetails with shouldDeleteData left at false. Only a success
        // yields the activities.
        requestHandler.dispatchResponse(response) {
            fetchFormDetails(taskValue)
        }
        return if (response.isSuccess()) response.data else null
    }

    private fun fetchFormDetails(
        taskValue: TaskValue?,
        shouldDeleteData: Boolean = false
    ) {
        // Form data and activities are fetched one after the other, and activities only when that
        // feature is enabled.
        viewModelScope.launch {
            val formData = fetchForm(taskValue, shouldDeleteData)
            val forwardCount =
                if (orchestratorSupportFeatureManager.isTaskActivitiesEnabled()) fetchTaskActivities(taskValue)?.count else null
            // Updates the current model in place. A null formData from a failed fetch replaces
            // earlier form data. hasTaskBeenForwarded is true only for a count above zero: 2 gives
            // true, while 0 or no activities give false. With no model, apply yields null and
            // formModel is set to null.
            formModel.value?.apply {
                taskFormData = formData
                skipRenderingAndUpdateOriginalFormData = shouldDeleteData
                hasTaskBeenForwarded = (forwardCount ?: 0) > 0
            }.also {
                formModel.value = it
            }

            // NONE is set even when either fetch failed; the success path of fetchTask ends here.
            actionState.value = TaskProgressState.NONE
        }
    }

    private fun getTaskFormDataFromResponse(
        response: ApiResult<TaskFormData?>,
        retry: () -> Unit
    ): TaskFormData? {
        var taskFormData: TaskFormData? = null
        // A success response is still passed to dispatchResponse along with the retry. The data is
        // returned only on success; every other outcome returns null.
        if (response.isSuccess()) {
            requestHandler.dispatchResponse(response) { retry() }
            taskFormData = response.data
        } else if (response is ApiResult.Failure) {
            val nonNullError = response.apiFailureResponse.failureMessage
            // A failure that carries a server message is shown through errorMessage and registers
            // no retry. A failure without a message falls back to dispatchResponse with a retry.
            if (nonNullError != null) {
                requestHandler.dismissResponse(response)
                errorMessage.value = nonNullError
            } else {
                requestHandler.dispatchResponse(response) { retry() }
            }
        } else {
            requestHandler.dispatchResponse(response) { retry() }
        }
        return taskFormData
    }

    // loadingState is never shown in actionState here; it is only passed to handleAssignResult. A
    // failure resets to NONE at once, while a success resets it later through fetchFormDetails.
    private fun fetchTask(taskId: Int?, loadingState: TaskProgressState?) {
        viewModelScope.launch {
            val response = tasksRepository.fetchTask(taskId)
            requestHandler.dispatchResponse(response, true) { fetchTask(taskId, loadingState) }
            if (response.isSuccess()) {
                handleAssignResult(response.data, loadingState)
            } else {
                actionState.value = TaskProgressState.NONE
            }
        }
    }

    private fun handleAssignResult(task: TaskValue?, loadingState: TaskProgressState?) {
        // Only a refetch after a draft save (SAVING_ACTION, from saveTask) rebuilds with
        // skipRenderingAndUpdateOriginalFormData set and fetches details with shouldDeleteData
        // true; all other states use false. A null task skips the rebuild, but details are still
        // fetched with null IDs.
        val isDuringFormLoading: Boolean = loadingState == TaskProgressState.SAVING_ACTION
        if (task != null) {
            updateFormState(task, submitChanges = isDuringFormLoading)
        }
        fetchFormDetails(task, isDuringFormLoading)
    }

    private fun handleDeleteResult(
        taskId: Int?,
        response: ApiResult<DeleteActionResponse>
    ) {
        // Only success is handled, and the first entry of the response's value list decides. No
        // entry (an empty or missing list) logs SortTasks and fires refreshEvent. An entry shows
        // its errorMessage, if it has one, and refetches the task.
        if (response.isSuccess()) {
            val message = response.data?.value?.getOrNull(0)
            if (message == null) {
                navigationEvent.value = TaskAnalyticsEvent.SortTasks(analyticsType)
                refreshEvent.value = Unit
            } else {
                message.errorMessage?.let { errorEvent.value = it }
                fetchTask(taskId, TaskProgressState.FETCH_FORM)
            }
        }
    }

    private fun handleFileDeleteResult(
        originalFilename: String,
        response: ApiResult<*>
    ) {
        // Success logs RefreshTasks and reports the file deleted; error results give Reloaded and
        // all others Cleared.
        val fileDeleteResult = when {
            response.isSuccess() -> {
                navigationEvent.setValue(TaskAnalyticsEvent.RefreshTasks(analyticsType))
                FormEvent.DeleteFileSuccessful(originalFilename)
            }
            response.isErrorResult() -> FormEvent.Reloaded
            else -> FormEvent.Cleared
        }
        submissionEvent.setValue(fileDeleteResult)
    }

    private fun postFileResult(
        filename: String,
        originalFilename: String,
        fileExtension: String?,
        response: ApiResult<*>
    ) {
        // Success logs FilterTasks with the file extension. A failure carries whether the response
        // was an error result.
        val uploadResult = if (response.isSuccess()) {
            navigationEvent.setValue(TaskAnalyticsEvent.FilterTasks(analyticsType, fileExtension))
            FormEvent.UploadFileSuccessful(filename, originalFilename)
        } else {
            FormEvent.UploadFileFailed(filename, originalFilename, response.isErrorResult())
        }
        submissionEvent.setValue(uploadResult)
    }

    private fun saveFormData(data: String, usePreferenceData: Boolean) {
        val model = formModel.value
        val submissionData = model?.createSubmissionData(data)
        // Without a model or valid submission data no request is sent; Closed is emitted
        // instead.
        if (submissionData == null) {
            // Clearing pendingFormData ends the chain, so the next saveDraftData starts a new
            // save.
            pendingFormData = null
            submissionEvent.value = FormEvent.Closed
        } else {
            viewModelScope.launch {
                // Only a visible save shows SAVING_ACTION and, later, Idle. Background draft
                // saves still reset the state to NONE when the call returns.
                if (usePreferenceData) {
                    actionState.value = TaskProgressState.SAVING_ACTION
                }
                val response = tasksRepository.saveTask(
                    model!!.taskValue.organizationUnitId,
                    model.taskValue.id,
                    submissionData
                )
                actionState.value = TaskProgressState.NONE
                // A failed save clears pendingFormData. The retry below goes through
                // saveDraftData, so it starts a fresh save with this data instead of queuing it.
                if (!response.isSuccess()) {
                    pendingFormData = null
                }
                requestHandler.dispatchResponse(response, true) {
                    saveDraftData(data, usePreferenceData)
                }
                if (response.isSuccess()) {
                    onFormDataSaved(data, usePreferenceData)
                }
            }
        }
    }

    // Saves the newest pending data if it changed while the last save ran, else finishes the save.
    private fun onFormDataSaved(data: String, usePreferenceData: Boolean) {
        val pending = pendingFormData
        if (pending != null) {
            // Equal data means nothing newer arrived, so the chain ends. Different data is saved
            // next with pendingFormData still set, so later drafts keep queuing. Example: A
            // finishes while B waits, so B is saved; when B returns and pending is still B,
            // saveTask runs.
            if (data == pending) {
                pendingFormData = null
                saveTask(usePreferenceData)
            } else {
                saveFormData(pending, usePreferenceData)
            }
        } else {
            saveTask(usePreferenceData)
        }
    }

    private fun saveTask(usePreferenceData: Boolean) {
        val taskValue = formModel.value?.taskValue ?: return
        // Logs CloseTask and emits Idle only for a visible save. It then refetches with
        // SAVING_ACTION, so handleAssignResult rebuilds the model with
        // skipRenderingAndUpdateOriginalFormData set.
        navigationEvent.setValue(TaskAnalyticsEvent.CloseTask(analyticsType))
        if (usePreferenceData) {
            submissionEvent.setValue(FormEvent.Idle)
        }
        fetchTask(taskValue.id, TaskProgressState.SAVING_ACTION)
    }

    fun updateFormState(
        taskValue: TaskValue,
        taskFormData: TaskFormData? = formModel.value?.taskFormData,
        submitChanges: Boolean = false
    ) {
        // Each call builds a new model from the feature flags, current user ID, permissions and
        // task user type read at that moment. taskFormData defaults to the current model's, so a
        // rebuild keeps loaded form data. hasTaskBeenForwarded is not passed on from the previous
        // model. shouldSetContentSecurityPolicy is the inverse of the bypass flag.
        formModel.value = TaskFormModel(
            cdnUrlPrefix = taskFormRepository.baseUrl,
            currentUserId = UserManager.getCurrentUserId(),
            hasActionsSupport = orchestratorSupportFeatureManager.hasActionsSupport(),
            hasSaveActionSupport = orchestratorSupportFeatureManager.isSaveActionsEnabled(),
            hasForwardingSupport = orchestratorSupportFeatureManager.isTaskForwardingSupported(),
            hasDeleteActionSupport = orchestratorSupportFeatureManager.isTaskDeleteEnabled(),
            hasDeleteTaskPermissions = userSession.hasPermissions(),
            shouldSetContentSecurityPolicy = !orchestratorSupportFeatureManager.shouldBypassFormsPortalTaskUrl(),
            hasTaskFilesSupport = orchestratorSupportFeatureManager.isFileUploadSupported(),
            taskValue = taskValue,
            taskFormData = taskFormData,
            taskUserType = userSession.getTaskUser(),
            skipRenderingAndUpdateOriginalFormData = submitChanges
        )
    }
}
