/*
 * Attaches per-queue SLA minutes to a page of queues and then hands the page to the queue store.
 * fetchQueueDefinitions either requests the matching queue definitions or, when SLA is unsupported
 * or no ids exist, stores the page at once; the callback then applies SLA values and stores.
 * Storing replaces or appends the list by load type and then posts a status value. Network errors
 * post a retryable error that repeats the whole fetch, and API failures post a plain failure.
 * Callers observe the outcome through the three LiveData getters.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.extensions.getSLAInMinutesIfAvailable
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.state.QueuesStore

class QueuesRepository(
  private val pagingService: OrchestratorODataApi,
  private val queuesListStorage: QueuesStore,
  private val orchestratorSupportFeatureManager: FeatureSet2
) {

  /**
   * Identifies which operation a status, error or failure belongs to; only one step exists.
   */
  enum class QueueFetchStep {
    FETCH_QUEUE_DEFINITIONS
  }

  private val fetchStatusEvent = MutableLiveData<ValueHolder<QueueFetchStep>>()

  private val apiFailureEvent = MutableLiveData<ApiFailureWithValue<QueueFetchStep>>()

  private val apiErrorEvent = MutableLiveData<RetryableError<QueueFetchStep>>()

  /**
   * Keeps the page and load type so that success can store them and an error retry can rerun the
   * same fetch.
   */
  private inner class QueueDefinitionsCallback(
    private val queueValues: List<QueueValue>,
    private val pagingApiType: PagedDataSource.LoadType
  ) : AuthRetryCall<QueueDefinitionsResponse>() {

    override fun onError(errorType: ApiCallback.ErrorType) {
      apiErrorEvent.value = RetryableError(errorType, QueueFetchStep.FETCH_QUEUE_DEFINITIONS) { fetchQueueDefinitions(queueValues, pagingApiType) }
    }

    override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
      apiFailureEvent.value = ApiFailureWithValue(apiFailureResponse, QueueFetchStep.FETCH_QUEUE_DEFINITIONS)
    }

    override fun onSuccess(responseData: QueueDefinitionsResponse) {
      // A missing definitions list stores the queues as they are, without touching their SLA
      // fields.
      val queueDefinitions = responseData.value
            ?: run {
              storeQueues(queueValues, pagingApiType)
              return
            }
      applySlaInMinutes(queueValues, queueDefinitions, pagingApiType)
    }
  }

  /**
   * Builds an id-to-minutes map and writes it into each queue in place. A queue whose id is not in
   * the map gets null, which overwrites any earlier value.
   */
  private fun applySlaInMinutes(queueValues: List<QueueValue>, definitions: List<QueueDefinitionValue>, pagingApiType: PagedDataSource.LoadType) {
    val slaMinutesById = definitions.getSLAInMinutesIfAvailable()
    queueValues.forEach { it.slaInMinutes = slaMinutesById[it.id] }
    storeQueues(queueValues, pagingApiType)
  }

  private fun storeQueues(queueValues: List<QueueValue>, pagingApiType: PagedDataSource.LoadType) {
    // Initial loads replace the stored list and load-more appends to it. Other load types leave
    // the store untouched but still post the status below.
    when (pagingApiType) {
      LOAD_INITIAL_TYPE -> queuesListStorage.setInitialQueues(queueValues)
      LOAD_MORE_TYPE -> queuesListStorage.appendQueues(queueValues)
      else -> Unit
    }
    fetchStatusEvent.value = PagingApiDescriptor(QueueFetchStep.FETCH_QUEUE_DEFINITIONS, pagingApiType)
  }

  fun getApiErrorLiveData(): LiveData<RetryableError<QueueFetchStep>> = apiErrorEvent

  fun getApiFailureLiveData(): LiveData<ApiFailureWithValue<QueueFetchStep>> = apiFailureEvent

  fun fetchQueueDefinitions(queueValues: List<QueueValue>, pagingApiType: PagedDataSource.LoadType) {
    // Builds an OData filter from the non-null ids, so ids 4 and 9 give "(Id eq 4) or (Id eq 9)".
    // With no ids the filter is empty, and the request is skipped.
    val queuesIdsFilter = queueValues
            .mapNotNull { it.id?.toString() }
            .joinToString(separator = " or ") { "(Id eq $it)" }
    if (orchestratorSupportFeatureManager.isQueueSlaSupported() && queuesIdsFilter.isNotEmpty()) {
      // Passes the page size, 0, the field list and the id filter. The callback keeps this page
      // and load type for storing or retrying.
      pagingService.getQueueDefinitions(queueValues.size, 0,
              "Id,SlaInMinutes",
              queuesIdsFilter, null)
              .enqueue(QueueDefinitionsCallback(queueValues, pagingApiType))
    } else {
      storeQueues(queueValues, pagingApiType)
    }
  }

  fun getFetchStatusLiveData(): LiveData<ValueHolder<QueueFetchStep>> = fetchStatusEvent
}
