/*
 * Declares observable loading and webhook event values, their setters, and a reset call.
 */
package com.talsavio.orchestrator.state

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.WebHookEvent

interface WebHookStateSource {
    fun observeLoading(): LiveData<Boolean?>

    fun setLoading(value: Boolean?)

    fun observeEvents(): LiveData<List<WebHookEvent>?>

    fun setEvents(events: List<WebHookEvent>?)

    fun reset()
}
