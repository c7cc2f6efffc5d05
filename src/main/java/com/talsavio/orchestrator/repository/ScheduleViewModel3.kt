/*
 * Runs schedule operations against the server and reports their outcomes through three LiveData
 * streams (results, API failures and retryable errors), each tagged with a ScheduleOperation. A
 * fetch caches the first matching schedule in both ScheduleStore2 instances, while removals and
 * empty lookups write the schedule id into the stores' selected index. Running a schedule picks a
 * start strategy from the schedule, looks up its robots first when needed, and then posts a
 * start-jobs request. Every network call is enqueued asynchronously, and each transport error
 * carries a lambda that repeats the same call.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.AuthRetryCallBase
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.StartJobRequest
import com.talsavio.orchestrator.data.model.StartJobRequestInfo
import com.talsavio.orchestrator.data.model.response.RobotIdsResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.data.model.EnableOrDisableJobRequest
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.response.SchedulesResponse
import com.talsavio.orchestrator.state.ScheduleStore2
import com.talsavio.orchestrator.misc.extensions.formatQuery
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScheduleViewModel3(
    private val scheduleService: ProcessScheduleApi,
    private val scheduleItemStorage: ScheduleStore2,
    private val filteredScheduleTempStorage: ScheduleStore2
) : KoinComponent {
    /**
     * These two services are resolved lazily from Koin on first use; only runSchedule and the
     * startJobs call it makes touch them.
     */
    private val jobService: JobsApi by inject()
    private val resourceService: ResourceApi by inject()

    /**
     * Successful outcomes, each holding the schedule id and the operation.
     */
    private val scheduleResults = MutableLiveData<ValueHolder<ScheduleOperation>>()
    /**
     * API failures; fetches that find no schedule and removals that hit a not-found response are
     * also reported here.
     */
    private val apiFailures = MutableLiveData<ApiFailureWithValue<ScheduleOperation>>()
    private val errors = MutableLiveData<RetryableError<ScheduleOperation>>()

    /**
     * Exposes the selected index of the primary store, which removeSchedule and deleteSchedule
     * write.
     */
    val scheduleCount: LiveData<Int?>
        get() = scheduleItemStorage.getSelectedIndex()

    /**
     * Only the first schedule of the response is cached, and any further matches are dropped. An
     * empty or null list is reported as a failure and writes the id into the filtered store only.
     */
    private fun handleFetchResponse(response: SchedulesResponse, scheduleId: Int) {
        val schedules = response.value ?: emptyList()
        if (schedules.isNotEmpty()) {
            cacheSchedule(schedules[0])
            scheduleResults.setValue(
                ApiResponse(
                    scheduleId,
                    ScheduleOperation.FETCH_SCHEDULE
                )
            )
        } else {
            apiFailures.setValue(ScheduleFetchError(scheduleId))
            filteredScheduleTempStorage.setSelectedIndex(scheduleId)
        }
    }

    /**
     * A no-content response counts as a successful removal and does exactly what onSuccess does. A
     * not-found response is handled like an empty fetch. Any other failure is passed on unchanged
     * as a REMOVE_SCHEDULE failure.
     */
    private fun handleRemoveFailure(apiFailure: ApiCallback.ApiFailure, scheduleId: Int) {
        when (apiFailure.failureType) {
            ApiCallback.FailureType.NO_CONTENT_FAILURE -> {
                scheduleItemStorage.setSelectedIndex(scheduleId)
                filteredScheduleTempStorage.setSelectedIndex(scheduleId)
                scheduleResults.setValue(
                    ApiResponse(
                        scheduleId,
                        ScheduleOperation.REMOVE_SCHEDULE
                    )
                )
            }
            ApiCallback.FailureType.RESOURCE_NOT_FOUND -> {
                apiFailures.setValue(ScheduleFetchError(scheduleId))
                filteredScheduleTempStorage.setSelectedIndex(scheduleId)
            }
            else -> apiFailures.setValue(ApiFailureWithValue(apiFailure, ScheduleOperation.REMOVE_SCHEDULE))
        }
    }

    /**
     * Writes the same fetched schedule to both stores, so the full and filtered stores hold the
     * same value.
     */
    private fun cacheSchedule(schedule: ScheduleValue) {
        //post the schedule items temp storage
        scheduleItemStorage.setScheduleValue(schedule)
        //post the filtered schedules items temp storage
        filteredScheduleTempStorage.setScheduleValue(schedule)
    }

    /**
     * Sends one request for all ids in the request; scheduleId only tags the result and is carried
     * into the retry lambda.
     */
    private fun submitToggle(scheduleId: Int, request: EnableOrDisableJobRequest) {
        scheduleService.setEnabled(request)
            .enqueue(object : AuthRetryCallBase() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errors.setValue(RetryableError(errorType, ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE) {
                        submitToggle(scheduleId, request)
                    })
                }

                override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                    apiFailures.setValue(ApiFailureWithValue(apiFailure, ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE))
                }

                override fun onSuccess() {
                    scheduleResults.setValue(
                        ApiResponse(
                            scheduleId,
                            ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE
                        )
                    )
                }
            })
    }

    /**
     * A null index returns null and changes nothing. Otherwise only the primary store is updated
     * and no request is sent, whereas removeSchedule updates both stores.
     */
    fun deleteSchedule(index: Int?) = index?.let {
        scheduleItemStorage.setSelectedIndex(index)
    }

    /**
     * Example: disableSchedules(listOf(4, 7), 4) sends ids 4 and 7 with enabled false and reports
     * success under id 4.
     */
    fun disableSchedules(idList: List<Int>, scheduleId: Int) =
        submitToggle(scheduleId, EnableOrDisableJobRequest(scheduleIds = idList, enabled = false))

    fun enableSchedules(idList: List<Int>, scheduleId: Int) =
        submitToggle(scheduleId, EnableOrDisableJobRequest(scheduleIds = idList, enabled = true))

    fun getErrors(): LiveData<RetryableError<ScheduleOperation>> = errors
    fun getApiFailures(): LiveData<ApiFailureWithValue<ScheduleOperation>> = apiFailures
    fun getScheduleResults(): LiveData<ValueHolder<ScheduleOperation>> = scheduleResults

    /**
     * fetch scheduler by its id
     */
    fun fetchSchedule(scheduleId: Int) {
        // Builds the OData filter Id eq <id> with an integer format. The response may still hold
        // zero schedules, which handleFetchResponse reports as a failure.
        scheduleService.getProcessSchedules(String.formatQuery("Id eq %d", scheduleId))
            .enqueue( object: AuthRetryCall<SchedulesResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errors.setValue(RetryableError(errorType, ScheduleOperation.FETCH_SCHEDULE) {
                        fetchSchedule(scheduleId)
                    })
                }

                override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                    apiFailures.setValue(ApiFailureWithValue(apiFailure, ScheduleOperation.FETCH_SCHEDULE))
                }

                override fun onSuccess(responseData: SchedulesResponse) {
                    handleFetchResponse(responseData, scheduleId)
                }
            })
    }

    fun removeSchedule(scheduleId: Int) {
        // The id is sent as a string argument; on success the id is written into the selected
        // index of both stores before the result is emitted.
        scheduleService.deleteProcessSchedule(scheduleId.toString())
            .enqueue(object : AuthRetryCallBase() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errors.setValue(RetryableError(errorType, ScheduleOperation.REMOVE_SCHEDULE) {
                        removeSchedule(scheduleId)
                    })
                }

                override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) =
                    handleRemoveFailure(apiFailure, scheduleId)

                override fun onSuccess() {
                    scheduleItemStorage.setSelectedIndex(scheduleId)
                    filteredScheduleTempStorage.setSelectedIndex(scheduleId)
                    scheduleResults.setValue(ApiResponse(scheduleId, ScheduleOperation.REMOVE_SCHEDULE))
                }
            })
    }

    /**
     * Starts the schedule's process once, now, the way the schedule would: StartStrategy -1 runs on
     * all robots, 0 on the schedule's own robots (looked up first), a positive value is that many
     * jobs. The schedule itself is left as it is.
     */
    fun runSchedule(schedule: ScheduleValue) {
        // Without an id nothing is sent and no LiveData changes; a null startStrategy is treated
        // as 0.
        val scheduleId = schedule.id ?: return
        val strategy = schedule.startStrategy ?: 0
        if (strategy == 0) {
            // The robot lookup and the start request have separate retry lambdas. An error here
            // reruns all of runSchedule, while an error in startJobs repeats only the start, with
            // the same arguments.
            resourceService.getRobotIdsForSchedule(scheduleId).enqueue(object : AuthRetryCall<RobotIdsResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errors.setValue(RetryableError(errorType, ScheduleOperation.RUN_SCHEDULE) { runSchedule(schedule) })
                }

                override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                    apiFailures.setValue(ApiFailureWithValue(apiFailure, ScheduleOperation.RUN_SCHEDULE))
                }

                override fun onSuccess(responseData: RobotIdsResponse) {
                    // Robot ids are widened to Long; a null list is passed on as null robot ids
                    // with the Specific strategy.
                    startJobs(schedule, "Specific", 0, responseData.value?.map { it.toLong() })
                }
            })
        } else if (strategy < 0) {
            startJobs(schedule, "All", 0, null)
        } else {
            // Example: startStrategy 3 with no machine robots starts with JobsCount and a
            // jobsCount of 3; with machine robots set, it uses ModernJobsCount with the same
            // count.
            startJobs(schedule, if (schedule.machineRobots.isNullOrEmpty()) "JobsCount" else "ModernJobsCount", strategy, null)
        }
    }

    /**
     * Copies the schedule's input arguments, release key, machine robots, priority and runtime
     * type into one start request. machineSessionIds is always null, and runSchedule passes a
     * jobsCount of 0 for the All and Specific strategies.
     */
    private fun startJobs(schedule: ScheduleValue, strategy: String, jobsCount: Int, robotIds: List<Long>?) {
        val startInfo = StartJobRequestInfo(
            inputArguments = schedule.inputArguments,
            jobsCount = jobsCount,
            releaseKey = schedule.releaseKey,
            robotIds = robotIds,
            machineSessionIds = null,
            machineRobots = schedule.machineRobots,
            strategy = strategy,
            jobPriority = schedule.jobPriority,
            runtimeType = schedule.runtimeType
        )
        jobService.startJobs(StartJobRequest(startInfo)).enqueue(object : AuthRetryCallBase() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                errors.setValue(RetryableError(errorType, ScheduleOperation.RUN_SCHEDULE) {
                    startJobs(schedule, strategy, jobsCount, robotIds)
                })
            }

            override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                apiFailures.setValue(ApiFailureWithValue(apiFailure, ScheduleOperation.RUN_SCHEDULE))
            }

            override fun onSuccess() {
                // schedule.id is non-null here because runSchedule returns early without one, and
                // the retry lambda reuses the same schedule.
                scheduleResults.setValue(ApiResponse(schedule.id, ScheduleOperation.RUN_SCHEDULE))
            }
        })
    }

    /**
     * Exposes the schedule last written to the primary store by a successful fetch.
     */
    val scheduleItems: LiveData<ScheduleValue?>
        get() = scheduleItemStorage.getScheduleValue()

    /**
     * Tags every emission on the three streams with the operation that produced it, so one
     * observer can route outcomes from all four operations.
     */
    enum class ScheduleOperation {
        ENABLE_OR_DISABLE_SCHEDULE, REMOVE_SCHEDULE, FETCH_SCHEDULE, RUN_SCHEDULE
    }
}
