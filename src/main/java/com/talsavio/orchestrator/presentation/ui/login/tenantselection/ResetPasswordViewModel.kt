/*
 * Validates the tenant and user names, then submits them through SessionRequest on viewModelScope,
 * exposing input errors, loading state and dialog configs as LiveData. Validation result is
 * published before any request, so the screen can clear earlier errors, and no request is sent
 * while a field is empty. Request outcomes go through ErrorViewModel, whose state backs
 * getResponse.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.SessionRequest
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import kotlinx.coroutines.launch

class ResetPasswordViewModel(private val resetPasswordRepository: SessionRequest) : ViewModel() {

    private val requestHandler = ErrorViewModel(messageResId = R.string.no_internet)
    /**
     * Calls createRetryAction on every read, so each access returns a new action.
     */
    val retryAction: (() -> Unit)
        get() = requestHandler.createRetryAction()

    private val inputErrors = MutableLiveData<ResetPasswordInputError>()
    fun getInputErrors(): LiveData<ResetPasswordInputError> = inputErrors

    private val loadingState = MutableLiveData<Boolean>()
    fun getLoadingState(): LiveData<Boolean> = loadingState

    private fun validateInput(tenantName: String, userName: String): ResetPasswordInputError {
        return ResetPasswordInputError(
            hasEmptyTenantName = tenantName.isEmpty(),
            hasEmptyUserName = userName.isEmpty()
        )
    }

    fun resetPassword(tenantName: String, userName: String) {
        val errors = validateInput(tenantName, userName)
        inputErrors.value = errors
        if (errors.hasAnyError) return

        viewModelScope.launch {
            // Set true before the suspending submit and false after it, on the scope's main
            // dispatcher, so the screen's loading state brackets the request.
            loadingState.value = true
            val result = resetPasswordRepository.submit(tenantName, userName)
            loadingState.value = false

            // The retry lambda calls resetPassword again with the same names, so a retry is
            // validated and resubmitted.
            requestHandler.dispatchResponse(result) {
                resetPassword(tenantName, userName)
            }
            // After dispatchResponse, success also shows the email-sent status dialog.
            if (result.isSuccess()) {
                requestHandler.showStatus(
                    titleResId = R.string.reset_password_email_sent_header,
                    messageResId = R.string.reset_password_email_sent,
                )
            }
        }
    }

    fun getResponse(): LiveData<DialogConfig> = requestHandler.state
}
