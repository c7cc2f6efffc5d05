/*
 * Holds the state of a job's screenshot screen: it keeps a job id, asks the repository to download
 * that job's screenshots, and exposes loading, progress, a message and the result as LiveData.
 * downloadForJob must be called first to set the id, and refresh then repeats the download for the
 * same id. Each download clears the message, sets loading around the repository call, and turns
 * the result into either screenshots or a string resource id for the message. Repository work
 * still running is cancelled when the ViewModel is cleared.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isErrorResult
import com.talsavio.orchestrator.network.result.isFailureResult
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.JobScreenshotSource
import com.talsavio.orchestrator.data.model.jobs.JobDetailScreenshotResponse
import com.talsavio.orchestrator.misc.getErrorMessageResId
import com.talsavio.orchestrator.misc.getFailureMessageResId
import kotlinx.coroutines.launch

class JobDetailScreenshotViewModel(private val repository: JobScreenshotSource) : ViewModel() {
    private var jobId: String? = null

    private val _loading = MutableLiveData<Boolean>(false)
    private val _progress = MutableLiveData<Long>()
    private val _message = MutableLiveData<Int?>(null)
    private val _screenshots = MutableLiveData<JobDetailScreenshotResponse>()

    val loading: LiveData<Boolean> get() = _loading
    val progress: LiveData<Long> get() = _progress
    val message: LiveData<Int?> get() = _message
    val screenshots: LiveData<JobDetailScreenshotResponse> get() = _screenshots

    fun downloadForJob(jobId: String?) {
        this.jobId = jobId
        downloadScreenshots()
    }

    fun refresh() {
        downloadScreenshots()
    }

    override fun onCleared() {
        repository.cancelAll()
        super.onCleared()
    }

    private fun downloadScreenshots() {
        viewModelScope.launch {
            _message.value = null
            // With no job id yet, the coroutine ends right after clearing the message, so refresh
            // before downloadForJob does nothing and loading stays false.
            val id = jobId ?: return@launch
            _loading.value = true
            // postValue can be called from any thread, so the progress callback works whichever
            // thread the repository calls it on.
            val result = repository.downloadScreenshot(id) { current -> _progress.postValue(current) }
            _loading.value = false

            // Branch order matters: the not-found case and malformed-data failures are checked
            // before the general Failure branch, which would otherwise catch them with a generic
            // message. A result that matches no branch leaves the message cleared and the old
            // screenshots in place.
            when {
                // When dataOrNull yields null, screenshots keep their previous value and no
                // message is set.
                result.isSuccess() -> (result as ApiResult.Success<*>).dataOrNull<JobDetailScreenshotResponse>()?.let { _screenshots.value = it }
                result.isResourceNotFound() -> _message.value = R.string.text_screenshot_no_screenshots
                result is ApiResult.Failure && result.apiFailureResponse.failureType == ApiCallback.FailureType.MALFORMED_DATA_FAILURE -> {
                    _message.value = R.string.error_parsing_details
                }
                result is ApiResult.Failure -> {
                    _message.value = getFailureMessageResId(result.apiFailureResponse.failureType, false)
                }
                result is ApiResult.ErrorResult -> {
                    _message.value = getErrorMessageResId(result.error.apiErrorType)
                }
            }
        }
    }
}
