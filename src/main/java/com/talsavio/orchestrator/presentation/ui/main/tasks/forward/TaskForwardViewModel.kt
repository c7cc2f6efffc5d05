/*
 * Runs the task-forward screen. The screen supplies the task context, the chosen user and a
 * comment, and the view model turns them into a button state plus one-shot LiveData events.
 * requestForward checks that a user or a comment exists and emits onSubmit. onForwardClicked then
 * either emits onConfirm, when the skipConfirmation flag from setTaskContext is set, or calls the
 * repository. During the call isForwarding is true, and the result goes to ErrorViewModel, whose
 * retry action runs onForwardClicked again. The task, flag and extra parameters are read when the
 * click or call happens, so they only take effect if set before it.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.forward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import kotlinx.coroutines.launch

class TaskForwardViewModel(
    private val tasksRepository: TaskApi,
) : ViewModel() {
    /**
     * Stays null until setTaskContext runs, and then null organizationUnitId and id values are
     * sent to the repository.
     */
    private var selectedTask: TaskValue? = null
    /**
     * A null map is sent as an empty map through orEmpty() in forwardTask.
     */
    private var extraParams: Map<String, Any>? = null

    private var userId: Int? = null
    /**
     * This is only read by onForwardClicked; forward(skipConfirmation) passes its own argument
     * instead.
     */
    private var skipConfirmation: Boolean = false

    private val _commentTooLong = MutableLiveData<Boolean>()
    /**
     * Starts at SELECT_USER because no user is chosen when the view model is created.
     */
    private val _forwardStep = MutableLiveData(ButtonState.SELECT_USER)
    private val _loading = MutableLiveData<Boolean>()
    private val _onSubmit = SingleLiveEvent<Unit>()
    private val _onConfirm = SingleLiveEvent<Unit>()
    private val _onTaskAvailable = SingleLiveEvent<TaskValue>()

    private val responseHandler = ErrorViewModel()

    // False when neither a user nor a comment was given, true after a successful forward
    private val _validationError = SingleLiveEvent<Boolean>()
    val validationErrorLiveData: LiveData<Boolean> get() = _validationError

    // Dialog state of the server responses
    val responses: LiveData<DialogConfig> get() = responseHandler.state

    val onSubmit: LiveData<Unit> get() = _onSubmit

    // To know if the task is forwarding
    val isForwarding: LiveData<Boolean> get() = _loading

    // Emits the selected task
    val onTaskAvailable: LiveData<TaskValue> get() = _onTaskAvailable

    // Emitted instead of forwarding when skipConfirmation is set
    val onConfirm: LiveData<Unit> get() = _onConfirm

    val forwardStep: LiveData<ButtonState> get() = _forwardStep

    private val _commentLength = MutableLiveData<String>()
    val commentLength: LiveData<String> get() = _commentLength

    val commentTooLong: LiveData<Boolean> get() = _commentTooLong

    // Emits the selected task, if one was set
    fun emitSelectedTask() {
        selectedTask?.let { it ->
            _onTaskAvailable.value = it
        }
    }

    val onDismiss: () -> Unit get() = responseHandler.createRetryAction()

    /**
     * Sends the caller's flag straight to the repository and skips the onConfirm branch of
     * onForwardClicked.
     */
    fun forward(skipConfirmation: Boolean) = forwardTask(skipConfirmation)

    fun setUserId(userId: Int?) {
        this.userId = userId
        // Each user change, including a reset to null, recomputes the button state.
        updateForwardState()
    }

    private fun forwardTask(skipConfirmation: Boolean) {
        viewModelScope.launch {
            // Set on the main thread before the call suspends, so observers see true for the whole
            // request.
            _loading.value = true
            val result = tasksRepository.forwardTask(
                selectedTask?.organizationUnitId,
                selectedTask?.id,
                skipConfirmation,
                userId,
                comment,
                extraParams.orEmpty()
            )
            _loading.value = false

            // retrying repeats the forward click
            responseHandler.dispatchResponse(result) {
                onForwardClicked()
            }

            // Only a successful result emits true; failures show up only through responses.
            if (result.isSuccess()) {
                _validationError.value = true
            }
        }
    }

    // Stores the trimmed comment and publishes its length
    fun setComment(comment: String) {
        // Example: "  hello " becomes "hello" and the length text is "5 / 512"; a blank input
        // gives "" for both the length text and the comment.
        val trimmed = comment.trim()
        _commentLength.value = if (trimmed.isEmpty()) {
            ""
        } else {
            "${trimmed.length} / 512"
        }
        this.comment = trimmed

        updateForwardState()
    }

    private var comment: String = ""

    // Recomputes the button state from the selected user and the comment (at most 512 characters)
    private fun updateForwardState() {
        // The limit is inclusive: 512 characters is fine, and 513 sets commentTooLong.
        val tooLong = comment.length > 512
        _commentTooLong.value = tooLong
        // Checks run in order, so a missing user hides the other states. Example: no user plus a
        // 600-character comment gives SELECT_USER, and a user plus that comment gives
        // INVALID_INPUT.
        _forwardStep.value = when {
            userId == null -> ButtonState.SELECT_USER
            comment.isEmpty() -> ButtonState.ENTER_COMMENT
            tooLong -> ButtonState.INVALID_INPUT
            else -> ButtonState.VALID_INPUTS
        }
    }

    fun requestForward() {
        // Emits false only when both the user and the comment are missing; either one alone is
        // enough to emit onSubmit.
        if (userId == null && comment.isEmpty()) {
            // error
            _validationError.value = false
        } else {
            _onSubmit.value = Unit
        }
    }

    fun setTaskContext(task: TaskValue?, skipConfirmation: Boolean, extraParams: Map<String, Any>?) {
        selectedTask = task
        this.skipConfirmation = skipConfirmation
        this.extraParams = extraParams
    }

    // Emits onConfirm when skipConfirmation is set, otherwise forwards the task
    fun onForwardClicked() {
        if (skipConfirmation) {
            _onConfirm.value = Unit
        } else {
            // This path always sends false for skipConfirmation.
            forwardTask(false)
        }
    }
}
