/*
 * Sends schedule create, edit, timezone and calendar requests through the two API services and
 * reports each outcome on three LiveData streams, each value tagged with a ScheduleAction. A
 * successful create or edit starts a follow-up lookup whose result goes into queuesListStorage. A
 * created schedule gets its release name loaded; an edited schedule is reloaded by id and then, if
 * it has a release, loaded the same way. Transport errors post a RetryableError holding a lambda
 * that repeats the same call with the same arguments, and API failures post an
 * ApiFailureWithValue. Callbacks post with postValue, so they may run on any thread, though only
 * the latest pending value reaches observers.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.AuthRetryCallBase
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.CalendarsResponse
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ScheduleJobRequest
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.data.model.response.TimezoneResponse
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.state.ScheduleStore2

/**
 * Holds two separate ScheduleStore2 instances: scheduleItemStorage and
 * filteredScheduleTempStorage, which are updated together when an edited schedule no longer
 * exists.
 */
class ScheduleViewModel(
    private val scheduleService: ProcessScheduleApi,
    private val scheduleJobService: ResourceApi,
    private val scheduleJobSelectionStorage: AddScheduleStore,
    private val scheduleItemStorage: ScheduleStore2,
    private val filteredScheduleTempStorage: ScheduleStore2,
    private val queuesListStorage: QueuesStore,
    private val orchestratorSettingsManager: WebSettingsProvider,
) {
    /**
     * Each event carries one of these tags, so an observer of a shared stream can tell which
     * request it answers.
     */
    enum class ScheduleAction {
        FETCH_TIME_ZONE, SCHEDULE_JOB, EDIT_SCHEDULE, FETCH_CALENDARS
    }

    private val _scheduleEvent = MutableLiveData<ValueHolder<ScheduleAction>>()
    val scheduleEvent: LiveData<ValueHolder<ScheduleAction>> get() = _scheduleEvent

    private val _failureEvent = MutableLiveData<ApiFailureWithValue<ScheduleAction>>()
    val failureEvent: LiveData<ApiFailureWithValue<ScheduleAction>> get() = _failureEvent

    private val _errorEvent = MutableLiveData<RetryableError<ScheduleAction>>()
    val errorEvent: LiveData<RetryableError<ScheduleAction>> get() = _errorEvent

    /**
     * Sends the request through createSchedule. On success the SCHEDULE_JOB event is posted before
     * the release lookup starts, so observers hear of success before the queues storage is
     * updated.
     */
    fun updateSchedule(scheduleJobRequest: ScheduleJobRequest) {
        scheduleJobService.createSchedule(scheduleJobRequest).enqueue(object : AuthRetryCall<ScheduleValue>() {
            override fun onSuccess(responseData: ScheduleValue) {
                _scheduleEvent.postValue(ApiTypeState(ScheduleAction.SCHEDULE_JOB))
                fetchReleaseToNotify(responseData)
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                // The lambda captures the same request object, so invoking it re-sends exactly
                // this schedule.
                _errorEvent.postValue(RetryableError(errorType, ScheduleAction.SCHEDULE_JOB) { updateSchedule(scheduleJobRequest) })
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                _failureEvent.postValue(ApiFailureWithValue(apiFailureResponse, ScheduleAction.SCHEDULE_JOB))
            }
        })
    }

    // Fills in the process name and passes the schedule on to the queues list storage
    private fun fetchReleaseToNotify(scheduleValue: ScheduleValue) {
        // Errors and failures here are only logged. No event is posted and the queues storage is
        // left unchanged.
        scheduleJobService.getRelease(scheduleValue.releaseId).enqueue(object : AuthRetryCall<ReleaseValue>() {
            override fun onSuccess(responseData: ReleaseValue) {
                // Mutates the ScheduleValue it was given before handing it to the queues storage.
                scheduleValue.releaseName = responseData.name
                queuesListStorage.applyScheduleToQueues(scheduleValue)
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                Logger2.instance.debug(javaClass.simpleName, "Error when fetching process to notify")
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                Logger2.instance.error(javaClass.simpleName, "Error when fetching process to notify")
            }

        })
    }

    // Reloads the schedule by id and passes it on to the queues list storage
    private fun fetchScheduleToNotify(integer: Int?) {
        // Builds a filter that selects the schedule with this id. Only the first returned match is
        // used.
        val query = String.formatQuery("Id eq %d", integer)
        scheduleService.getProcessSchedules(query).enqueue(object : AuthRetryCall<SchedulesResponse>() {
            override fun onSuccess(responseData: SchedulesResponse) {
                val value = responseData.value?.firstOrNull()
                if (value != null) {
                    // With no release id there is no release to look up, so the schedule goes
                    // straight to the queues storage without a name.
                    if (value.releaseId == null) {
                        queuesListStorage.applyScheduleToQueues(value)
                    } else {
                        fetchReleaseToNotify(value)
                    }
                } else {
                    Logger2.instance.error(javaClass.simpleName, "Schedule was not found to notify")
                }
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                Logger2.instance.debug(javaClass.simpleName, "Error when fetching schedule to notify")
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                Logger2.instance.error(javaClass.simpleName, "Failed to fetch schedule to notify")
            }
        })
    }

    fun fetchTimezones() {
        scheduleJobService.getTimezones().enqueue(object : AuthRetryCall<TimezoneResponse>() {
            override fun onSuccess(responseData: TimezoneResponse) {
                // The event is posted first and the timezone list and selection are stored
                // afterwards, on the callback's thread.
                _scheduleEvent.postValue(TimezoneResponseSuccess(responseData, ScheduleAction.FETCH_TIME_ZONE))
                // The qualifier makes this call resolve to the view model's method from inside the
                // anonymous callback object.
                this@ScheduleViewModel.selectTimezone(responseData.value)
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                _errorEvent.postValue(RetryableError(errorType, ScheduleAction.FETCH_TIME_ZONE) { fetchTimezones() })
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                _failureEvent.postValue(ApiFailureWithValue(apiFailureResponse, ScheduleAction.FETCH_TIME_ZONE))
            }
        })
    }

    private fun selectTimezone(list: List<TimezoneValue>?) {
        // The whole list is stored even when it is null. In that case, or when no entry's value
        // equals loginUrl, the selection is set to null.
        scheduleJobSelectionStorage.setTimezones(list)
        val loginUrl = orchestratorSettingsManager.loginUrl
        scheduleJobSelectionStorage.setTimezone(list?.firstOrNull {
            it.value?.contentEquals(loginUrl) == true
        })
    }

    /**
     * Patches the schedule with this id. On success, EDIT_SCHEDULE is posted with the id and the
     * schedule is then reloaded for the queues storage.
     */
    fun scheduleJob(scheduleJobRequest: ScheduleJobRequest, integer: Int?) {
        scheduleJobService.patchSchedule(integer.toString(), scheduleJobRequest).enqueue(object : AuthRetryCallBase() {
            override fun onSuccess() {
                _scheduleEvent.postValue(TypedApiResponse(integer, ScheduleAction.EDIT_SCHEDULE))
                fetchScheduleToNotify(integer)
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                _errorEvent.postValue(RetryableError(errorType, ScheduleAction.EDIT_SCHEDULE) { scheduleJob(scheduleJobRequest, integer) })
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                // Failures go through handleEditFailure instead of being posted directly, because
                // some failure types need extra handling or count as success.
                handleEditFailure(apiFailureResponse, integer)
            }
        })
    }

    private fun handleEditFailure(apiFailure: ApiCallback.ApiFailure, integer: Int?) {
        when (apiFailure.failureType) {
            // A response without content is handled like a successful edit
            ApiCallback.FailureType.NO_CONTENT_FAILURE -> {
                _scheduleEvent.postValue(TypedApiResponse(integer, ScheduleAction.EDIT_SCHEDULE))
                fetchScheduleToNotify(integer)
            }
            // The schedule no longer exists on the server. Its id is passed to setSelectedIndex on
            // both schedule stores and cleared from the queues storage, and the failure is still
            // posted.
            ApiCallback.FailureType.RESOURCE_NOT_FOUND -> {
                scheduleItemStorage.setSelectedIndex(integer)
                filteredScheduleTempStorage.setSelectedIndex(integer)
                queuesListStorage.clearSchedule(integer)
                _failureEvent.postValue(ApiFailureWithValue(apiFailure, ScheduleAction.EDIT_SCHEDULE))
            }
            else -> {
                _failureEvent.postValue(ApiFailureWithValue(apiFailure, ScheduleAction.EDIT_SCHEDULE))
            }
        }
    }

    /**
     * Unlike timezones, calendars are only delivered through the event and are not written to any
     * storage.
     */
    fun fetchCalendars() {
        scheduleJobService.getCalendars().enqueue(object : AuthRetryCall<CalendarsResponse>() {
            override fun onSuccess(responseData: CalendarsResponse) {
                _scheduleEvent.postValue(CalendarsResponseEvent(responseData, ScheduleAction.FETCH_CALENDARS))
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                _errorEvent.postValue(RetryableError(errorType, ScheduleAction.FETCH_CALENDARS) { fetchCalendars() })
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                _failureEvent.postValue(ApiFailureWithValue(apiFailureResponse, ScheduleAction.FETCH_CALENDARS))
            }
        })
    }


}
