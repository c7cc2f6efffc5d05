/*
 * Holds a feedback message and an optional contact, and recomputes the counter, length-limit and
 * submit-enabled states whenever either is set. The view observes the LiveData fields and calls
 * onSubmitClicked, which either raises emptyInputEvent or starts the send. The send sets
 * submitting around the LoginService call and passes the result to an ErrorViewModel with a retry
 * that repeats the whole send. On success it records an analytics event and raises
 * submitSuccessEvent.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.feedback.FeedbackOriginScreenType
import com.talsavio.analytics.feedback.trackShareFeedbackEvent
import com.talsavio.analytics.feedback.trackShareFeedbackScreenEvent
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.LoginService
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import kotlinx.coroutines.launch

class ShareFeedbackViewModel(
    private val shareFeedbackRepository: LoginService,
    private val analyticsManager: AnalyticsGateway,
) : ViewModel() {
    companion object {
        private const val MAX_MESSAGE_LENGTH = 2000
    }

    private val _characterCountText = MutableLiveData<String>()
    private val _tooLong = MutableLiveData<Boolean>()
    /**
     * Starts false so submit stays disabled until the first message assignment runs
     * updateSubmitState; _tooLong has no value until then.
     */
    private val _submitEnabled = MutableLiveData<Boolean>().apply {
        value = false
    }
    private val _submitting = MutableLiveData<Boolean>()
    private val _emptyInputEvent = SingleLiveEvent<Unit>()
    private val _submitSuccessEvent = SingleLiveEvent<Unit>()

    private val responseHandler = ErrorViewModel()

    val responseState: LiveData<DialogConfig>
        get() = responseHandler.state
    val errorDismissCallback: () -> Unit
        get() = responseHandler.createRetryAction()

    /**
     * Stored trimmed, so whitespace-only input counts as empty; it never changes submitEnabled.
     */
    var contact = ""
        set(value) {
            field = value.trim()
            updateSubmitState()
        }

    var message = ""
        set(value) {
            field = value.trim()
            // For input "  hi " the stored message is "hi" and the text becomes "2 / 2000"; an
            // empty message clears the counter.
            _characterCountText.value = if (field.isEmpty()) "" else "${field.length} / $MAX_MESSAGE_LENGTH"
            updateSubmitState()
        }

    var feedbackOriginScreenType: FeedbackOriginScreenType = FeedbackOriginScreenType.SETTINGS

    val characterCountText: LiveData<String>
        get() = _characterCountText

    val tooLong: LiveData<Boolean>
        get() = _tooLong

    val submitEnabled: LiveData<Boolean>
        get() = _submitEnabled

    val submitting: LiveData<Boolean>
        get() = _submitting

    val emptyInputEvent: LiveData<Unit>
        get() = _emptyInputEvent

    val submitSuccessEvent: LiveData<Unit>
        get() = _submitSuccessEvent

    private fun updateSubmitState() {
        val emptyMessage = message.isEmpty()
        val longMessage = message.length > MAX_MESSAGE_LENGTH
        _tooLong.value = longMessage
        // Enabled only for 1 to 2000 trimmed characters; 2001 characters sets tooLong to true and
        // disables submit.
        _submitEnabled.value = !(emptyMessage || longMessage)
    }

    fun onSubmitFeedbackConfirmed() {
        // An empty contact is sent as null, and this local nullable value also sets the analytics
        // flag below.
        val contact = contact.takeIf { it.isNotEmpty() }
        viewModelScope.launch {
            _submitting.value = true
            val result = shareFeedbackRepository.sendFeedback(contact, message)
            _submitting.value = false
            // The retry re-runs this method, which reads contact and message again when it runs.
            responseHandler.dispatchResponse(result, onRetry = ::onSubmitFeedbackConfirmed)
            if (result.isSuccess()) {
                analyticsManager.trackShareFeedbackEvent(contact.isNotNullOrEmpty())
                _submitSuccessEvent.value = Unit
            }
        }
    }

    fun trackScreenView() {
        analyticsManager.trackShareFeedbackScreenEvent(feedbackOriginScreenType)
    }

    // Without a contact the view is notified first; otherwise the feedback is sent right away.
    fun onSubmitClicked() {
        if (contact.isEmpty()) {
            _emptyInputEvent.value = Unit
        } else {
            onSubmitFeedbackConfirmed()
        }
    }
}
