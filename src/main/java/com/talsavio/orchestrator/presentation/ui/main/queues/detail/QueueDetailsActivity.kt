/*
 * Shows one queue's details as a swipe-refreshable list with a toolbar menu, and leaves all
 * loading and decisions to QueueDetailsViewModel. onCreate wires the toolbar, the API response
 * displayer, the LiveData observers, refresh and the list, then reads the intent extras last, so
 * every observer exists before the view model receives the queue id. Clicks from the adapter and
 * the menu go to the view model, which answers through separate streams: items, navigation
 * selections, errors, menu state, delete confirmation and removal. Menu state can arrive before or
 * after the options menu exists, so both the items observer and onCreateOptionsMenu ask the view
 * model to publish it again.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.analytics.queue2.trackQueueDetailTransactionEvent
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.QueueDetailBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueDetailAction
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.extensions.showOrDismissDialog
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.setRedSpannedText
import com.talsavio.orchestrator.misc.extensions.toQueueTransactionsPeriodType
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionCategory
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionsActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class QueueDetailsActivity : AppCompatActivity() {

    /**
     * Assigned in setupDisplayer, which onCreate runs before observeViewModel, so the
     * connection-state observer never reads it uninitialized.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer

    /**
     * Created on first access in onCreate by setContentView; it is touched only from main-thread
     * callbacks, so the lazy needs no locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        QueueDetailBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Koin's viewModel delegate keeps one instance for this activity across configuration changes.
     */
    private val viewModel: QueueDetailsViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()

    /**
     * Shown and hidden by the isLoading stream and dismissed in onDestroy so the dialog does not
     * outlive the activity.
     */
    private val alertQueue = ProgressDialogHelper()

    /**
     * The as? cast yields null when the RecyclerView has no DetailAdapter; the type argument is
     * erased, so it is not checked at runtime.
     */
    private val adapter: DetailAdapter<QueueDetailSection>?
        get() = binding.recyclerView.adapter as? DetailAdapter<QueueDetailSection>

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Only RESULT_OK from the add-queue screen shows the toast; a cancelled
     * result shows nothing.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            ToastHelper.show(
                this,
                getString(R.string.queue_updated),
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Read only by onCreateOptionsMenu, so the support flag is checked each time the menu is
     * inflated.
     */
    private val menuResId: Int
        get() {
            return if (viewModel.isSupportEnabled()) {
                R.menu.queue_support_detail_menu
            } else {
                R.menu.queue_detail_menu
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.includedQueueDetailToolbar.toolbar)
        setupToolbar()
        setupDisplayer()
        observeViewModel()
        setupRefresh()
        setupRecyclerView()
        // Runs last so the observers above already receive whatever the view model emits for this
        // queue.
        readIntentExtras()
    }

    /**
     * Each of the three selection types opens a different screen. For example, TriggerSelection
     * with id 7 opens the transactions of queue 7. A selection of any other type does nothing.
     */
    private fun handleCommand(selection: QueueDetailSelection) {
        if (selection is QueueDetailSelection.TriggerSelection) {
            openTransactions(selection.id)
        } else if (selection is QueueDetailSelection.ProcessSelection) {
            openAddQueue(selection.id)
        } else if (selection is QueueDetailSelection.ScheduleSelection) {
            openScheduleJob(selection)
        }
    }

    /**
     * The when covers every enum value. QUEUE_VALUE_NOT_FOUND, QUEUE_DEFINITION_NOT_FOUND and
     * QUEUE_WAS_NOT_REMOVED close the screen after OK, and QUEUE_WAS_NOT_REMOVED reuses the
     * definition-not-found message. The other errors leave the screen open.
     */
    private fun handleErrorType(error: QueueDetailError) {
        when (error) {
            QueueDetailError.QUEUE_VALUE_NOT_FOUND -> showErrorDialogAndExit(R.string.queue_not_found_message)
            QueueDetailError.QUEUE_WAS_NOT_REMOVED,
            QueueDetailError.QUEUE_DEFINITION_NOT_FOUND -> showErrorDialogAndExit(R.string.queue_definition_not_found_message)
            QueueDetailError.QUEUE_TRIGGER_NOT_FOUND -> showErrorDialog(R.string.no_available_trigger)
            QueueDetailError.QUEUE_HAS_EXISTING_TRIGGER -> showErrorDialog(R.string.queue_has_existing_trigger);
            QueueDetailError.QUEUE_ID_NOT_AVAILABLE_ADD -> showErrorDialog(R.string.queue_id_not_available_add);
            QueueDetailError.QUEUE_ID_NOT_AVAILABLE_EDIT -> showErrorDialog(R.string.queue_id_not_available_edit);
            QueueDetailError.QUEUE_ID_NOT_AVAILABLE_REMOVE -> showErrorDialog(R.string.queue_id_not_available_remove);
        }
    }

    private fun setupDisplayer() {
        apiResponseDisplayer = OrchestratorApiResponseDisplayer(
            findContentView(),
            this,
            lifecycle,
            viewModel.getRetryAction()
        )
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            val eventType = it.getStringExtra(INTENT_EXTRA_EVENT_TYPE_KEY)
            // When start was given a null queue id, the stored value is null and getIntExtra
            // returns EMPTY_QUEUE_ID (-1). The event type stays null when it is absent.
            val queueId = it.getIntExtra(INTENT_EXTRA_QUEUE_ID_KEY, EMPTY_QUEUE_ID)

            viewModel.setTransactionFilter(
                queueId,
                eventType
            )
        }
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar?.title = getString(R.string.queue_details_title_message)
    }

    private fun observeViewModel() {
        // Clearing the spinner on every delivery also covers reloads from the menu and from
        // onResume, not only swipes.
        viewModel.getDetailItems().observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
            adapter?.setItems(it)
            // The menu follows the loaded queue and the permissions the items were built from.
            viewModel.refreshScreenState()
        }

        viewModel.getConnectionState().observe(this) {
            apiResponseDisplayer.handleCommand(it)
        }

        viewModel.getNavigationEvents().observe(this) { map: QueueDetailSelection ->
            handleCommand(
                map
            )
        }

        // Losing the permission to view queues closes the screen at once, with no dialog.
        viewModel.getCanViewQueues().observe(this) { canViewQueues ->
            if (!canViewQueues) {
                finish()
            }
        }

        // A true value finishes the activity; false leaves it open.
        viewModel.getInitialLoading().observe(this) { isNewUser ->
            if (isNewUser) {
                finish()
            }
        }

        viewModel.isLoading().observe(this) { isLoading ->
            alertQueue.showOrDismissDialog(this, isLoading)
        }

        viewModel.getErrorEvents().observe(this) { queueErrorEvent: QueueDetailError ->
            handleErrorType(
                queueErrorEvent
            )
        }
        viewModel.getScreenState().observe(this) { state: QueueDetailMenuActions -> updateMenu(state) }
        viewModel.getQueueSelectedEvents().observe(this) { value: QueueValue -> showDeleteDialog(value) }
        // onBackPressed is overridden, so a removed queue leaves through the sliding exit
        // animation.
        viewModel.getQueueRemovedEvents().observe(this) { onBackPressed() }
    }

    /**
     * All four listeners forward to the view model, which owns the resulting state; the
     * process-info listener also logs analytics.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@QueueDetailsActivity)
            addItemDecoration(QueueDetailSpacingDecoration())
            adapter = DetailAdapter(
                itemClickListener = object :
                    DetailAdapter.ItemClickListener<QueueDetailSection> {
                    override fun onItemClick(detailItem: DetailItem<QueueDetailSection>) {
                        viewModel.onDetailItemClicked(detailItem)
                    }
                },
                processInfoClickListener = object :
                    DetailAdapter.ProcessInfoClickListener {
                    override fun onProcessInfoClick(transactionsTimeInterval: TimeInterval) {
                        // The period is logged before the view model changes its interval, mapped
                        // from the chosen TimeInterval.
                        analytics.trackQueueDetailTransactionEvent(
                            transactionsTimeInterval.toQueueTransactionsPeriodType()
                        )
                        viewModel.setTransactionsTimeInterval(transactionsTimeInterval)
                    }
                },
                transactionTypeListener = object :
                    DetailAdapter.TransactionTypeListener {
                    override fun onTransactionTypeSelected(transactionsPreAppliedFilter: TransactionCategory) {
                        viewModel.applyTransactionsFilter(transactionsPreAppliedFilter)
                    }
                },
                queueActionListener = object : DetailAdapter.QueueActionListener {
                    override fun onQueueAction(queueDetailAction: QueueDetailAction) {
                        viewModel.onQueueAction(queueDetailAction)
                    }
                }
            )
        }
    }

    /**
     * The support action bar is the included toolbar, so these inflated items are what updateMenu
     * finds through toolbar.menu. Refreshing state here fills them in when the state arrived
     * before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(menuResId, menu)
        viewModel.refreshScreenState()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handled ids return true; any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up button follows the same sliding exit as the back key.
            android.R.id.home -> onBackPressed()
            R.id.editQueueAction -> viewModel.openEditQueue()
            R.id.action_refresh -> viewModel.reload()
            R.id.action_delete_queue -> viewModel.onQueueSelected()
            R.id.action_trigger -> viewModel.onProcessScheduleAction()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A null listener only dismisses the dialog, and the screen stays open.
     */
    private fun showErrorDialog(@StringRes messageId: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.error)
        builder.setMessage(messageId)

        builder.setPositiveButton(
            R.string.ok,  /* listener */
            null
        )
        builder.show()
    }

    private fun showErrorDialogAndExit(@StringRes messageId: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.error)
        builder.setMessage(messageId)

        // Only the OK button leaves the screen. The builder is cancelable by default, so
        // cancelling the dialog skips this listener.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            onBackPressed()
        }
        builder.show()
    }

    private fun showDeleteDialog(value: QueueValue) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_remove_queue)
        builder.setMessage(R.string.message_remove_queue)

        builder.setNegativeButton(R.string.cancel, null)
        // The same QueueValue the view model sent is passed back on confirm; Cancel only closes
        // the dialog.
        builder.setPositiveButton(R.string.title_remove_queue) { _, _ ->
            viewModel.onRemoveQueueConfirmed(value)
        }

        builder.show()
    }

    /**
     * Runs on every return to the foreground, including returns from the add-queue, schedule and
     * transactions screens, so the shown data is requested again each time.
     */
    override fun onResume() {
        super.onResume()
        analytics.trackScreenEvent(AnalyticsScreenType.QUEUE_DETAIL)
        viewModel.onRefreshRequested()
    }

    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    private fun openAddQueue(queueId: Int) {
        // Launched through the result launcher so that a RESULT_OK reply shows the queue-updated
        // toast.
        activityResultLauncher.launch(
            AddQueueMainActivity.createIntent(
                this,
                QueueOriginScreenType.QUEUE_DETAIL,
                queueId
            )
        )
    }

    private fun openScheduleJob(scheduleSelection: QueueDetailSelection.ScheduleSelection) {
        // Started without a result contract, so the schedule screen's outcome is not reported back
        // here.
        startActivity(
            ScheduleJobMainActivity.createIntent(
                this,
                scheduleSelection.schedule,
                scheduleSelection.queueDefinition,
                ScheduleJobOriginScreenType.QUEUE_DETAIL
            )
        )
    }

    private fun openTransactions(queueId: Int) {
        // A missing definition name becomes an empty string. The view model's transaction status
        // is cleared after the screen is launched.
        TransactionsActivity.start(this, viewModel.getQueueDefinitionName().orEmpty(), queueId)
        viewModel.clearTransactionStatus()
    }

    private fun updateMenu(menuActions: QueueDetailMenuActions) {
        val toolbar = binding.includedQueueDetailToolbar.toolbar

        // Null until the options menu is created; onCreateOptionsMenu publishes the state again.
        val editMenuItem = toolbar.menu.findItem(R.id.editQueueAction)
        editMenuItem?.isEnabled = menuActions.canEditQueue

        updateTriggerMenuItem(menuActions)
        updateStatusMenuItem(menuActions.canRemoveQueue)
    }

    /**
     * ADD_TRIGGER and EDIT_TRIGGER share one menu item: visibility comes from
     * hasTriggersOptionAvailable, while the enabled state and the title depend on the action. Any
     * other action leaves the item as it was.
     */
    private fun updateTriggerMenuItem(menuActions: QueueDetailMenuActions) {
        val toolbar = binding.includedQueueDetailToolbar.toolbar

        when (menuActions.queueDetailAction) {
            QueueDetailAction.ADD_TRIGGER -> {
                val findItem = toolbar.menu.findItem(R.id.action_trigger)
                findItem?.isVisible = menuActions.hasTriggersOptionAvailable
                findItem?.isEnabled = menuActions.canAddTrigger
                findItem?.title =
                    getString(R.string.action_add_trigger)
            }
            QueueDetailAction.EDIT_TRIGGER -> {
                val findItem = toolbar.menu.findItem(R.id.action_trigger)
                findItem?.isVisible = menuActions.hasTriggersOptionAvailable
                findItem?.isEnabled = menuActions.canEditTrigger
                findItem?.title =
                    getString(R.string.edit_trigger_title)
            }
            else -> {
            }
        }
    }

    /**
     * The title is rebuilt on every call, so it is red only while removal is allowed. For example,
     * canRemove=false gives a disabled item with plain text.
     */
    private fun updateStatusMenuItem(canRemove: Boolean) {
        val toolbar = binding.includedQueueDetailToolbar.toolbar
        val statusMenuItem = toolbar.menu.findItem(R.id.action_delete_queue)
        val title = SpannableString(getString(R.string.title_remove_queue))
        if (canRemove) {
            statusMenuItem?.isEnabled = true
            title.setRedSpannedText()
        } else {
            statusMenuItem?.isEnabled = false
        }
        statusMenuItem?.title = title
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog is gone before the window goes away.
        alertQueue.dismissProgress()
        super.onDestroy()
    }

    companion object {
        private const val INTENT_EXTRA_QUEUE_ID_KEY = "INTENT_EXTRA_QUEUE_ID_KEY"
        private const val INTENT_EXTRA_EVENT_TYPE_KEY = "INTENT_EXTRA_EVENT_TYPE_KEY"
        private const val EMPTY_QUEUE_ID = -1

        /**
         * queueId is passed as Int?, so the extra is stored as a boxed value or as null. The slide
         * bundle supplies the enter animation options.
         */
        fun start(context: Context, queueId: Int?, queueEvent: String? = null) {
            val intent = Intent(context, QueueDetailsActivity::class.java)
            intent.putExtra(INTENT_EXTRA_QUEUE_ID_KEY, queueId)
            intent.putExtra(INTENT_EXTRA_EVENT_TYPE_KEY, queueEvent)
            context.startActivity(intent, createSlideBundle(context))
        }
    }
}
