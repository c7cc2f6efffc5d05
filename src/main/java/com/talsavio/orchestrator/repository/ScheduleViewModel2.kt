/*
 * Loads an existing schedule for editing by chaining network calls, each started from the previous
 * call's success callback: timezones, then the schedule's release, then its robot ids, then either
 * one robot or the matching robot sessions, and for queue based schedules finally the queue
 * definition. Every step writes into one shared EditScheduleInfo, and the finished object is
 * published through the state LiveData. Each stage also posts its result, a retryable error or a
 * non-retryable API failure, tagged with a FetchStage, to separate streams. loadSchedule must run
 * first, because later steps read the schedule it stores; selectQueue is a separate path.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.response.RobotIdsResponse
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.model.response.TimezoneResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.robot.filters.EnvironmentFilter
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleValueHelper
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore

/**
 * Plain class holding collaborators; each constructor parameter is copied into a private field
 * below and used only by the load chain and selectQueue.
 */
class ScheduleViewModel2(
    scheduleJobSelectionStorage: AddScheduleStore,
    scheduleJobService: ResourceApi,
    processDao: ProcessRepository,
    favJobUpdateNotifier: SelectionState,
    favJobDao: QueueItemStore,
    loginTypeStorage: LoginTypeSource,
    authStorage: AuthTokenSource,
    userPreferenceStorage: com.talsavio.preferences.session.SessionStore,
    orchestratorSupportFeatureManager: FeatureSet2
) {

    /**
     * Tags every posted result, error and failure with the step that produced it.
     * FETCH_PROCESS_QUEUE is only used by selectQueue; the others belong to the loadSchedule
     * chain.
     */
    enum class FetchStage {
        FETCH_TIME_ZONE,
        FETCH_PROCESS_SCHEDULE,
        FETCH_PROCESS_QUEUE,
        FETCH_ROBOT_IDS,
        FETCH_ROBOTS_FOR_SCHEDULE,
        FETCH_ROBOT_USER_FOR_SCHEDULE,
        FETCH_QUEUE_FOR_SCHEDULE
    }

    /**
     * Stored by loadSchedule and read by later steps for the timezone id, release id, schedule id,
     * environment id and queue definition id.
     */
    private var selectedSchedule: ScheduleValue? = null
    private val scheduleSelectionStorage: AddScheduleStore = scheduleJobSelectionStorage
    private val scheduleJobService: ResourceApi = scheduleJobService
    private val processDao = processDao
    private val favJobUpdateNotifier: SelectionState = favJobUpdateNotifier
    private val favJobDao: QueueItemStore = favJobDao
    private val loginTypeStorage: LoginTypeSource = loginTypeStorage
    private val authStorage: AuthTokenSource = authStorage
    private val userPreferenceStorage: com.talsavio.preferences.session.SessionStore = userPreferenceStorage
    private val orchestratorSupportFeatureManager: FeatureSet2 = orchestratorSupportFeatureManager
    /**
     * One mutable object, filled field by field across callbacks. Each loadSchedule replaces it
     * with a fresh instance before filling it.
     */
    private var formState = EditScheduleInfo()
    /**
     * Receives the filled formState at the end of the chain, or null from clearState.
     */
    private val stateLiveData = MutableLiveData<EditScheduleInfo>()
    /**
     * Gets one entry per successful stage, carrying the raw response and its stage.
     */
    private val fetchResultLiveData = MutableLiveData<ValueHolder<FetchStage>>()
    /**
     * Server-side failures; no retry action is attached.
     */
    private val apiFailureLiveData = MutableLiveData<ApiFailureWithValue<FetchStage>>()
    /**
     * Network-level errors; each carries a lambda that re-runs the same call with the same
     * arguments.
     */
    private val errorLiveData = MutableLiveData<RetryableError<FetchStage>>()


    // Time based schedules are complete here; queue based ones still need their queue definition.
    private fun refreshState() {
        // Final step of the chain, reached after robot ids came back empty, after the robot user
        // lookup or after the session lookup.
        if (ScheduleValueHelper.isTimeBased(selectedSchedule)) {
            stateLiveData.setValue(formState)
        } else {
            loadQueueDefinition(selectedSchedule?.queueDefinitionId)
        }
    }

    private fun selectTimezone(response: TimezoneResponse) {
        val values = response.value
        scheduleSelectionStorage.setTimezones(values)
        // Picks the timezone whose value equals the schedule's timeZoneId; a null list or no match
        // leaves timezone null.
        val timezone = values?.firstOrNull { it.value == selectedSchedule?.timeZoneId }
        formState.timezone = timezone
    }


    private fun handleRelease(value: ReleaseValue) {
        // Syncs the loaded release with the local process and favourite stores under the current
        // user record, which is rebuilt on each call.
        syncReleaseValue(
            processDao = processDao,
            favJobDao = favJobDao,
            favJobUpdateNotifier = favJobUpdateNotifier,
            releaseValue = value,
            userIdentifier = createUserRecord(loginTypeStorage, userPreferenceStorage, authStorage,
                orchestratorSupportFeatureManager.isTenantFeatureEnabled())
        )
    }

    /**
     * Shared by the load chain and selectQueue; only success is delegated to onLoaded, and errors
     * and failures are tagged FETCH_PROCESS_SCHEDULE for both callers.
     */
    private fun fetchRelease(releaseId: Int?, onLoaded: (ReleaseValue) -> Unit) {
        val call = scheduleJobService.getRelease(releaseId)

        call.enqueue(object : AuthRetryCall<ReleaseValue>() {

            override fun onError(errorType: ErrorType) {
                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_PROCESS_SCHEDULE
                    ) { fetchRelease(releaseId, onLoaded) })
            }

            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(
                    ApiFailureWithValue(apiFailureResponse,
                        FetchStage.FETCH_PROCESS_SCHEDULE)
                )
            }

            override fun onSuccess(responseData: ReleaseValue) {
                onLoaded(responseData)
            }

        })
    }

    private fun loadScheduleRelease() {
        // Runs after timezones; on success it stores the release as the form's process before
        // robot ids are requested, because the queue step later copies formState.process.
        fetchRelease(selectedSchedule?.releaseId) {
            fetchResultLiveData.setValue(ApiTypedResponse(it, FetchStage.FETCH_PROCESS_SCHEDULE))
            formState.process = it
            handleRelease(it)
            // Passes the schedule's own id, not its queue definition id.
            loadRobotIdsForQueue(selectedSchedule?.id)
        }
    }

    private fun loadQueueDefinition(queueDefinitionId: Int?) {
        val call = scheduleJobService.getQueueDefinition(queueDefinitionId)
        call.enqueue(object : AuthRetryCall<QueueDefinitionValue>() {

            override fun onError(errorType: ErrorType) {
                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_QUEUE_FOR_SCHEDULE
                    ) { loadQueueDefinition(queueDefinitionId) })
            }

            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(
                    ApiFailureWithValue(apiFailureResponse,
                        FetchStage.FETCH_QUEUE_FOR_SCHEDULE)
                )
            }

            // Builds the queue model from the definition plus the process loaded earlier, then
            // publishes the finished form.
            override fun onSuccess(responseData: QueueDefinitionValue) {
                fetchResultLiveData.setValue(
                    ApiTypedResponse(responseData,
                        FetchStage.FETCH_QUEUE_FOR_SCHEDULE)
                )
                // formState is read when the callback runs, so this writes into whatever instance
                // the latest loadSchedule created.
                formState.queue = SelectableQueueModel(
                    responseData.name,
                    responseData.id,
                    responseData.slaInMinutes,
                    formState.process
                )
                stateLiveData.setValue(formState)
            }
        })
    }

    private fun loadRobotIdsForQueue(queueId: Int?) {
        val call = scheduleJobService.getRobotIdsForSchedule(queueId)

        call.enqueue(object : AuthRetryCall<RobotIdsResponse>() {

            override fun onError(errorType: ErrorType) {

                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_ROBOT_IDS
                    ) { loadRobotIdsForQueue(queueId) })

            }

            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(
                    ApiFailureWithValue(apiFailureResponse, FetchStage.FETCH_ROBOT_IDS)
                )
            }

            override fun onSuccess(responseData: RobotIdsResponse) {
                fetchResultLiveData.setValue(ApiTypedResponse(responseData, FetchStage.FETCH_ROBOT_IDS))
                // isNullOrEmpty covers both a null list and an empty one; in either case no robot
                // lookup runs and the form goes straight to refreshState.
                responseData.value.let {
                    if (it.isNullOrEmpty()) {
                        refreshState()
                    } else {
                        // With robot users only the first assigned robot is looked up.
                        if (orchestratorSupportFeatureManager.isRobotUserFeatureEnabled()) {
                            // Example: ids [4, 9] with robot users enabled look up only robot 4,
                            // and selectedRobotIds stays unset.
                            loadRobotUserForSchedule(it.first())
                        } else {
                            formState.selectedRobotIds = it
                            loadRobotsForSchedule(it)
                        }
                    }

                }
            }
        })
    }

    private fun loadRobotsForSchedule(robotIds: List<Int>) {
        val environmentId =
            selectedSchedule?.environmentId?.toIntOrNull()
        val environmentFilter = EnvironmentFilter.buildEnvironmentFilter(
            environmentId, orchestratorSupportFeatureManager.isEnvironmentFeatureEnabled())
        // Requests all sessions of type "Robot"; narrowing to this schedule's robots happens in
        // onSuccess.
        val call = scheduleJobService.getSessions("Robot", environmentFilter)

        call.enqueue(object : AuthRetryCall<SessionResponse>() {

            override fun onError(errorType: ErrorType) {
                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_ROBOTS_FOR_SCHEDULE
                    ) { loadRobotsForSchedule(robotIds) }
                )
            }


            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(
                    ApiFailureWithValue(apiFailureResponse, FetchStage.FETCH_ROBOTS_FOR_SCHEDULE)
                )
            }

            override fun onSuccess(
                responseData: SessionResponse
            ) {
                fetchResultLiveData.setValue(ApiTypedResponse(responseData,
                    FetchStage.FETCH_ROBOTS_FOR_SCHEDULE))

                // Keep only the sessions whose robot is assigned to the schedule.
                val availableRobots = responseData.value?.filter {
                    // Example: robotIds [3, 7] and sessions for robots 3, 5, 7 and one with no
                    // robot keep only 3 and 7, because a null id is never contained in the list. A
                    // null session list gives an empty list.
                    robotIds.contains(it.robot?.id)

                } ?: emptyList()
                formState.availableSelectedRobots = availableRobots

                refreshState()

            }
        })
    }

    private fun loadRobotUserForSchedule(robotId: Int) {
        // For robotId 42 this builds the filter string "Id eq 42".
        val filter = "Id eq $robotId"
        // The folder comes from the current user's unit id, which depends on the tenant feature
        // flag.
        val call = scheduleJobService.getRobotsFromFolder(UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.isTenantFeatureEnabled()), filter)

        call.enqueue(object : AuthRetryCall<RobotResponse>() {

            override fun onError(errorType: ErrorType) {
                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_ROBOT_USER_FOR_SCHEDULE
                    )
                    {
                        loadRobotUserForSchedule(robotId)
                    }
                )
            }


            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(
                    ApiFailureWithValue(apiFailureResponse, FetchStage.FETCH_ROBOT_USER_FOR_SCHEDULE)
                )
            }

            override fun onSuccess(
                responseData: RobotResponse
            ) {
                fetchResultLiveData.setValue(ApiTypedResponse(responseData,
                    FetchStage.FETCH_ROBOT_USER_FOR_SCHEDULE))
                // Takes the first returned robot, or null if the response has none.
                formState.robotValue = responseData.value?.firstOrNull()
                refreshState()

            }
        })
    }


    val stateData: LiveData<EditScheduleInfo>
        get() = stateLiveData

    /**
     * Only the published value is cleared; formState keeps its data until the next loadSchedule
     * replaces it.
     */
    fun clearState() {
        stateLiveData.setValue(null)
    }

    val fetchResultData: LiveData<ValueHolder<FetchStage>>
        get() = fetchResultLiveData

    val errorData: LiveData<RetryableError<FetchStage>>
        get() = errorLiveData

    val apiFailureData: LiveData<ApiFailureWithValue<FetchStage>>
        get() = apiFailureLiveData


    fun selectQueue(queueDefinition: QueueDefinitionValue) {
        // Resolves the chosen queue's release and posts the combined queue model as a
        // FETCH_PROCESS_QUEUE result; the edit form state is not touched here.
        fetchRelease(queueDefinition.releaseId) { process ->
            fetchResultLiveData.setValue(
                QueueSelectionResponse(
                    SelectableQueueModel(
                        queueDefinition.name,
                        queueDefinition.id,
                        queueDefinition.slaInMinutes,
                        process
                    ), FetchStage.FETCH_PROCESS_QUEUE
                )
            )
            // The release is synced to local stores after the queue model is posted.
            handleRelease(process)
        }
    }


    /**
     * Entry point of the edit load chain; it must precede the other steps because they all read
     * selectedSchedule.
     */
    fun loadSchedule(schedule: ScheduleValue) {
        selectedSchedule = schedule
        // A new instance per load, so values from a previously loaded schedule do not carry over.
        formState = EditScheduleInfo()
        formState.scheduleValue = schedule
        // Missing activation values default to 1, e.g. threshold null, max jobs 5 and target null
        // give TriggerConditions(1, 5, 1).
        formState.triggerConditions =
            TriggerConditions(
                schedule.activationThreshold ?: 1,
                schedule.maxJobsForActivation ?: 1,
                schedule.activationTarget ?: 1
            )
        loadTimezones()
    }



    /**
     * Public so a retry lambda or a caller can restart the chain from timezones; success always
     * continues into the release load.
     */
    fun loadTimezones() {
        val call = scheduleJobService.getTimezones()
        call.enqueue(object : AuthRetryCall<TimezoneResponse>() {

            override fun onError(errorType: ErrorType) {
                errorLiveData.setValue(
                    RetryableError(
                        errorType, FetchStage.FETCH_TIME_ZONE
                    ) { loadTimezones() })
            }


            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureLiveData.setValue(ApiFailureWithValue(apiFailureResponse,
                    FetchStage.FETCH_TIME_ZONE))
            }

            override fun onSuccess(responseData: TimezoneResponse) {
                fetchResultLiveData.setValue(ApiTypedResponse(responseData, FetchStage.FETCH_TIME_ZONE))
                // The timezone list is stored and the schedule's timezone selected before the
                // release request starts.
                selectTimezone(responseData)
                loadScheduleRelease()
            }
        })
    }
}
