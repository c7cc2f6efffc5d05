/*
 * Screen for forwarding a task: the user picks an assignee and writes a comment, and
 * TaskForwardViewModel decides what the screen shows. A caller builds the launch intent with
 * createIntent, which packs the task as JSON along with the unsaved-changes flag, a data map and
 * two analytics labels. onCreate unpacks these in parseTaskFromIntent and passes them to
 * viewModel.setTaskContext. Text edits, the assignee chosen in TaskAssignDialogFragment and button
 * presses all go to the view model. Its LiveData outputs then set the button label, the progress
 * bar, the comment error and the dialogs, and finally set the activity result and call finish.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.forward

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.tasks.ActionResult
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.analytics.tasks.trackForwardActionEvent
import com.talsavio.analytics.tasks.trackScreenWithTaskUserType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.FormScreenBinding
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.core.util.parseJsonStringValueOrThrow
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.taskassign.TaskAssignDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.taskassign.UserAssignListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaskForwardActivity : AppCompatActivity() {
    companion object {
        /**
         * The task is serialized with a new Moshi adapter because the extra holds a String. A null
         * task leaves the TASK extra out. parseTaskFromIntent then finds nothing, so
         * setTaskContext is never called.
         */
        fun createIntent(
            context: Context,
            task: TaskValue?,
            hasUnsavedChanges: Boolean?,
            taskData: HashMap<String, Any>?,
            taskUserType: TaskAnalyticsUserType,
            tasksOriginScreen: TasksOriginScreen,
        ): Intent {
            return Intent(context, TaskForwardActivity::class.java).apply {
                task?.let {
                    val taskAdapter = Moshi.Builder().build().adapter(TaskValue::class.java)
                    putExtra(TASK_KEY, taskAdapter.toJson(it))
                }
                putExtra(HAS_UNSAVED_CHANGES_KEY, hasUnsavedChanges)
                putExtra(KEY_DATA, taskData)
                // Both enums travel as their labels and are turned back into enums with fromLabel
                // on the reading side.
                putExtra(KEY_TASK_USER_TYPE, taskUserType.label)
                putExtra(KEY_TASK_ORIGIN_SCREEN, tasksOriginScreen.label)
            }
        }

        private const val TASK_KEY = "TASK"
        private const val HAS_UNSAVED_CHANGES_KEY = "HAS_UNSAVED_CHANGES"
        private const val KEY_DATA = "KEY_DATA"
        private const val KEY_TASK_USER_TYPE = "KEY_TASK_USER_TYPE"
        private const val KEY_TASK_ORIGIN_SCREEN = "KEY_TASK_ORIGIN_SCREEN"
    }

    /**
     * Assigned in onCreate before observeViewModel, because the responses observer calls it and a
     * lateinit read before assignment throws.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private val analytics: AnalyticsGateway by inject()
    private val viewModel: TaskForwardViewModel by viewModel()
    /**
     * No synchronization is needed, because the binding is only touched from lifecycle and UI
     * callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FormScreenBinding.inflate(layoutInflater)
    }
    /**
     * Stays NONE until onResume reads the label extra. Completion and exit analytics and the
     * assign dialog all use whatever value it holds at that moment.
     */
    private var taskUserType: TaskAnalyticsUserType = TaskAnalyticsUserType.NONE
    /**
     * Resolved on first use, which is the first forward analytics event. It reads the extra as a
     * nullable String.
     */
    private val originScreen by lazy {
        TasksOriginScreen.fromLabel(
            intent.getStringExtra(KEY_TASK_ORIGIN_SCREEN),
        )
    }

    /**
     * Runs on every resume, so the screen event is sent again after the activity comes back to the
     * foreground. No event is sent when the user-type extra is missing.
     */
    override fun onResume() {
        super.onResume()
        intent.getStringExtra(KEY_TASK_USER_TYPE)?.let {
            taskUserType = TaskAnalyticsUserType.fromLabel(it)
            analytics.trackScreenWithTaskUserType(
                AnalyticsScreenType.FORWARD_ACTION,
                taskUserType,
            )
        }
    }

    /**
     * VALID_INPUTS is the only state that enables the button. SELECT_USER and ENTER_COMMENT show a
     * prompt naming the missing input. INVALID_INPUT keeps the normal label but stays disabled.
     */
    private fun handleButtonState(buttonState: ButtonState) =
        when (buttonState) {
            ButtonState.ENTER_COMMENT -> setForwardButton(R.string.button_forward_enter_comment, false)
            ButtonState.VALID_INPUTS -> setForwardButton(R.string.button_forward, true)
            ButtonState.INVALID_INPUT -> setForwardButton(R.string.button_forward, false)
            ButtonState.SELECT_USER -> setForwardButton(R.string.button_forward_select_user, false)
        }

    /**
     * The view model's onDismiss is handed over so the displayer can report dialog dismissal back
     * to it.
     */
    private fun initApiResponseDisplayer() {
        apiResponseDisplayer =
            OrchestratorApiResponseDisplayer(findContentView(), this, lifecycle, viewModel.onDismiss)
    }

    private fun parseTaskFromIntent() {
        val task = intent?.getStringExtra(TASK_KEY)
        val hasUnsavedChanges = intent?.getBooleanExtra(HAS_UNSAVED_CHANGES_KEY, false) ?: false
        // `as?` gives null instead of throwing when the extra is missing or not a HashMap.
        val taskData = intent?.getSerializableExtra(KEY_DATA) as? HashMap<String, Any>?
        task
            ?.parseJsonStringValueOrThrow<TaskValue>()
            .also {
                it?.let {
                    // This replaces the generic title from setupToolbar, so it must run after
                    // setupToolbar. For example, a task with an id of 42 shows the
                    // task_title_with_id text formatted with 42.
                    supportActionBar?.title = getString(R.string.task_title_with_id, it.id)
                    viewModel.setTaskContext(it, hasUnsavedChanges, taskData)
                }
            }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.activity_title_forward_task)
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    /**
     * The user button does not open the dialog directly. It asks the view model for the task, and
     * the view model answers through onTaskAvailable, which opens the assign dialog.
     */
    private fun setupClickListeners() {
        binding.forwardUserButton.setOnClickListener {
            viewModel.emitSelectedTask()
        }
        binding.forwardButton.setOnClickListener {
            viewModel.onForwardClicked()
        }
    }

    /**
     * Every text change goes to the view model, which produces commentLength, commentTooLong and
     * the forwardStep state observed below.
     */
    private fun setupCommentInput() {
        binding.commentEditText.addOnTextChangedListener {
            viewModel.setComment(it)
        }
    }

    /**
     * Back does not call super. The screen closes only through the finish calls in the result
     * observer or the exit dialog, after the view model has reacted to requestForward.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        viewModel.requestForward()
    }

    private fun observeViewModel() {
        // handle server responses - delegate to displayer
        viewModel.responses.observe(this) { command: DialogConfig ->
            apiResponseDisplayer.handleCommand(command)
        }

        viewModel.onTaskAvailable.observe(this) { task: TaskValue ->
            showAssignUserDialog(task)
        }

        viewModel.commentLength.observe(this) { length: String ->
            binding.commentCountTextView.text = length
        }

        // A null error clears the message that an earlier true value set on the input layout.
        viewModel.commentTooLong.observe(this) { tooLong: Boolean ->
            binding.commentTextInputLayout.error =
                if (tooLong) {
                    getString(R.string.forward_comment_too_long, 512)
                } else {
                    null
                }
        }

        viewModel.forwardStep.observe(this) { step: ButtonState ->
            handleButtonState(step)
        }

        // While a forward is running, the button ignores clicks and its text is cleared so only
        // the progress bar shows. This uses isClickable and leaves isEnabled, which
        // handleButtonState sets, untouched.
        viewModel.isForwarding.observe(this) { forwarding: Boolean ->
            binding.run {
                if (forwarding) {
                    forwardButton.isClickable = false
                    forwardButton.text = ""
                    forwardProgressBar.show()
                } else {
                    forwardButton.isClickable = true
                    forwardButton.text = getString(R.string.button_forward)
                    forwardProgressBar.hide()
                }
            }
        }

        // The view model picks which dialog follows requestForward: onSubmit opens the exit
        // confirmation and onConfirm opens the unsaved-changes choice.
        viewModel.onSubmit.observe(this) {
            showExitConfirmation()
        }

        viewModel.onConfirm.observe(this) {
            showUnsavedChangesDialog()
        }

        // The caller learns the outcome from the activity result. True logs COMPLETED and returns
        // RESULT_OK, false returns RESULT_CANCELED, and both close the screen.
        viewModel.validationErrorLiveData.observe(this) { success ->
            if (success) {
                analytics.trackForwardActionEvent(
                    originScreen,
                    taskUserType,
                    TaskAnalyticsType.FORM,
                    actionResultType = ActionResult.COMPLETED,
                )
                setResult(RESULT_OK)
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    private fun showExitConfirmation() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.apply {
            setTitle(R.string.exit_confirmation_dialog)
            setMessage(R.string.exit_task_message)
            // Proceeding logs a PREMATURE_EXIT and finishes without setResult, so the caller
            // receives Android's default RESULT_CANCELED.
            setPositiveButton(R.string.forward_confirmation_dialog_proceed) { _, _ ->
                analytics.trackForwardActionEvent(
                    originScreen,
                    taskUserType,
                    TaskAnalyticsType.FORM,
                    actionResultType = ActionResult.PREMATURE_EXIT,
                )
                finish()
            }
            // A null listener only dismisses the dialog and leaves the form as it was.
            setNegativeButton(R.string.cancel_button_text, null)
            show()
        }
    }

    /**
     * isForwarding = true is passed so the shared assign dialog is opened in its forwarding mode,
     * with the current taskUserType for analytics.
     */
    private fun showAssignUserDialog(task: TaskValue) {
        val dialogFragment =
            TaskAssignDialogFragment.newInstance(
                taskValue = task,
                taskAssignedListener =
                    object : UserAssignListener {
                        override fun onUserAssigned(
                            taskValue: TaskValue,
                            assignedTaskUser: TaskUserValue,
                        ) {
                            // A null fullName falls back to a generic unknown-name text. The id is
                            // stored in the view model either way.
                            binding.forwardUserButton.text =
                                assignedTaskUser.fullName
                                    ?: getString(R.string.forward_assign_user_name_unknown)
                            viewModel.setUserId(assignedTaskUser.id)
                        }
                    },
                userType = taskUserType,
                isForwarding = true,
            )
        dialogFragment.show(supportFragmentManager, "TaskAssignDialogFragment")
    }

    private fun showUnsavedChangesDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.apply {
            setTitle(R.string.unsaved_changes_title_message)
            setMessage(R.string.forward_unsaved_changes_message)
            // Save and discard both call forward and differ only in skipConfirmation. The neutral
            // button cancels and keeps the screen open.
            setPositiveButton(R.string.save_changes) { _, _ ->
                viewModel.forward(skipConfirmation = true)
            }
            setNeutralButton(R.string.cancel_button_text, null)
            setNegativeButton(R.string.discard_changes) { _, _ ->
                viewModel.forward(skipConfirmation = false)
            }
            show()
        }
    }

    private fun setForwardButton(
        @StringRes textRes: Int,
        isEnabled: Boolean,
    ) {
        binding.forwardButton.apply {
            text = getString(textRes)
            this.isEnabled = isEnabled
        }
    }

    /**
     * The order matters here. The displayer exists before observers use it, and
     * parseTaskFromIntent runs last so its task title overrides the toolbar title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initApiResponseDisplayer()
        setupToolbar()
        setupClickListeners()
        setupCommentInput()
        observeViewModel()
        parseTaskFromIntent()
    }

    /**
     * The toolbar close icon takes the same requestForward path as the back button. Other menu
     * items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            viewModel.requestForward()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
