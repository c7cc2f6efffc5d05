/*
 * Holds the webhook loading state and event list in MutableLiveData updated through postValue, so
 * the setters may run on any thread.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.WebHookEvent

class WebHookState : WebHookStateSource {
    private val loadingState = MutableLiveData<Boolean?>()
    private val events = MutableLiveData<List<WebHookEvent>?>()

    override fun observeLoading(): LiveData<Boolean?> = loadingState

    override fun setLoading(value: Boolean?) = loadingState.postValue(value)

    override fun observeEvents(): LiveData<List<WebHookEvent>?> = events

    override fun setEvents(events: List<WebHookEvent>?) = this.events.postValue(events)

    /**
     * Both values are posted, so observers see null later on the main thread, not immediately
     * after reset returns.
     */
    override fun reset() {
        events.postValue(null)
        loadingState.postValue(null)
    }
}
