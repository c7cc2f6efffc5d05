/*
 * Backs the edit screen for one process release. openProcess loads the release, and
 * applyReleaseValue copies its fields into editable state. The UI then changes that state through
 * updateText, updateToggle and setJobPriority, and each change recomputes whether saving is
 * allowed. The loaded ReleaseValue stays the baseline for change detection and for the update
 * request. A successful update, cancelling or revoked permissions emit exitEvent, while a
 * not-found response emits permissionDenied.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.process.ProcessActionType
import com.talsavio.analytics.process.ProcessResultType
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.analytics.process.trackProcessEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.determineDisplayName
import com.talsavio.orchestrator.data.model.ext.determineProcessIconRes
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.Stopwatch
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.toAnalyticsPriority
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessPermissions
import kotlinx.coroutines.launch

class EditProcessViewModel(
    private val editProcessRepository: ProcessUpdateApi,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {

    /**
     * Null until a fetch succeeds; it is the baseline that hasNoChanges compares against, and
     * updateProcess sends nothing without it.
     */
    private var releaseValue: ReleaseValue? = null

    private val _items = MediatorLiveData<List<ListItem<DetailItemType>>>()
    val items: LiveData<List<ListItem<DetailItemType>>> = _items

    /**
     * Editable copies of the release fields, holding these defaults until applyReleaseValue
     * overwrites them.
     */
    private var processName: String? = ""
    private var description: String? = ""
    private var jobPriority = JobPriority.NORMAL
    private var autoStartProcess: Boolean? = false
    private var alwaysRunningProcess: Boolean? = false

    private val permissionChecker = ProcessPermissions(orchestratorSupportFeatureManager)

    /**
     * Started by openProcess; its elapsed time is reported with the edit analytics event.
     */
    private val processTimer = Stopwatch()
    private var analyticsScreenType = ProcessScreenType.PROCESS_DETAIL

    private val _saveEnabled = MutableLiveData<Boolean>()
    val saveEnabled: LiveData<Boolean> = _saveEnabled

    /**
     * One-shot event from save, fired when at least one field differs from the loaded release.
     */
    private val saveTriggered = SingleLiveEvent<Unit>()
    val saveRequested: LiveData<Unit> = saveTriggered

    private val _exitEvent = SingleLiveEvent<Unit>()
    val exitEvent: LiveData<Unit> = _exitEvent

    private val isUpdating = MutableLiveData<Boolean>()
    val updating: LiveData<Boolean> = isUpdating


    private val isLoading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = isLoading

    private val permissionDeniedEvent = SingleLiveEvent<Unit>()
    val permissionDenied: LiveData<Unit> = permissionDeniedEvent

    private val requestState = ErrorViewModel()
    val networkState: LiveData<DialogConfig> get() = requestState.state
    /**
     * Each read builds a fresh retry action from requestState.
     */
    val retryAction: () -> Unit get() = requestState.createRetryAction()

    init {
        observeSources()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        permissionChecker.updatePermissions(changedPermissions)
    }

    /**
     * These sources never write items themselves; they only emit exitEvent when edit or view
     * permission turns false, and because they hang off _items they are active only while items
     * has an observer.
     */
    private fun observeSources() {
        _items.addSource(permissionChecker.getCanEdit()) {
            if (it == false) _exitEvent.value = Unit
        }
        _items.addSource(permissionChecker.getCanView()) {
            if (it == false) _exitEvent.value = Unit
        }
    }

    private fun fetchProcess(id: Int?) {
        viewModelScope.launch {
            isLoading.value = true

            val result = editProcessRepository.getRelease(id)
            
            // The release is applied before applyApiResult clears loading; a success carrying null
            // data leaves the edit state untouched.
            if (result.isSuccess()) {
                val data = (result as ApiResult.Success<ReleaseValue>).dataOrNull<ReleaseValue>()
                if (data != null) {
                    applyReleaseValue(data)
                }
            }

            // Every result, success included, goes through applyApiResult, and a retry refetches
            // the same id.
            applyApiResult(result) { fetchProcess(id) }
        }
    }

    /**
     * Success and ErrorResult go straight to requestState for dialog state, Failure goes through
     * handleTypedResult, and any other ApiResult subtype only clears loading.
     */
    private fun applyApiResult(result: ApiResult<*>, onRetry: () -> Unit) {
        isLoading.value = false

        if (result is ApiResult.Success || result is ApiResult.ErrorResult) {
            requestState.dispatchResponse(result, onRetry = onRetry)
            return
        }
        (result as? ApiResult.Failure)?.let { handleTypedResult(it, onRetry) }
    }

    private fun handleTypedResult(result: ApiResult.Failure<*>, onRetry: () -> Unit) {
        // A not-found failure is reported as a permission denial instead of a network dialog, so
        // no retry is offered.
        if (result.isResourceNotFound()) {
            permissionDeniedEvent.value = Unit
            return
        }
        requestState.dispatchResponse(result, onRetry = onRetry)
    }

    private fun applyReleaseValue(value: ReleaseValue) {
        // hasNoChanges calls determineDisplayName with the same flag, so an untouched name
        // compares equal.
        processName = value.determineDisplayName(orchestratorSupportFeatureManager.isDisplayNameSupported())
        description = value.description
        jobPriority = JobPriority.fromLabel(value.jobPriority)

        // Without processSettings the toggles keep their current values, which start as false.
        value.processSettings?.let {
            autoStartProcess = it.autoStartProcess
            alwaysRunningProcess = it.alwaysRunningProcess
        }

        releaseValue = value
        publishState()
    }

    // True when any edited field differs from the loaded release.
    private fun hasNoChanges(): Boolean {
        // Toggles compare with null read as false, so a release without settings and untouched
        // toggles count as unchanged; name and description compare exactly, so an added trailing
        // space counts as a change.
        return !(releaseValue?.determineDisplayName(orchestratorSupportFeatureManager.isDisplayNameSupported()) == processName &&
                releaseValue?.description == description &&
                JobPriority.fromLabel(releaseValue?.jobPriority) == jobPriority
                && (releaseValue?.processSettings?.autoStartProcess ?: false) == (autoStartProcess ?: false)
                && (releaseValue?.processSettings?.alwaysRunningProcess ?: false) == (alwaysRunningProcess ?: false))
    }

    /**
     * The 500-character limit applies to the trimmed description and only when the flag is on; a
     * null description counts as length 0.
     */
    private fun isDescriptionLengthValid(): Boolean =
        !orchestratorSupportFeatureManager.isDescriptionLimitEnabled() || (description?.trim()?.length ?: 0) <= 500

    /**
     * With display names unsupported any name passes; otherwise the trimmed name must be 1 to 200
     * characters, so "  ab  " (trimmed length 2) passes and a blank or null name fails.
     */
    private fun isNameValid(): Boolean =
        !orchestratorSupportFeatureManager.isDisplayNameSupported() ||
                processName?.trim()?.let { it.isNotNullOrEmpty() && it.length <= 200 } == true

    private fun finishEditing(didUserSave: Boolean) {
        trackAnalytics(didUserSave)
        _exitEvent.value = Unit
    }

    /**
     * The reported priority comes from the loaded release, not the edited value.
     */
    private fun trackAnalytics(didUserSave: Boolean) {
        val result = if (didUserSave) {
            ProcessResultType.COMPLETED
        } else {
            ProcessResultType.PREMATURE_EXIT
        }
        analyticsManager.trackProcessEvent(
            ProcessActionType.EDIT,
            analyticsScreenType,
            toAnalyticsPriority(orchestratorSupportFeatureManager.isJobPriorityEnabled(), releaseValue?.jobPriority),
            result,
            processTimer.elapsedMillis
        )
    }

    /**
     * Refreshes the save flag, then rebuilds the whole item list from the current edit state and
     * feature flags; postValue delivers it asynchronously.
     */
    private fun publishState() {
        updateSaveEnabled()

        _items.postValue(JobListItemsBuilder.buildItems(
            orchestratorSupportFeatureManager.isJobPriorityEnabled(),
            orchestratorSupportFeatureManager.isDisplayNameSupported(),
            orchestratorSupportFeatureManager.isDescriptionLimitEnabled(),
            orchestratorSupportFeatureManager.isAutoStartSupported(),
            processName,
            description,
            releaseValue?.processTypeEnum,
            jobPriority,
            autoStartProcess,
            alwaysRunningProcess,
            determineProcessIconRes(releaseValue, orchestratorSupportFeatureManager.isIconSupported())
        ))
    }

    private fun updateSaveEnabled() {
        // Enabled only when something changed and both validations pass.
        _saveEnabled.postValue(hasNoChanges() && isNameValid() && isDescriptionLengthValid())
    }

    private fun updateProcess() {
        // Snapshotted so the id and carried-over settings come from the release loaded at this
        // moment.
        val releaseValue = this.releaseValue ?: return

        viewModelScope.launch {
            isUpdating.value = true

            val updatedRelease = buildUpdateRequest(
                processName, description, jobPriority.value, autoStartProcess, alwaysRunningProcess, releaseValue
            )

            val result = editProcessRepository.updateProcess(releaseValue.id, updatedRelease)

            // Cleared before branching so the flag drops on both success and failure.
            isUpdating.value = false

            // Success records a completed edit and emits exitEvent.
            if (result.isSuccess()) {
                finishEditing(true)
                return@launch
            }

            // A retry calls updateProcess again, which reads the field values current at that time
            // rather than those of this attempt.
            applyApiResult(result, ::updateProcess)
        }
    }

    fun openProcess(id: Int?, processAnalyticsScreenType: ProcessScreenType) {
        processTimer.start()

        analyticsScreenType = processAnalyticsScreenType
        fetchProcess(id)
    }

    /**
     * hasNoChanges is true when edits exist, so changed data emits saveRequested and unchanged
     * data ends the screen as a premature exit; save itself sends no request.
     */
    fun save() {
        if (hasNoChanges()) {
            saveTriggered.value = Unit
        } else {
            finishEditing(false)
        }
    }

    fun cancelEditing() = finishEditing(false)

    /**
     * Items other than the two text types are ignored; only the save flag is recomputed and the
     * item list is not rebuilt.
     */
    fun updateText(item: Any?, text: String) {
        if (item == DetailItemType.NAME) {
            processName = text
        } else if (item == DetailItemType.DESCRIPTION) {
            description = text
        }

        updateSaveEnabled()
    }

    fun setJobPriority(jobPriorityType: JobPriority) {
        jobPriority = jobPriorityType
        publishState()
    }

    /**
     * Reruns the update with the current edit state.
     */
    fun retrySubmit() = updateProcess()

    /**
     * Unrecognized items change nothing but still trigger publishState.
     */
    fun updateToggle(item: Any?, enabled: Boolean) {
        if (item == DetailItemType.AUTO_START_PROCESS_ENABLED) autoStartProcess = enabled
        else if (item == DetailItemType.ALWAYS_RUNNING_PROCESS_ENABLED) alwaysRunningProcess = enabled

        publishState()
    }
}
