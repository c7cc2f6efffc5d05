/*
 * Turns machine lookups and enable-flag changes into asynchronous MachinesApi calls and reports
 * each outcome on one of three LiveData streams. loadFavorite and setFavorite only enqueue calls,
 * and their inner callbacks do the reporting. Successes go to pageStates. Transport-level errors
 * go to errorEvents with a lambda that repeats the original call. API failures go to
 * failureEvents. Every posted value carries MACHINE_DETAIL_TYPE or TOGGLE_TYPE, so one observer
 * can tell which request it answers. The streams are written with setValue, which LiveData only
 * accepts on the main thread, so the callbacks must be delivered there.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.AuthRetryCallBase
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.MachinesApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType.MACHINE_DETAIL_TYPE
import com.talsavio.orchestrator.repository.FavoriteSyncStore.FavoriteActionType.TOGGLE_TYPE
import com.talsavio.orchestrator.data.model.MachineEnableRequest
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.misc.extensions.formatQuery

/**
 * Machine implementation of FavoriteSyncStore. It loads one machine by id and sets its enabled
 * flag. Outcomes come through three streams tagged with FavoriteActionType.
 */
class MachinesViewModel(
    private val machinesService: MachinesApi
) : FavoriteSyncStore {

    /**
     * Success stream: a MachinesApiResult holding the response after a fetch, or a bare
     * ApiTypeStatusOnly after a toggle, since the toggle call returns no body.
     */
    private val pageStates = MutableLiveData<ValueHolder<FavoriteActionType>>()
    private val failureEvents = MutableLiveData<ApiFailureWithValue<FavoriteActionType>>()
    /**
     * Each RetryableError posted here carries a lambda that reissues the failed request with the
     * same arguments it first had.
     */
    private val errorEvents = MutableLiveData<RetryableError<FavoriteActionType>>()

    override fun observeErrors(): LiveData<RetryableError<FavoriteActionType>> {
        return errorEvents
    }

    override fun observeFailures(): LiveData<ApiFailureWithValue<FavoriteActionType>> {
        return failureEvents
    }

    override fun loadFavorite(machineId: String) {
        // Builds an OData filter of the form (Id eq <machineId>), so the list endpoint returns
        // only that machine rather than a page of machines.
        val filter = String.formatQuery("(Id eq %s)", machineId)
        machinesService.getMachines(filter).enqueue(MachineFetchCallback(machineId))
    }

    override fun observeResults(): LiveData<ValueHolder<FavoriteActionType>> {
        return pageStates
    }

    /**
     * machineName is sent twice, once as the call's first argument and once inside the request
     * body; nothing goes out until enqueue.
     */
    override fun setFavorite(machineName: String, enabled: Boolean, machineType: String) {
        val data = MachineEnableRequest(machineName, enabled, machineType)
        machinesService.toggleEnabled(machineName, data)
            .enqueue(MachineToggleCallback(machineName, enabled, machineType))
    }

    /**
     * Keeps machineId so a retry after a transport error can run loadFavorite again with the same
     * id.
     */
    private inner class MachineFetchCallback(
        private val machineId: String
    ) : AuthRetryCall<MachinesResponse>() {

        override fun onError(errorType: ErrorType) {
            errorEvents.setValue(RetryableError(errorType, MACHINE_DETAIL_TYPE) {
                loadFavorite(machineId)
            })
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            failureEvents.setValue(ApiFailureWithValue(apiFailureResponse, MACHINE_DETAIL_TYPE))
        }

        override fun onSuccess(responseData: MachinesResponse) {
            pageStates.setValue(MachinesApiResult(responseData, MACHINE_DETAIL_TYPE))
        }
    }

    /**
     * Captures all three toggle arguments so the retry lambda can resend the identical request.
     */
    private inner class MachineToggleCallback(
        private val machineName: String,
        private val enabled: Boolean,
        private val machineType: String
    ) : AuthRetryCallBase() {

        override fun onError(errorType: ErrorType) {
            errorEvents.setValue(RetryableError(errorType, TOGGLE_TYPE) {
                setFavorite(machineName, enabled, machineType)
            })
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            failureEvents.setValue(ApiFailureWithValue(apiFailureResponse, TOGGLE_TYPE))
        }

        override fun onSuccess() {
            pageStates.setValue(ApiTypeStatusOnly(TOGGLE_TYPE))
        }
    }
}
