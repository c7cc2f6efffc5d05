package com.talsavio.orchestrator.presentation.ui.main.addqueue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.analytics.queue.QueueResultType
import com.talsavio.analytics.queue.QueueSlaStatusType
import com.talsavio.analytics.queue.TriState
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.EditQueueInfo
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.QueueEditor
import com.talsavio.orchestrator.repository.QueueViewModel
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createInfoItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRiskPercentageItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createShortDescriptionField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.queues.QueuePermissions
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.StartJobItemWithIndex
import kotlin.math.ceil

/**
 * A view model responsible for managing the state and logic related to adding or editing a queue within the app.
 * In add or edit mode, this view model collects all necessary data to create or alter a Queue
 *
 * The behavior of this view model varies based on the current screen mode, supporting either "Add Queue" or "Edit Queue" operations.
 * It uses a combination of repositories and feature managers to fetch, validate, and submit queue data.
 */
class AddQueueViewModel(
    private val addQueueRepository: QueueEditor,
    private val editQueueRepository: QueueViewModel,
    private val biometricRepository: LoginStateProvider,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {
    private val formStateEvent = SingleLiveEvent<AddQueueEvent>()
    /**
     * Reads formState.mode, so it reflects the mode last set by setScreenOrigin.
     */
    val screenType: QueueFormMode get() = formState.mode
    private val itemsLiveData = MediatorLiveData<List<ListItem<DetailItemType>>>()
    private val uiStateLiveData = MutableLiveData<AddQueueValidationResult>()
    private val addQueueResultLiveData = MediatorLiveData<ValueHolder<QueueEditor.QueueAction>>()
    private val addQueueStatusLiveData = MediatorLiveData<ApiFailureWithValue<QueueEditor.QueueAction>>()
    private val addQueueErrorLiveData = MediatorLiveData<RetryableError<QueueEditor.QueueAction>>()
    private val editQueueStatusLiveData = MediatorLiveData<ApiFailureWithValue<QueueViewModel.FetchType>>()
    private val editQueueErrorLiveData = MediatorLiveData<RetryableError<QueueViewModel.FetchType>>()
    private val permissionsGrantedEvent = SingleLiveEvent<Unit>()
    private val permissionsDeniedEvent = SingleLiveEvent<Boolean>()
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * A SingleLiveEvent, unlike isLoading, which keeps its value for observers that subscribe
     * later.
     */
    private val isProcessing = SingleLiveEvent<Boolean>()
    private val screenTypeEvent = SingleLiveEvent<QueueFormMode>()
    private val startJobItemEvent = SingleLiveEvent<StartJobItemWithIndex<DetailItemType>>()
    private val riskItemEvent = SingleLiveEvent<ListItem<DetailItemType>>()
    private val itemValuesEvent = SingleLiveEvent<Map<DetailItemType, String>>()
    private val permissionsHelper = QueuePermissions()
    /**
     * A single mutable object. Its mode starts as ADD_QUEUE until setScreenOrigin runs, and every
     * formStateEvent emission passes this same instance.
     */
    private val formState = AddQueueEvent(QueueFormMode.ADD_QUEUE)
    /**
     * The baseline for change detection, kept separate from the working fields below, which hold
     * the user's current edits.
     */
    private val formData = AddQueueInfo()
    private var queueDefinition: QueueDefinitionValue? = null
    private var name: String? = null
    private var description: String? = null
    private var uniqueReference = false
    private var autoRetry = true
    private var maxRetries = 1
    private var slaEnabled = false
    private var selectedRelease: ReleaseValue? = null
    private var slaDays = 0
    private var slaHours = 1
    private var riskEnabled = false
    private var riskDays = 0
    private var riskHours = 1

    init {
        observeRepositories()
        subscribeSources()
    }

    /** EVENTS AND FLAGS */
    val permissionsGranted: LiveData<Unit> get() = permissionsGrantedEvent
    val permissionsDenied: LiveData<Boolean> get() = permissionsDeniedEvent
    val loadingState: LiveData<Boolean> get() = isLoading
    val processingState: LiveData<Boolean> get() = isProcessing
    val screenTypeUpdates: LiveData<QueueFormMode> get() = screenTypeEvent
    val formStateUpdates: LiveData<AddQueueEvent> get() = formStateEvent

    /** FORM STATE AND QUEUE RESULTS */
    val uiState: LiveData<AddQueueValidationResult> get() = uiStateLiveData
    val addQueueResult: LiveData<ValueHolder<QueueEditor.QueueAction>> get() = addQueueResultLiveData
    val addQueueStatus: LiveData<ApiFailureWithValue<QueueEditor.QueueAction>> get() = addQueueStatusLiveData
    val addQueueError: LiveData<RetryableError<QueueEditor.QueueAction>> get() = addQueueErrorLiveData
    val editQueueStatus: LiveData<ApiFailureWithValue<QueueViewModel.FetchType>> get() = editQueueStatusLiveData
    val editQueueError: LiveData<RetryableError<QueueViewModel.FetchType>> get() = editQueueErrorLiveData
    /**
     * Exposed directly from the repository rather than through a mediator. Unlike failures and
     * errors, a success here does not reset the loading flags itself.
     */
    val editQueueResult: LiveData<ValueHolder<QueueViewModel.FetchType>> get() = editQueueRepository.getLoadSuccess()

    /** FEATURE AND AUTH FLOW */
    val isBiometricEnabled: Boolean get() = biometricRepository.isBiometricEnabled()
    val permissionsState: LiveData<Boolean> get() = permissionsHelper.getCreateAllowed()
    /**
     * Delegates to formData.isChanged with every working field. formData holds the values
     * snapshotted on open or loaded from the fetched queue, so the answer depends on that baseline
     * being set first.
     */
    val isFormValid: Boolean get() = formData.isChanged(screenType, name, description, uniqueReference, autoRetry, maxRetries, slaEnabled, selectedRelease, slaDays, slaHours, riskEnabled, riskDays, riskHours)

    /** FORM OPERATIONS */

    /**
     * submits a request to Orchestrator to either add or edit a queue, depending on the current screen type
     */
    fun submitQueue() {
        submitForm()
    }

    /**
     * returns the LiveData stream that emits the risk percentage item
     */
    fun observeRiskItem(): LiveData<ListItem<DetailItemType>> = riskItemEvent

    /**
     * returns the LiveData stream that emits rebuilt field items with their position
     */
    fun observeStartJobItem(): LiveData<StartJobItemWithIndex<DetailItemType>> = startJobItemEvent

    /**
     * marks the current queue form session as completed
     */
    fun completeScreen() {
        // Mutates the shared formState and then emits it.
        formState.addQueueResultType = QueueResultType.COMPLETED
        emitFormState()
    }

    /**
     * prepares the view model state when user opens add queue form
     * @param screenOriginType - the screen origin for analytics tracking
     */
    fun openAddQueue(screenOriginType: QueueOriginScreenType) {
        setScreenOrigin(QueueFormMode.ADD_QUEUE, screenOriginType)
        updateAnalytics()
        // Snapshots the working fields into formData. That snapshot is the baseline for
        // isFormValid and for the risk analytics status. Edit mode skips this step because
        // formData is filled from the fetched definition instead.
        pushFormData()
        // refreshAll runs updateAnalytics again, now against the fresh snapshot. The call on the
        // line above still compared against the earlier formData.
        refreshAll()
    }

    /**
     * prepares the view model state when user opens edit queue form, fetches latest queue information
     * @param queueId - the ID of the queue to fetch
     * @param screenOriginType - the screen origin for analytics tracking
     */
    fun openEditQueue(queueId: Int, screenOriginType: QueueOriginScreenType) {
        setScreenOrigin(QueueFormMode.EDIT_QUEUE, screenOriginType)
        refreshAll()
        // Cleared by resetLoadingFlags once processDetail or an edit failure or error arrives.
        // Being a SingleLiveEvent, it reaches only one pending delivery.
        isProcessing.value = true
        editQueueRepository.fetchQueue(queueId)
    }

    /**
     * updates the queue's description and builds the corresponding item events
     * @param description - the description input
     * @param index - the position of this field in the list of items
     */
    fun setDescription(description: String, index: Int) {
        this.description = description
        publishFormState()
        val text = createShortDescriptionField(description)
        val event = StartJobItemWithIndex(text, index)
        // postValue delivers on the main thread later, and several posts made before delivery
        // collapse to the last one. Fast consecutive edits can therefore skip intermediate items.
        startJobItemEvent.postValue(event)
    }

    /**
     * updates a specified timing or retry field with the given input and updates relevant items
     * @param item - the field item being updated
     * @param text - the input text, empty meaning 0
     * @param index - the position of the field in the list
     */
    fun <T> setFieldValue(item: ListItem.StringInputItem<T>, text: String, index: Int) {
        var type: DetailItemType? = null
        var riskDirty = false
        // An empty field counts as 0. Any other text goes through toInt(), which throws
        // NumberFormatException for non-digits or a value beyond Int range, so the input field
        // must only let through digits of bounded length.
        val value = if (text.isEmpty()) 0 else text.toInt()
        when (item.value) {
            DetailItemType.MAX_RETRIES -> {
                maxRetries = value
                type = DetailItemType.MAX_RETRIES
            }

            DetailItemType.SLA_DAYS -> {
                slaDays = value
                type = DetailItemType.SLA_DAYS
                riskDirty = true
            }

            DetailItemType.SLA_HOURS -> {
                slaHours = value
                type = DetailItemType.SLA_HOURS
                riskDirty = true
            }

            DetailItemType.RISK_DAYS -> {
                riskDays = value
                type = DetailItemType.RISK_DAYS
                riskDirty = true
            }

            DetailItemType.RISK_HOURS -> {
                riskHours = value
                type = DetailItemType.RISK_HOURS
                riskDirty = true
            }

            else -> Unit
        }
        publishFormState()
        type?.let {
            // buildItemValues is computed twice, once for the rebuilt item's error and once for
            // the map event. Both computations read the same field values, so they agree.
            // MAX_RETRIES also gets an entry lookup here, which finds no message.
            emitListItem(it, item, index, value, buildItemValues())
            itemValuesEvent.value = buildItemValues()
        }
        // Only SLA and risk fields change the risk percentage, so max retries does not emit it.
        if (riskDirty) emitRiskItem()
    }

    /**
     * updates the queue name and generates the corresponding field item
     * @param name - the queue name
     * @param index - the position of this field in the list
     */
    fun setName(name: String, index: Int) {
        this.name = name
        publishFormState()
        // The name field is limited to 50 characters.
        val text = createNameField(name, R.string.queue_name_hint, 50)
        val event = StartJobItemWithIndex(text, index)
        startJobItemEvent.postValue(event)
    }

    /**
     * updates the queue's toggle value; enabling the risk sla presets it from the current sla
     * @param itemType - the type of the queue toggle
     * @param value - the new toggle state
     */
    fun setToggle(itemType: DetailItemType, value: Boolean) {
        var slaDirty = false
        when (itemType) {
            DetailItemType.IS_UNIQUE -> this.uniqueReference = value
            DetailItemType.SHOULD_AUTO_RETRY -> this.autoRetry = value
            DetailItemType.SLA_ENABLED -> this.slaEnabled = value
            DetailItemType.RISK_ENABLED -> {
                this.riskEnabled = value
                // Only switching risk SLA on presets it from the current SLA. Switching it off
                // leaves riskDays and riskHours as they were, so switching it on again recomputes
                // them.
                slaDirty = value
            }

            else -> Unit
        }
        if (slaDirty) {
            computeRiskSla()
        }
        refreshAll()
    }

    /**
     * emits the current screen type
     */
    fun emitScreenType() {
        screenTypeEvent.value = screenType
    }

    /**
     * returns the list of the queue items to be displayed
     */
    fun getItems(): LiveData<List<ListItem<DetailItemType>>> = itemsLiveData

    /**
     * emits whether the user may continue, based on the process view permission
     */
    fun requestPermissions() {
        val isAllowed = permissionsHelper.hasProcessesView()
        // Granted emits Unit and denied emits true, each on its own event.
        val value = if (isAllowed) Unit else null
        value?.let {
            permissionsGrantedEvent.value = Unit
        } ?: run {
            permissionsDeniedEvent.value = true
        }
    }

    /**
     * marks the queue screen as exited
     */
    fun exitPrematurely() {
        // Mutates the shared formState and then emits it.
        formState.addQueueResultType = QueueResultType.PREMATURE_EXIT
        emitFormState()
    }

    /**
     * returns the LiveData stream that emits the sla validation messages per field
     */
    fun observeItemValues(): LiveData<Map<DetailItemType, String>> = itemValuesEvent

    /**
     * triggers an event to track the addition or editing of queues
     */
    fun trackScreen() {
        trackScreenType()
    }

    /**
     * resets the loading flags and rebuilds the form
     */
    override fun onUnitChanged() {
        resetState()
    }

    /**
     * when an operation produced a new set of permissions, update the view model state to reflect the result
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        permissionsHelper.updatePermissions(changedPermissions)
    }

    /**
     * when a user is refreshed, rebuilds the form
     */
    override fun onUserRefreshed() {
        refreshAll()
    }

    /**
     * when a current user is refreshed, rebuilds the form
     */
    override fun onCurrentUserRefreshed() {
        refreshAll()
    }

    /**
     * clears the selected process when the view model is cleared
     */
    override fun onCleared() {
        // Clears the release this form stored, so the storage does not keep this form's selection
        // after the view model is gone.
        processAndRobotSelectionStorage.clearRelease()
        super.onCleared()
    }

    /**
     * determines whether the add queue request is valid and constructs the request with the necessary data before initiating the add or edit queue operation
     */
    private fun submitForm() {
        // When validation fails, only a log line is written. isLoading is never set, so no loading
        // state is left stuck.
        val isFormValid = isValid(name = name, description = description, shouldAutoRetry = autoRetry, maxRetries = maxRetries, isSlaEnabled = slaEnabled, process = selectedRelease, slaDays = slaDays, slaHours = slaHours, isRiskEnabled = riskEnabled, riskDays = riskDays, riskHours = riskHours)
        if (isFormValid) {
            // isLoading is cleared only by the repository observers in observeRepositories when a
            // result, failure or error arrives.
            isLoading.value = true
            // SLA and risk editability are read from the feature manager at submit time. They are
            // not captured when the form opens.
            val request = createRequest(queueDefinition = queueDefinition, name = name, description = description, shouldAutoRetry = autoRetry, maxRetries = maxRetries, isSlaEnabled = slaEnabled, hasProcess = orchestratorSupportFeatureManager.isSlaAndRiskSupported(), process = selectedRelease, slaDays = slaDays, slaHours = slaHours, isRiskEnabled = riskEnabled, hasProcessSchedule = orchestratorSupportFeatureManager.isRiskSlaEditable(), riskDays = riskDays, riskHours = riskHours, isUniqueReference = uniqueReference)
            if (screenType == QueueFormMode.ADD_QUEUE) {
                addQueueRepository.addQueue(request)
            } else {
                // Edits are keyed on queueDefinition?.id, which is null until an edit fetch has
                // delivered a definition.
                addQueueRepository.editQueue(request, queueDefinition?.id)
            }
            return
        }
        Logger2.error(this::class.java.simpleName, "Add Queue Request is not valid")
    }

    /**
     * determines the analytics value for the sla enabled state of the form
     */
    private fun buildSlaAnalyticsStatus(): QueueSlaStatusType = if (slaEnabled) QueueSlaStatusType.ENABLED else QueueSlaStatusType.DISABLED

    /**
     * determines for analytics whether the sla settings differ from the stored form data
     */
    private fun buildRiskAnalyticsStatus(): TriState = if (formData.matchesEditState(slaEnabled, selectedRelease, slaDays, slaHours, riskEnabled, riskDays, riskHours)) {
        TriState.FALSE
    } else {
        TriState.TRUE
    }

    /**
     * builds a map of validation messages for the sla input state
     */
    private fun buildItemValues(): MutableMap<DetailItemType, String> {
        val values = mutableMapOf<DetailItemType, String>()
        // Messages are keyed only on SLA_HOURS and RISK_HOURS. The days fields never receive an
        // error through this map, and an empty map means both checks passed.
        val sla = validateDuration(slaDays, slaHours)
        sla?.let { values[DetailItemType.SLA_HOURS] = it }
        val risk = validateSlaMessage(slaDays, slaHours, riskDays, riskHours)
        risk?.let { values[DetailItemType.RISK_HOURS] = it }
        return values
    }

    /**
     * clears the processing and loading flags
     */
    private fun resetLoadingFlags() {
        isProcessing.value = false
        isLoading.value = false
    }

    /**
     * used to display the proper form ui + analytics
     */
    private fun setScreenOrigin(screenType: QueueFormMode, screenOriginType: QueueOriginScreenType) {
        formState.mode = screenType
        formState.addQueueOriginScreenType = screenOriginType
    }

    /**
     * rebuilds the given input field with its new value and validation message
     */
    private fun <T> emitListItem(type: DetailItemType, item: ListItem.StringInputItem<T>, index: Int, value: Int, values: Map<DetailItemType, String>) {
        // A missing title falls back to an empty string. The error shown is the message for this
        // field's type, if any.
        val text = createInfoItem(type, item.title ?: "", item.minLength, item.maxLength, item.placeholder, value, values[type])
        val entry = StartJobItemWithIndex(text, index)
        startJobItemEvent.postValue(entry)
    }

    /**
     * emits the risk percentage item for the current sla and risk values
     */
    private fun emitRiskItem() {
        val percentage = computeSlaProgress(slaDays, slaHours, riskDays, riskHours)
        val item = createRiskPercentageItem(percentage)
        riskItemEvent.postValue(item)
    }

    /**
     * sets the risk sla to 75% of the current sla, rounded up
     */
    private fun computeRiskSla() {
        // Risk SLA = ceil(0.75 * total minutes). For 60 minutes, 45.0 stays 45; for 70 minutes,
        // 52.5 becomes 53. The result is then converted to whole hours before being split back
        // into days and hours.
        val totalMinutes = DateTimeUtils.daysHoursToMinutes(slaDays, slaHours)
        val timing = DateTimeUtils.minutesToHoursCeil(ceil(totalMinutes * 0.75).toInt())
        val result = DateTimeUtils.splitIntoDaysAndHours(timing)
        riskDays = result.first
        riskHours = result.second
    }

    /**
     * observes the results of the add and edit queue operations and updates the corresponding state of the ui
     */
    private fun observeRepositories() {
        // Each observer ignores null emissions, and clears the processing and loading flags before
        // forwarding a value. Observers therefore see the flags already reset.
        addQueueResultLiveData.addSource(addQueueRepository.results) {
            it?.let { result ->
                resetLoadingFlags()
                addQueueResultLiveData.value = result
            }
        }
        addQueueStatusLiveData.addSource(addQueueRepository.failures) {
            it?.let { error ->
                resetLoadingFlags()
                addQueueStatusLiveData.value = error
            }
        }
        addQueueErrorLiveData.addSource(addQueueRepository.errors) {
            it?.let { error ->
                resetLoadingFlags()
                addQueueErrorLiveData.value = error
            }
        }
        editQueueStatusLiveData.addSource(editQueueRepository.getApiFailure()) {
            it?.let { error ->
                resetLoadingFlags()
                editQueueStatusLiveData.value = error
            }
        }
        editQueueErrorLiveData.addSource(editQueueRepository.getErrorState()) {
            it?.let { error ->
                resetLoadingFlags()
                editQueueErrorLiveData.value = error
            }
        }
    }

    /**
     * triggers a screen type event for analytics tracking
     */
    private fun trackScreenType() {
        // The when expression is exhaustive over QueueFormMode, so a new mode needs a branch here.
        val screen = when (screenType) {
            QueueFormMode.ADD_QUEUE -> AnalyticsScreenType.ADD_QUEUE
            QueueFormMode.EDIT_QUEUE -> AnalyticsScreenType.EDIT_QUEUE
        }
        analyticsManager.trackScreenEvent(screen)
    }

    /**
     * updates the ui state with the relevant list of queue field information
     */
    private fun refreshAll() {
        // Items are posted asynchronously, while publishFormState sets uiState synchronously. The
        // validation state can therefore reach observers before the rebuilt list.
        itemsLiveData.postValue(buildItems())
        publishFormState()
        updateAnalytics()
    }

    /**
     * resets loading state, then rebuilds and displays queue information
     */
    private fun resetState() {
        resetLoadingFlags()
        refreshAll()
    }

    /**
     * builds the list of items to be displayed in the queue form based on the current form data
     */
    private fun buildItems(): List<ListItem<DetailItemType>> {
        // Built from a fresh AddQueueInfo holding the working fields, not from formData, so the
        // list shows current edits rather than the baseline.
        val builder = AddQueueFormItems(addQueueInfo = AddQueueInfo(formState.mode, name, description, uniqueReference, autoRetry, maxRetries, slaEnabled, selectedRelease, slaDays, slaHours, riskEnabled, riskDays, riskHours), queueDefinition = queueDefinition, includeRiskAndSla = orchestratorSupportFeatureManager.isSlaAndRiskSupported(), isProcessReadOnly = orchestratorSupportFeatureManager.isProcessReadOnlySupported(), errorStates = buildItemValues())
        return builder.buildItems()
    }

    /**
     * synchronizes the current field state
     */
    private fun pushFormData() {
        formData.mode = screenType
        formData.name = name
        formData.description = description
        formData.isUniqueReference = uniqueReference
        formData.shouldAutoRetry = autoRetry
        formData.maxRetries = maxRetries
        formData.isSlaEnabled = slaEnabled
        formData.process = selectedRelease
        formData.slaDays = slaDays
        formData.slaHours = slaHours
        formData.isRiskEnabled = riskEnabled
        formData.riskDays = riskDays
        formData.riskHours = riskHours
    }

    /**
     * maps the fetched queue definition to the view model
     * @param definition - the queue definition from the repository
     */
    private fun applyQueueDefinition(definition: QueueDefinitionValue) {
        name = definition.name
        description = definition.description
        queueDefinition = definition
        // Called only from an edit fetch, after openEditQueue set the mode, so this copies
        // EDIT_QUEUE.
        formData.mode = this.screenType
        formData.name = name
        formData.description = description
    }

    /**
     * applies the selected release to the view model, then updates the state of the ui
     * @param release - the selected release
     */
    private fun applyRelease(release: ReleaseValue) {
        selectedRelease = release
        refreshAll()
    }

    /**
     * applies the fetched queue information to the view model
     * @param definition - the fetched queue information
     */
    private fun applyDefinitionResult(definition: EditQueueInfo) {
        val value = definition.queueDefinition
        // When the fetched info has no definition, only the process is applied and the other
        // fields keep their current values.
        value?.let {
            applyQueueDefinition(it)
            applyRetrySettings(it)
            applySlaSettings(it)
        }
        applyReleaseResult(definition)
    }

    /**
     * applies the process of the fetched queue information and stores it as the selected release
     * @param definition - the fetched queue information
     */
    private fun applyReleaseResult(definition: EditQueueInfo) {
        selectedRelease = definition.process
        // The fetched process is written into the shared selection storage. onCleared removes it
        // again.
        selectedRelease?.let { processAndRobotSelectionStorage.setRelease(it) }
        formData.process = selectedRelease
    }

    /**
     * applies the retry settings from the definition to the view model + persists into the form data
     * @param definition - the queue definition
     */
    private fun applyRetrySettings(definition: QueueDefinitionValue) {
        // A null field in the definition keeps the current value, which is the default unless it
        // was already set.
        uniqueReference = definition.enforceUniqueReference ?: (uniqueReference)
        autoRetry = definition.acceptAutomaticallyRetry ?: (autoRetry)
        maxRetries = definition.maxNumberOfRetries ?: maxRetries
        formData.isUniqueReference = uniqueReference
        formData.shouldAutoRetry = autoRetry
        formData.maxRetries = maxRetries
    }

    /**
     * applies the sla configuration from the definition and computes the risk sla if relevant
     * @param definition - the queue definition
     */
    private fun applySlaSettings(definition: QueueDefinitionValue) {
        // A null, zero or negative slaInMinutes disables SLA. In that case slaDays, slaHours and
        // all risk fields keep their previous values, and they are still copied into formData
        // below. Risk settings are read only when SLA is enabled.
        slaEnabled = definition.slaInMinutes?.let { it > 0 } ?: false
        if (slaEnabled) {
            val timing = DateTimeUtils.minutesToHoursCeil(definition.slaInMinutes)
            val result = DateTimeUtils.splitIntoDaysAndHours(timing)
            slaDays = result.first
            slaHours = result.second
            riskEnabled = definition.riskSlaInMinutes?.let { it > 0 } ?: false
            if (riskEnabled) {
                val riskTiming = DateTimeUtils.minutesToHoursCeil(definition.riskSlaInMinutes)
                val riskResult = DateTimeUtils.splitIntoDaysAndHours(riskTiming)
                riskDays = riskResult.first
                riskHours = riskResult.second
            }
        }
        formData.isSlaEnabled = slaEnabled
        formData.slaDays = slaDays
        formData.slaHours = slaHours
        formData.isRiskEnabled = riskEnabled
        formData.riskDays = riskDays
        formData.riskHours = riskHours
        // Runs after formData has taken the loaded values, so the analytics comparison starts from
        // an unchanged state.
        updateAnalytics()
    }

    /**
     * triggers a form state event used for analytics
     */
    private fun emitFormState() {
        formStateEvent.value = formState
    }

    /**
     * validates the current form state and publishes the results
     */
    private fun publishFormState() {
        val result = validate(screenType, name, description, uniqueReference, autoRetry, maxRetries, slaEnabled, selectedRelease, slaDays, slaHours, riskEnabled, riskDays, riskHours, addQueueInfo = formData)
        uiStateLiveData.value = result
    }

    /**
     * updates the analytics values for the sla and the risk sla fields depending on whether sla is supported
     */
    private fun updateAnalytics() {
        // When SLA is unsupported, both analytics values are NOT_SUPPORTED regardless of the
        // form's SLA fields.
        if (orchestratorSupportFeatureManager.isSlaAndRiskSupported()) {
            formState.addSlaStatusType = buildSlaAnalyticsStatus()
            formState.addQueueUserChangedSlaType = buildRiskAnalyticsStatus()
        } else {
            formState.addSlaStatusType = QueueSlaStatusType.NOT_SUPPORTED
            formState.addQueueUserChangedSlaType = TriState.NOT_SUPPORTED
        }
    }

    /**
     * observes and updates the state of form data sources observers of processes and queue definitions
     */
    private fun subscribeSources() {
        val processSource = processAndRobotSelectionStorage.observeRelease()
        // Both sources hang off itemsLiveData, although their handlers never set it directly. A
        // MediatorLiveData only observes its sources while it has an active observer, so release
        // and definition results are applied only while getItems() is being observed.
        itemsLiveData.addSource(processSource) { result ->
            result?.let { applyRelease(it) }
        }
        val definitionSource = editQueueRepository.getProcessDetail()
        itemsLiveData.addSource(definitionSource) { detail ->
            detail?.let { result ->
                resetLoadingFlags()
                applyDefinitionResult(result)
                refreshAll()
                // Cleared only after the result has been applied and the form rebuilt.
                editQueueRepository.clearState()
            }
        }
    }
}
