/*
 * Shows one task's form inside a WebView and routes every user action on it through
 * TaskFormActivityViewModel. The task arrives as JSON in the intent, is parsed and handed to the
 * view model, whose LiveData streams drive rendering, progress dialogs, menus, navigation and
 * analytics. The JavaScript bridge in BeforeSubmitHandler moves form callbacks onto the UI thread
 * and into the view model. File downloads go through requestFileDownload, which checks storage
 * permission, then FormFileManager, and a DownloadManager broadcast receiver opens each tracked
 * file once it finishes. The zoom state in webViewFormLayout feeds the WebView settings, the zoom
 * menu title and the zoom analytics event.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.extensions.toFormTaskScreenType
import com.talsavio.analytics.tasks.FormZoomLevel
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.analytics.tasks.actionfile.FileOperationType
import com.talsavio.analytics.tasks.actionfile.trackActionFileEvent
import com.talsavio.analytics.tasks.trackTaskScreenEvent
import com.talsavio.analytics.tasks.trackTaskAssignmentChangedEvent
import com.talsavio.analytics.tasks.trackTaskCompletedEvent
import com.talsavio.analytics.tasks.trackTaskDeletedEvent
import com.talsavio.analytics.tasks.trackTaskFormZoomEvent
import com.talsavio.analytics.tasks.trackTaskSavedEvent
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger
import com.talsavio.core.logging.logError
import com.talsavio.formio.FormSubmissionListener
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.isOnline
import com.talsavio.orchestrator.repository.PermissionChecker
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.tasks.TaskFormModel
import com.talsavio.orchestrator.binding.ConstraintWebViewBinding
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.getMimeType
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.mimeTypeFromUrl
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.showErrorDialog
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState
import com.talsavio.orchestrator.presentation.ui.main.taskassign.TaskAssignDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.taskassign.UserAssignListener
import com.talsavio.orchestrator.presentation.ui.main.shared.saveProgressMessage
import com.talsavio.orchestrator.presentation.ui.main.shared.submitProgressMessage
import com.talsavio.orchestrator.presentation.ui.main.tasks.comments.TaskCommentsActivity
import com.talsavio.orchestrator.presentation.ui.main.tasks.forward.TaskForwardActivity
import com.talsavio.orchestrator.events.RateAppDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class TaskFormActivity : AppCompatActivity() {

    /**
     * Intent extra keys shared by start, which writes them, and by parseTaskFromIntent and
     * taskScreenType, which read them back.
     */
    companion object {
        private const val TASK = "TASK"
        private const val ORIGIN_SCREEN_TYPE = "ORIGIN_SCREEN_TYPE"
        private const val ANALYTICS_USER_TYPE = "ANALYTICS_USER_TYPE"

        /**
         * Intent extras carry the task as a JSON string and the two analytics enums as their
         * labels, so the receiving activity must decode each one the same way.
         */
        fun start(
            context: Context,
            taskValue: TaskValue,
            tasksOriginScreenType: TasksOriginScreen,
            taskAnalyticsUserType: TaskAnalyticsUserType,
        ) {
            val intent = Intent(context, TaskFormActivity::class.java)
            // Encodes with the same TaskValue adapter that parseTaskFromIntent uses to decode, so
            // a value written here reads back to the same fields.
            intent.putExtra(TASK, Moshi.Builder().build().adapter(TaskValue::class.java).toJson(taskValue))
            intent.putExtra(ORIGIN_SCREEN_TYPE, tasksOriginScreenType.label)
            intent.putExtra(ANALYTICS_USER_TYPE, taskAnalyticsUserType.label)
            context.startActivity(intent)
        }
    }

    /**
     * NONE mode skips locking because the binding is only touched from the main thread, first by
     * setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ConstraintWebViewBinding.inflate(layoutInflater) }
    private val viewModel: TaskFormActivityViewModel by viewModel()
    private val analyticsTracker: AnalyticsGateway by inject()
    private val progressDialog = ProgressDialogHelper()
    /**
     * Assigned in initApiResponseDisplayer, which onCreate calls before observeViewModel, so the
     * formError observer never reads it uninitialised.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    /**
     * Only toggleZoom changes this value; applyWebViewZoom, updateZoomMenuTitle and
     * trackZoomChange all read it.
     */
    private var webViewFormLayout = FormLayout.DEFAULT
    private val permissionChecker: PermissionChecker by inject()
    private val downloadHelper: FormFileManager by inject()
    /**
     * Holds a download only while the storage permission request is in flight, so the permission
     * callback can retry it; requestFileDownload clears it at the start of every new request.
     */
    private var pendingDownload: FormEvent.DownloadFile? = null
    /**
     * Lazy, so the origin-screen extra is read from the intent on first use rather than at
     * construction.
     */
    private val taskScreenType by lazy {
        TasksOriginScreen.fromLabel(intent.getStringExtra(ORIGIN_SCREEN_TYPE))
    }
    /**
     * Result launchers must be registered before the activity is started, which is why they are
     * property initialisers. The chooser result goes back to downloadHelper, which holds the
     * WebView callback that startFileChooser was given.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        downloadHelper.onFileChooserResult(it.resultCode, it.data)
    }

    /**
     * A granted permission retries the stored download, and a denial sends the user to the
     * settings dialog instead. pendingDownload is not cleared here, but the next
     * requestFileDownload call resets it.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            pendingDownload?.let { downloadFile(it) }
        } else {
            showStoragePermissionDialog()
        }
    }

    /**
     * TaskForwardActivity is launched through this launcher from handleNavigationCommand, and a
     * RESULT_OK reply makes the form reload with the updated task.
     */
    private val forwardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.reloadForm()
        }
    }

    /**
     * DownloadManager broadcasts completion of every download on the device, so isDownloadTracked
     * limits handling to ids this screen started. A missing id extra reads as 0.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                if (downloadHelper.isDownloadTracked(downloadId)) {
                    // When no local URI can be resolved, the snackbar is shown and the elvis
                    // return ends onReceive without opening anything.
                    val downloadUri = downloadHelper.getDownloadedUri(context, downloadId)
                        ?: return showSnackbarMessage(R.string.error_saving_file)

                    val mimeType = downloadHelper.getDownloadedMimeType(context, downloadId)
                    openFile(downloadUri, mimeType)
                }
            }
        }
    }

    /**
     * The observers are registered before the task is parsed, but LiveData only delivers once the
     * activity is started. renderForm therefore runs after setupWebView has enabled JavaScript and
     * attached the clients.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        initApiResponseDisplayer()
        setupClickListeners()
        observeViewModel()
        parseTaskFromIntent()
        setupWebView()
        // Registered for the whole lifetime of the activity and unregistered in onDestroy, so
        // completions are caught even while another app shows the file.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_form, menu)
        return true
    }

    /**
     * The toolbar's close icon arrives as android.R.id.home and follows the same path as the back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.actionAdjustZoom -> {
                toggleZoom()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Back never finishes directly. The current form JSON is read asynchronously, and the view
     * model answers through formDataChanged, which handleExitConfirmation turns into either the
     * exit dialog or finish.
     */
    override fun onBackPressed() = binding.formWebView.getFormJson { viewModel.onWebViewFormDataChanged(it) }

    /**
     * Runs on every resume, so returning from the comments or forward screens records another
     * screen event.
     */
    override fun onResume() {
        super.onResume()
        analyticsTracker.trackTaskScreenEvent(
            taskScreenType,
            viewModel.analyticsType,
            viewModel.isFormAvailable()
        )
    }

    /**
     * Dismisses the progress dialog and cancels this screen's downloads before the receiver is
     * unregistered and the window is torn down.
     */
    override fun onDestroy() {
        progressDialog.dismissProgress()
        downloadHelper.cancelDownloads(this)
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        WebView.setWebContentsDebuggingEnabled(false)
        binding.formWebView.apply {
            applyWebViewZoom()
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
        }
        setupFormCallbacks()
    }

    private fun setupFormCallbacks() {
        binding.formWebView.attachFormSubmissionListener(BeforeSubmitHandler())
    }

    private inner class BeforeSubmitHandler : FormSubmissionListener {

        @JavascriptInterface
        override fun onBeforeSubmit() {
            // The form waits for an answer here; the dialog's buttons call confirmSubmit or
            // cancelSubmit on the WebView.
            runOnUiThread { showSubmitConfirmationDialog() }
        }

        @JavascriptInterface
        override fun onDataSubmitted(apiCallAlreadyMade: String?, data: String) {
            runOnUiThread { viewModel.onFormDataSubmitted(apiCallAlreadyMade, data) }
        }

        @JavascriptInterface
        override fun onError(errorMessage: String?) {
            // A null message from the page is replaced so that the log line and the crash report
            // always carry text.
            val errorMessageOrDefault = errorMessage ?: "Unknown Error"

            Logger.debug(
                javaClass.simpleName,
                "There was an error with the form:\n$errorMessageOrDefault"
            )
            CrashReporter.recordException(FormException("Error Event - $errorMessageOrDefault"))
        }

        @JavascriptInterface
        override fun onFormReady() {
            // Acts on whatever form model is current when the page reports ready; if none has
            // loaded yet, nothing is initialised. The URL sanitize config is applied only to forms
            // with task-file support.
            runOnUiThread {
                val formModel = viewModel.formModels.value
                if (formModel != null) {
                    if (formModel.hasTaskFilesSupport) {
                        binding.formWebView.setFormUrlSanitizeConfigIfNeeded(formModel.getAvailableBucketUri())
                    }
                    binding.formWebView.initializeForm(
                        formModel.hasDropdowns(),
                        formModel.getFormData(),
                        formModel.convertParentDropdownKeysToDataKeyJson(),
                        formModel.convertChildDropDownKeysToParentKeyJson()
                    ) {
                        // Once initialisation finishes, the resulting form JSON is stored in
                        // originalWebViewData on the same model. hasFormDataChanges is later
                        // checked against the current JSON in updateSaveMenuItem.
                        binding.formWebView.getFormJson { formModel.originalWebViewData = it }
                    }
                }
            }
        }

        @JavascriptInterface
        override fun onFileSelectedForUpload(
            filename: String,
            originalFilename: String,
            pickedFilePath: String?,
            fieldName: String?
        ) {
            // copyUriToTempFile is evaluated on the UI thread at the moment the page reports the
            // selection, and its result goes to the view model together with the page's file
            // details.
            runOnUiThread {
                viewModel.onFileSelectedForUpload(
                    filename,
                    originalFilename,
                    pickedFilePath,
                    fieldName,
                    downloadHelper.copyUriToTempFile(this@TaskFormActivity)
                )
            }
        }

        @JavascriptInterface
        override fun onDeleteFileClicked(filename: String, originalFilename: String) {
            runOnUiThread { viewModel.onDeleteUploadedFileClicked(filename, originalFilename) }
        }

        @JavascriptInterface
        override fun onDownloadFileClicked(filename: String, originalFilename: String) {
            runOnUiThread { viewModel.onDownloadUploadedFileClicked(filename, originalFilename) }
        }

        /**
         * Runs on the bridge thread. It builds a download request for the PDF and queues it on the
         * UI thread, and returns false to the page at once, before the download has started.
         */
        @JavascriptInterface
        override fun onOpenPdfClicked(url: String): Boolean {
            val fileName = getString(R.string.pdf)

            // Falls back to application/pdf when no form model is loaded or the bucket URL yields
            // no type. The file is flagged for deletion when the form closes.
            val downloadFile = FormEvent.DownloadFile(
                originalFilename = fileName,
                url = url,
                headers = emptyMap(),
                mimeType = viewModel.formModels.value?.determineOriginalMimeTypeFromBucketUrl(url)
                    ?: "application/pdf",
                shouldDeleteFileOnFormClose = true
            )
            runOnUiThread { requestFileDownload(downloadFile) }

            return false
        }
    }

    /**
     * onPageFinished only delegates, and onReceivedError records the WebView error code, which
     * appears as null when no error object is passed.
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val exception = FormException("Webview - ${error?.errorCode}")
                CrashReporter.recordException(exception)
            }

            /**
             * Only file-scheme URLs load inside the WebView. Any other scheme, http and https
             * included, is handed to an external viewer, and true stops the WebView from
             * navigating. A null request returns true and opens nothing.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (request?.url?.scheme == "file") {
                    super.shouldOverrideUrlLoading(view, request)
                } else {
                    request?.url?.let { openFile(it, it.getMimeType(this@TaskFormActivity)) }
                    true
                }
            }
        }
    }

    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Returning true tells WebView that a chooser is showing and filePathCallback will be
             * answered later; this returns true only when startFileChooser reports it opened one.
             * With uploads disabled, the result stays false.
             */
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                var opened = false
                try {
                    if (viewModel.isFileUploadEnabled()) {
                        viewModel.notifyTaskCancelled()
                        opened = downloadHelper.startFileChooser(
                            fileChooserLauncher,
                            filePathCallback,
                            fileChooserParams
                        )
                    }
                } catch (e: ActivityNotFoundException) {
                    // With no app able to pick files, the helper's pending chooser state is reset
                    // so a later attempt starts clean.
                    downloadHelper.reset()
                    ToastHelper.show(
                        this@TaskFormActivity,
                        getString(R.string.no_file_chooser)
                    )
                }
                return opened
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The close drawable replaces the back arrow; clicks still arrive as android.R.id.home.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_dialog_close_dark)
    }

    private fun initApiResponseDisplayer() {
        // Binds API error display to the content view and this lifecycle, and uses the view
        // model's retry action for retries.
        apiResponseDisplayer =
            OrchestratorApiResponseDisplayer(
                findContentView(),
                this,
                lifecycle,
                viewModel.getRetryAction()
            )
    }

    private fun setupClickListeners() {
        with(binding) {
            // Does nothing until a form model has loaded, because the comments screen needs the
            // task id and org unit id from it.
            viewCommentsButtonLayout.setOnClickListener {
                viewModel.formModels.value?.let {
                    TaskCommentsActivity.launch(
                        this@TaskFormActivity,
                        it.taskId,
                        it.taskOrgUnitId,
                        viewModel.analyticsType
                    )
                }
            }

            // Does not open the menu itself: publishFormModel makes formModelEvents emit, and
            // showOptionsMenu builds the popup from that model.
            formAssignmentOptionsImageView.setOnClickListener { viewModel.publishFormModel() }
        }
    }

    private fun observeViewModel() {
        viewModel.assignmentRoleEvents.observe(this) { handleEndEditCommand(it) }

        // formError goes to the API response displayer, while plain errors open a blocking dialog
        // that ends the screen.
        viewModel.formError.observe(this) {
            apiResponseDisplayer.handleCommand(it)
        }

        viewModel.errors.observe(this) {
            showErrorMessage(it)
        }

        // Null emissions are skipped; every non-null model re-renders the whole screen.
        viewModel.formModels.observe(this) { model -> model?.let(::renderForm) }

        // Each active state shows its progress text; NONE dismisses the dialog, and any state not
        // listed leaves it unchanged. Submit and save texts depend on whether the form is
        // available.
        viewModel.actionStateLiveData.observe(this) {
            when (it) {
                TaskProgressState.COMPLETING_FORM -> showMessage(submitProgressMessage(viewModel.isFormAvailable()))
                TaskProgressState.FETCH_FORM -> showMessage(R.string.loading)
                TaskProgressState.ASSIGNING_TASK -> showMessage(R.string.assigning)
                TaskProgressState.SAVING_ACTION -> showMessage(saveProgressMessage(viewModel.isFormAvailable()))
                TaskProgressState.NONE -> progressDialog.dismissProgress()
                TaskProgressState.UN_ASSIGNING_TASK -> showMessage(R.string.reassigning)
                TaskProgressState.DELETING_ACTION -> showMessage(R.string.deleting)
                else -> Unit
            }
        }

        viewModel.formModelEvents.observe(this) { model -> model?.let(::showOptionsMenu) }

        viewModel.formEvents.observe(this) { command -> command?.let(::handleNavigationCommand) }

        viewModel.submissionEvents.observe(this) { handleFormEvent(it) }

        viewModel.navigationEvents.observe(this) { trackFormAnalytics(it) }

        // The last step of the back-press chain that starts in onBackPressed.
        viewModel.formDataChanged.observe(this) { handleExitConfirmation(it) }

        viewModel.refreshEvents.observe(this) { handleDeleteCommand() }

        // Any emission, whatever its value, re-fetches the assignment role.
        viewModel.errorEvents.observe(this) { viewModel.refreshAssignmentRole() }
    }

    private fun handleEndEditCommand(errorType: TaskOwnership) {
        // The when is exhaustive over both TaskOwnership values and only picks the body text.
        // Confirming in either case reloads the form.
        val bodyRes = when (errorType) {
            TaskOwnership.SELF -> R.string.dialog_task_no_actions_end_edit_mode_body
            TaskOwnership.OTHER -> R.string.dialog_task_no_actions_end_edit_mode_with_error_body
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_error_title)
            .setMessage(bodyRes)
            .setPositiveButton(R.string.dialog_end_edit_mode_title) { _, _ -> viewModel.reloadForm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun handleExitConfirmation(shouldShow: Boolean) {
        if (shouldShow) showExitDialog() else finish()
    }

    private fun handleDeleteCommand() {
        ToastHelper.show(this, getString(R.string.action_deleted_success_message))
        this.finish()
    }

    /**
     * Not cancelable, so unsaved changes are only dropped after an explicit confirm; Cancel keeps
     * the user on the form.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_warning_title)
            .setMessage(R.string.dialog_diff_actions_error)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.dialog_exit_confirmation_body) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showMessage(@StringRes message: Int) = progressDialog.showProgress(this, message)

    /**
     * Any error shown here ends the screen on OK, and setCancelable(false) keeps back from
     * dismissing it without finishing. A null message falls back to the generic form-loading text.
     */
    private fun showErrorMessage(errorMsg: String?) {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_title)
            .setMessage(errorMsg ?: getString(R.string.error_loading_form))
            .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showDeleteConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_delete_title)
            .setMessage(R.string.dialog_delete_content)
            .setPositiveButton(R.string.dialog_delete_positive) { _, _ -> viewModel.onDeleteActionConfirmed() }
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .show()
    }

    /**
     * Not cancelable, so the waiting form always receives either confirmSubmit or cancelSubmit.
     */
    private fun showSubmitConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.task_form_submit_confirmation_title)
            .setMessage(R.string.task_form_submit_confirmation_message)
            .setCancelable(false)
            .setPositiveButton(R.string.submit) { _, _ -> binding.formWebView.confirmSubmit() }
            .setNegativeButton(R.string.cancel) { _, _ -> binding.formWebView.cancelSubmit() }
            .show()
    }

    private fun showInfoDialog(message: Int) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }

    /**
     * The arguments are spread into getString as format arguments; this needs findContentView to
     * return a view.
     */
    private fun showSnackbarMessage(@StringRes message: Int, vararg arguments: Any?) =
        Snackbar.make(findContentView()!!, getString(message, *arguments), Snackbar.LENGTH_LONG).show()

    private fun handleFormEvent(event: FormEvent) {
        when (event) {
            is FormEvent.Closed -> showInfoDialog(R.string.form_save_draft_error)
            is FormEvent.Idle -> showSnackbarMessage(R.string.form_save_canceled)
            is FormEvent.UploadFileSuccessful -> with(event) {
                // After the page accepts the uploaded file, the form data is read again and saved
                // as a draft with false. The manual save in the options menu passes true instead.
                binding.formWebView.onUploadCompleted(filename) {
                    binding.formWebView.getFormData { viewModel.saveDraftData(it, false) }
                }
            }
            is FormEvent.UploadFileProgress -> with(event) {
                binding.formWebView.notifyUploadProgress(filename, loadedBytes, totalBytes)
            }
            is FormEvent.UploadFileFailed -> with(event) {
                // Example: wasAccessDenied = true picks generic_error, and false picks
                // error_uploading_file. The chosen text is shown inside the form, not as a
                // snackbar.
                val messageId = if (!wasAccessDenied) R.string.error_uploading_file else R.string.generic_error
                val message = getString(messageId)

                binding.formWebView.notifyUploadFailed(filename, message)
            }
            is FormEvent.DeleteFileSuccessful -> with(event) {
                ToastHelper.show(
                    this@TaskFormActivity,
                    getString(R.string.delete_file_success_message, originalFilename)
                )

                // A deletion changes the form data, so the draft is saved straight away through
                // the same getFormData path used after uploads.
                binding.formWebView.getFormData { viewModel.saveDraftData(it, false) }
            }
            is FormEvent.Cleared -> showSnackbarMessage(R.string.form_cleared)
            is FormEvent.Failed -> showSnackbarMessage(R.string.generic_error)
            is FormEvent.Reloaded -> showSnackbarMessage(R.string.form_reloaded)
            is FormEvent.DownloadFile -> requestFileDownload(event)
            is FormEvent.Reset -> showSnackbarMessage(R.string.error_downloading_file)
            is FormEvent.Opened -> showSnackbarMessage(R.string.form_opened)
            is FormEvent.Pending -> showInfoDialog(R.string.form_loading)
        }
    }

    /**
     * The member downloadFile(downloadFile) and this extension both take one
     * FormEvent.DownloadFile on the JVM. The JvmName keeps their signatures from clashing.
     */
    @JvmName("startDownload")
    private fun FormEvent.DownloadFile.downloadFile() {
        // When offline, it stops before any download is queued, so no toast or analytics event is
        // recorded.
        if (!isOnline(this@TaskFormActivity)) {
            return showSnackbarMessage(R.string.offline_form_download_error)
        }

        // The local value shadows the property; it uses the event's type when present, otherwise a
        // type guessed from the URL. The same value feeds both the download and analytics.
        val mimeType = mimeType ?: mimeTypeFromUrl(url)
        val downloadStarted = downloadHelper.startDownload(
            this@TaskFormActivity,
            originalFilename,
            Uri.parse(url),
            headers,
            mimeType,
            shouldDeleteFileOnFormClose
        )

        // startDownload reports whether the request was accepted. Only an accepted download shows
        // the start toast and records an OPEN file event.
        if (downloadStarted) {
            ToastHelper.show(
                this@TaskFormActivity,
                getString(R.string.start_download_message, originalFilename)
            )
            trackFormEvent(viewModel.analyticsType, FileOperationType.OPEN, mimeType)
        } else {
            showSnackbarMessage(R.string.error_downloading_file)
        }
    }

    private fun handleNavigationCommand(command: FormState) {
        // Submitted goes through forwardLauncher rather than startActivity, so a successful
        // forward comes back as RESULT_OK and reloads the form.
        when (command) {
            is FormState.Initial -> finish()
            is FormState.Loaded -> showAssignDialog(command.taskValue)
            is FormState.DeviceActionCounted -> RateAppDialogFragment.newInstance(command.deviceActionCountType)
                .show(supportFragmentManager, "RateAppDialogFragment")
            is FormState.Submitted -> with(command) { forwardLauncher.launch(
                TaskForwardActivity.createIntent(
                    this@TaskFormActivity, taskValue, completed, analyticsData, taskAnalyticsUserType, taskScreenType)
            ) }
        }
    }

    private fun renderForm(formModel: TaskFormModel) {
        // Runs for every formModels emission, so the title, header, options icon, WebView and
        // comments button are all refreshed from the same model.
        supportActionBar?.title = formModel.formTitle(this)

        with(binding) {
            formAssignmentHeaderTextView.text = formModel.headerText(this@TaskFormActivity)
            formAssignmentHeaderTextView.setBackgroundColor(
                ContextCompat.getColor(this@TaskFormActivity, formModel.headerBackgroundColor())
            )

            formAssignmentOptionsImageView.visibility = formModel.assignmentOptionsVisibility()

            when {
                formModel.hasForm() -> {
                    // The task id is set before loading, so that forms with task-file support have
                    // it when the page starts.
                    if (formModel.hasTaskFilesSupport) formWebView.setTaskId(formModel.taskId)
                    // A failed load opens the blocking error dialog, which finishes the activity.
                    if (loadFormIntoWebView(formModel)) formWebView.visible()
                    else showErrorMessage(getString(R.string.data_retrieval_error, getString(R.string.module_form)))
                }
                else -> formWebView.gone()
            }

            updateCommentsButton(formModel)
        }

        // A snackbar is tried for storage or dropdown problems; with no content view available,
        // the problem is only logged.
        if (formModel.hasStorageError() || formModel.hasDropdownError()) {
            findContentView()?.let { contentView ->
                showValidationSnackbar(contentView, formModel)
            } ?: run {
                Logger.error(
                    TaskFormActivity::class.java.simpleName,
                    "Content view was null when attempting to show SnackBar"
                )
            }
        }
    }

    private fun trackFormAnalytics(event: TaskAnalyticsEvent) {
        // Only SearchTasks carries no user type; the screen's own type stands in for it.
        val userType = event.analyticsUserType ?: viewModel.analyticsType
        when (event) {
            is TaskAnalyticsEvent.SelectTask -> analyticsTracker.trackTaskCompletedEvent(
                taskScreenType,
                userType,
                TaskAnalyticsType.FORM,
                viewModel.isFormAvailable()
            )
            is TaskAnalyticsEvent.AssignTask -> analyticsTracker.trackTaskAssignmentChangedEvent(
                formScreenType(),
                event.taskAssignmentType,
                userType,
                TaskAnalyticsType.FORM,
                viewModel.isFormAvailable()
            )
            is TaskAnalyticsEvent.CloseTask -> analyticsTracker.trackTaskSavedEvent(
                taskScreenType,
                TaskAnalyticsType.FORM,
                userType
            )
            is TaskAnalyticsEvent.OpenTask -> trackFormEvent(
                userType,
                FileOperationType.BROWSE,
                null
            )
            is TaskAnalyticsEvent.SearchTasks -> trackFormEvent(
                userType,
                FileOperationType.OPEN,
                event.label
            )
            is TaskAnalyticsEvent.FilterTasks -> trackFormEvent(
                userType,
                FileOperationType.UPLOAD,
                event.label
            )
            is TaskAnalyticsEvent.RefreshTasks -> trackFormEvent(
                userType,
                FileOperationType.DELETE,
                null
            )
            is TaskAnalyticsEvent.SortTasks -> {
                analyticsTracker.trackTaskDeletedEvent(
                    taskScreenType.toFormTaskScreenType(),
                    userType,
                    TaskAnalyticsType.FORM,
                    viewModel.isFormAvailable()
                )
            }
        }
    }

    /**
     * Picks ACTIONS_FORM when the view model reports the form available and TASKS_FORM otherwise.
     * Only assignment-change analytics use it.
     */
    private fun formScreenType(): TaskScreenType =
        if (viewModel.isFormAvailable()) {
            TaskScreenType.ACTIONS_FORM
        } else {
            TaskScreenType.TASKS_FORM
        }

    private fun parseTaskFromIntent() {
        // A missing extra, malformed JSON, or a JSON null is logged, and the task is then never
        // called.
        val taskJson = intent?.getStringExtra(TASK)
        // A null extra and a null fromJson result are both turned into IllegalStateException, so
        // they share the third catch block with the JSON errors. Every failure ends as null.
        val taskValue: TaskValue? = try {
            if (taskJson == null) {
                throw IllegalStateException("Data was null when parsing ${TaskValue::class.java} value.")
            }
            Moshi.Builder().build().adapter(TaskValue::class.java).fromJson(taskJson)
                ?: throw IllegalStateException("Error parsing ${TaskValue::class.java} value.")
        } catch (e: JsonDataException) {
            Logger.logError(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing task value with: $taskJson",
                e
            )
            null
        } catch (e: JsonEncodingException) {
            Logger.logError(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing task value with: $taskJson",
                e
            )
            null
        } catch (e: IllegalStateException) {
            Logger.logError(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing task value with: $taskJson",
                e
            )
            null
        }
        // loadTask runs before reloadForm, so the reload acts on the task that was just parsed.
        taskValue?.let {
            viewModel.loadTask(it)
            viewModel.reloadForm()
        }
    }

    private fun showAssignDialog(task: TaskValue) {
        // The chosen user's id goes to toggleAssignment together with the task the dialog returns.
        TaskAssignDialogFragment
            .newInstance(
                task,
                object : UserAssignListener {
                    override fun onUserAssigned(taskValue: TaskValue, assignedTaskUser: TaskUserValue) {
                        viewModel.toggleAssignment(taskValue, assignedTaskUser.id)
                    }
                },
            )
            .show(supportFragmentManager, "TaskAssignDialogFragment")
    }

    /**
     * A new popup is built and filled from the given model each time, so it always shows the
     * current model's options.
     */
    private fun showOptionsMenu(formModel: TaskFormModel) = createOptionsPopup()
        .apply { updateMenuItems(this, formModel) }
        .show()

    /**
     * Returns false only when loading throws IllegalArgumentException or IOException
     * synchronously; errors inside asynchronous WebView callbacks are not seen here.
     */
    private fun loadFormIntoWebView(formModel: TaskFormModel): Boolean {
        return try {
            // With this flag set, the page is not reloaded. Only originalWebViewData is refreshed
            // from the current JSON, and whatever the page already shows stays in place.
            if (formModel.skipRenderingAndUpdateOriginalFormData) {
                binding.formWebView.getFormJson { modifiedJsonSchema ->
                    formModel.originalWebViewData = modifiedJsonSchema
                }
            } else {
                binding.formWebView.loadForm(
                    resources.assets,
                    formModel.cdnUrlPrefix,
                    formModel.shouldSetContentSecurityPolicy,
                    formModel.hasTaskFilesSupport,
                    formModel.getFormJson(getString(R.string.task_form_open_pdf)),
                    formModel.getFormData(),
                    formModel.isReadOnly,
                )
            }
            true
        } catch (e: IllegalArgumentException) {
            Logger.debug(
                TaskFormActivity::class.java.simpleName,
                e.localizedMessage ?: "IllegalArgumentException when rendering form: $e"
            )
            CrashReporter.recordException(FormException("HTML Generation Error", e))
            false
        } catch (e: IOException) {
            Logger.debug(
                TaskFormActivity::class.java.simpleName,
                e.localizedMessage ?: "IOException when rendering form: $e"
            )
            CrashReporter.recordException(FormException("HTML Generation Error", e))
            false
        }
    }

    private fun showValidationSnackbar(view: View, formModel: TaskFormModel) {
        // The else branch returns without a snackbar. With both errors set, only the storage
        // message appears because it is checked first.
        val messageResId = when {
            formModel.hasStorageError() -> R.string.form_storage_disabled
            formModel.hasDropdownError() -> R.string.form_api_dropdown_disabled
            else -> return
        }
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Example: on Android 9 without the permission and with no rationale due, the download is
     * stored in pendingDownload and the system prompt opens. On API 29 (Q) and later, it downloads
     * directly with no check.
     */
    private fun requestFileDownload(downloadFile: FormEvent.DownloadFile) {
        pendingDownload = null

        val isDownloadDirectly = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            || permissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (isDownloadDirectly) {
            downloadFile(downloadFile)
        } else {
            val shouldAskPermission = permissionChecker.shouldShowRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // When a rationale is due, the settings dialog replaces the system prompt and the
            // download is not kept for retry.
            if (shouldAskPermission) {
                showStoragePermissionDialog()
            } else {
                pendingDownload = downloadFile
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun showStoragePermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.form_download_permission_title)
            .setMessage(R.string.form_download_permission_description)
            .setPositiveButton(R.string.btn_settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Called after the flip in toggleZoom, so it reports the new level: WIDE as TWO_X and DEFAULT
     * as ONE_X.
     */
    private fun trackZoomChange() {
        val zoom = when (webViewFormLayout) {
            FormLayout.WIDE -> FormZoomLevel.TWO_X
            FormLayout.DEFAULT -> FormZoomLevel.ONE_X
        }
        analyticsTracker.trackTaskFormZoomEvent(zoom, viewModel.isFormAvailable())
    }

    private fun updateCommentsButton(formModel: TaskFormModel) {
        with(binding) {
            // Both conditions must hold for the button to show. The badge is updated only in the
            // visible branch, and hiding removes the whole layout.
            if (formModel.isFormAvailable() && formModel.shouldShowCommentsButton()) {
                commentsBadgeView.isVisible = formModel.shouldShowCommentsButtonBadge()
                viewCommentsButtonLayout.visible()
            } else {
                viewCommentsButtonLayout.gone()
            }
        }
    }

    private fun updateZoomMenuTitle() {
        // The toolbar menu can be null before onCreateOptionsMenu has run, in which case the title
        // is left unchanged.
        binding.toolbar.menu?.let {
            it.findItem(R.id.actionAdjustZoom).title = when (webViewFormLayout) {
                FormLayout.WIDE -> getString(R.string.menu_shrink)
                FormLayout.DEFAULT -> getString(R.string.menu_enlarge)
            }
        }
    }

    /**
     * The assignment items get their visibility from the model, and the helper enables each one
     * only when it is visible and the form is available. Save and delete have their own rules
     * below.
     */
    private fun updateMenuItems(menu: PopupMenu, formModel: TaskFormModel) {
        menu.menu.findItem(R.id.assign_to_self).apply {
            isVisible = formModel.isAssignToSelfOptionVisible()
            isEnabled = formModel.isAssignTaskOptionVisible()
        }

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.assign_to_self,
            isVisible = formModel.isAssignToSelfOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.assign_task,
            isVisible = formModel.isAssignTaskOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.assign,
            isVisible = formModel.isAssignActionOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.unassign,
            isVisible = formModel.isUnassignTaskOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.reassign,
            isVisible = formModel.isReassignTaskOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateDeleteMenuItemHelper(
            menuItemId = R.id.forward,
            isVisible = formModel.isForwardTaskOptionVisible(),
            isEnabled = formModel.isFormAvailable()
        )

        menu.updateSaveMenuItem(formModel)
        menu.updateDeleteMenuItem(formModel)
    }

    /**
     * Flips between the two layouts, then updates settings, menu title and analytics in that
     * order, so all three read the new value.
     */
    private fun toggleZoom() {
        webViewFormLayout = when (webViewFormLayout) {
            FormLayout.WIDE -> FormLayout.DEFAULT
            FormLayout.DEFAULT -> FormLayout.WIDE
        }

        applyWebViewZoom()
        updateZoomMenuTitle()
        trackZoomChange()
    }

    /**
     * Visibility is set at once, but isEnabled is assigned only when the asynchronous JSON
     * callback arrives, which can be after showOptionsMenu has already shown the popup.
     */
    private fun PopupMenu.updateSaveMenuItem(formModel: TaskFormModel) {
        menu.findItem(R.id.save_form).apply {
            isVisible = formModel.isSaveOptionVisible()

            binding.formWebView.getFormJson {
                isEnabled = formModel.isFormAvailable() && formModel.hasFormDataChanges(it)
            }
        }
    }

    private fun PopupMenu.updateDeleteMenuItem(formModel: TaskFormModel) {
        menu.findItem(R.id.delete).apply {
            isVisible = formModel.isDeleteOptionVisible()

            // When enabled, the title is rebuilt as red spanned text; the disabled branch leaves
            // the title as inflated.
            if (formModel.isFormAvailable() && formModel.isDeleteOptionEnabled()) {
                isEnabled = true
                val deleteTitle = SpannableString(getString(R.string.menu_delete))
                deleteTitle.setRedSpannedText()
                title = deleteTitle
            } else {
                isEnabled = false
            }
        }
    }

    /**
     * Example: isVisible = false with isEnabled = true leaves the item disabled, because enabling
     * requires visibility too.
     */
    private fun PopupMenu.updateDeleteMenuItemHelper(
        @IdRes menuItemId: Int,
        isVisible: Boolean,
        isEnabled: Boolean
    ) {
        menu.findItem(menuItemId).apply {
            setVisible(isVisible)
            setEnabled(isEnabled && isVisible)
        }
    }

    /**
     * Anchored to the options icon and aligned to its end. The listener returns true for every
     * item, so no click falls through to other handlers.
     */
    private fun createOptionsPopup(): PopupMenu = PopupMenu(
        this,
        binding.formAssignmentOptionsImageView,
        Gravity.END
    ).apply {
        setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.assign, R.id.assign_task -> viewModel.showFormTask()
                R.id.assign_to_self -> viewModel.assignTaskToSelf()
                R.id.delete -> showDeleteConfirmationDialog()
                R.id.forward -> {
                    // The form JSON is read first and the form data second. prepareFormSubmission runs only
                    // after both callbacks have returned.
                    binding.formWebView.getFormJson { formJson ->
                        binding.formWebView.getFormData { formData ->
                            viewModel.prepareFormSubmission(formJson, formData)
                        }
                    }
                }
                R.id.reassign -> viewModel.openTaskDetails()
                R.id.unassign_task -> viewModel.unassignCurrentTask()
                // Passes true here, where the automatic saves after upload and file deletion pass
                // false.
                R.id.save_form -> binding.formWebView.getFormData { viewModel.saveDraftData(it, true) }
                R.id.unassign -> viewModel.unassignCurrentTask()
            }
            true
        }
        // Inflated after the listener is set; the listener is keyed on item ids, so the order does
        // not affect which items it handles.
        inflate(R.menu.menu_task_options)
    }

    /**
     * Member form of the download step, used by the permission callback and requestFileDownload;
     * it delegates to the extension declared under the startDownload JVM name.
     */
    private fun downloadFile(downloadFile: FormEvent.DownloadFile) = downloadFile.downloadFile()

    /**
     * DEFAULT turns on both wide viewport and overview mode, and WIDE turns both off. setupWebView
     * and toggleZoom call this, and the setting takes effect on the existing WebView.
     */
    private fun applyWebViewZoom() {
        val enlargeText = when (webViewFormLayout) {
            FormLayout.WIDE -> false
            FormLayout.DEFAULT -> true
        }

        with(binding.formWebView) {
            settings.apply {
                useWideViewPort = enlargeText
                loadWithOverviewMode = enlargeText
            }
        }
    }

    /**
     * Wraps the file-event call with the origin screen and the FORM task type fixed; only the user
     * type, operation and MIME type vary.
     */
    private fun trackFormEvent(
        analyticsUserType: TaskAnalyticsUserType,
        fileOperationType: FileOperationType,
        mimeType: String?
    ) {
        analyticsTracker.trackActionFileEvent(
            taskScreenType,
            TaskAnalyticsType.FORM,
            analyticsUserType,
            fileOperationType,
            mimeType,
        )
    }

    /**
     * Used by the download receiver and by URL interception. The read grant lets the viewer open
     * content URIs, and with no matching viewer installed, an error dialog appears and the
     * exception is reported.
     */
    private fun openFile(downloadedFileUri: Uri, downloadedFileMimeType: String?) {
        try {
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(downloadedFileUri, downloadedFileMimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .also { startActivity(it) }
        } catch (e: ActivityNotFoundException) {
            showErrorDialog()
            CrashReporter.recordException(e)
        }
    }
}
