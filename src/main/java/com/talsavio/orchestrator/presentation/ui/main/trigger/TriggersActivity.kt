/*
 * Shows the triggers of one job, whose id arrives as an intent extra, in a paged RecyclerView
 * driven by TriggerViewModel. onCreate builds the views and the error displayers before it
 * registers any observer, because the observers are taken from those displayers. LiveData streams
 * from the view model fill and update the adapter, stop the swipe-refresh spinner, switch between
 * the list, empty and access-denied views, and fire one-shot events such as opening the task form,
 * showing a toast or showing the rate-app dialog. Row clicks go back through the adapter callback
 * into view model calls or into a confirmation dialog. The job filter is requested last, once
 * every observer is in place.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ToolbarRefreshListBinding
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.orchestrator.events.RateAppDialogFragment
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.extensions.addContainerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.extensions.showUnknownTaskDialog
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.trigger.rows.TriggerAction
import com.talsavio.orchestrator.presentation.ui.main.trigger.rows.TriggerAdapter
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows a list of triggers for a given job
 */
class TriggersActivity : AppCompatActivity(), ListStateView<TriggerViewHolderDataModel> {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE mode skips locking, so
     * the binding must only be read from one thread.
     */
    private val binding: ToolbarRefreshListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarRefreshListBinding.inflate(layoutInflater)
    }

    /**
     * Resolved through Koin on first access and scoped to this activity's lifecycle.
     */
    private val viewModel: TriggerViewModel by viewModel()

    companion object {
        // The same key is read by readJobIdExtra, so newIntent is the way callers supply the job
        // id.
        private const val INTENT_EXTRA_JOB_ID = "INTENT_EXTRA_JOB_ID"

        fun newIntent(context: Context, jobId: String): Intent =
            Intent(context, TriggersActivity::class.java).apply {
                putExtra(INTENT_EXTRA_JOB_ID, jobId)
            }
    }

    /**
     * Looked up in Koin on first use, which is the screen event in onCreate.
     */
    private val analyticsService: AnalyticsGateway by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AnalyticsGateway>() }

    /**
     * The adapter exists from construction, but the callback only reaches viewModel when a row is
     * clicked, after onCreate. Each branch needs the row's taskValue; rows without one do nothing.
     */
    private val triggersAdapter =
        TriggerAdapter { triggerDataModel: TriggerViewHolderDataModel ->
            when (triggerDataModel.clickType) {
                TriggerAction.EXPAND -> viewModel.onExpandToggled(triggerDataModel)
                TriggerAction.VIEW_TASK ->
                    triggerDataModel.taskValue?.let {
                        viewModel.onFormRequested(it)
                    }
                TriggerAction.COMPLETE_TASK ->
                    triggerDataModel.taskValue?.let { task ->
                        triggerDataModel.triggerValue.id?.toInt()?.let { triggerId ->
                            showCompleteTaskDialog(
                                    task,
                                    triggerId,
                            )
                        }
                    }
                TriggerAction.UNSUPPORTED_TASK ->
                    triggerDataModel.taskValue?.let {
                        viewModel.onTaskSelected(it)
                    }
                else -> Unit
            }
        }

    /**
     * Assigned in initErrorDisplayers; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer

    /**
     * Task actions and paging loads each get their own retry displayer, typed by what must be
     * retried.
     */
    private lateinit var taskErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<TaskRepository.TaskAction>
    private lateinit var pagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        analyticsService.trackScreenEvent(AnalyticsScreenType.JOB_TRIGGERS)

        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        // Must run before observePagingData, which passes these displayers' observers to LiveData.
        initErrorDisplayers()

        observePagingData()
        observeViewState()

        // Loading is started only after every observer is attached.
        readJobIdExtra()
    }

    /**
     * Each retry displayer gets three observers, one for each stream of the same load: data,
     * failure responses and status.
     */
    private fun observePagingData() {
        // RETRY LOGIC
        viewModel.getPagingData().observe(this, pagingApiErrorRetryDisplayer.clearObserver)
        viewModel.getPagingResponses().observe(this, pagingApiErrorRetryDisplayer.removeObserver)
        viewModel.getPagingStatus().observe(this, pagingApiErrorRetryDisplayer.addRetryObserver)

        viewModel.getTaskActionLiveData().observe(this, taskErrorRetryDisplayer.clearObserver)
        viewModel.getTaskResults().observe(this, taskErrorRetryDisplayer.removeObserver)
        viewModel.getTaskStatus().observe(this, taskErrorRetryDisplayer.addRetryObserver)

        // The adapter receives each network state as it changes.
        viewModel.getNetworkState().observe(this, Observer {
            triggersAdapter.setNetworkState(it)
        })

        // A second observer on the failure stream; LiveData accepts it because it is a distinct
        // Observer instance.
        viewModel.getPagingResponses().observe(this, Observer {
            handleApiFailure(it)
        })

        // The spinner is stopped on status, on data and in handleApiFailure, so it clears whatever
        // the load outcome.
        viewModel.getPagingStatus().observe(this, Observer {
            binding.swipeRefreshLayout.isRefreshing = false
        })

        viewModel.getPagingData().observe(this, Observer {
            binding.swipeRefreshLayout.isRefreshing = false
        })
    }

    private fun observeViewState() {
        // The first page replaces all rows; StateHelper is given this activity as the
        // ListStateView, so it can call showEmptyState or showContentState.
        viewModel.getInitialItems().observe(this, Observer {
            ListStateView.StateHelper.applyItems(this@TriggersActivity, it)
            triggersAdapter.setData(it)
        })

        // Later pages are added after the existing rows; a null page is ignored.
        viewModel.getAppendedItems().observe(this, Observer {
            it?.let {
                triggersAdapter.appendData(it)
            }
        })

        // Only the single changed row is rebound, not the whole list.
        viewModel.getChangedTrigger().observe(this, Observer {
            if (it != null) triggersAdapter.updateItem(it)
        })

        // The whole row list is swapped for the view model's current list.
        viewModel.getTriggerDataList().observe(this, Observer { items ->
            items?.let {
                triggersAdapter.replaceItems(items)
            }
        })

        // The form is opened with JOB_TRIGGERS as the origin screen, and the user type converted
        // for analytics.
        viewModel.getFormLaunchEvent().observe(this, Observer {
            it?.let { taskUserInfo ->
                TaskFormActivity.start(
                        context = this,
                        taskValue = taskUserInfo.taskValue,
                        tasksOriginScreenType = TasksOriginScreen.JOB_TRIGGERS,
                        taskAnalyticsUserType = taskUserInfo.taskUserType.toAnalyticsType())
            }
        })

        // Only a non-null value matters here; its content is not read, just the success toast
        // shown.
        viewModel.getRefreshEvent().observe(this, Observer {
            if (it != null) {
                showCustomToast(
                        message = getString(R.string.external_task_completion_success_message))
            }
        })

        // The completed task type is handed to the rate-app dialog.
        viewModel.getCompletedTaskTypeEvent().observe(this, Observer {
            if (it != null) {
                RateAppDialogFragment
                        .newInstance(it)
                        .show(supportFragmentManager, "RateAppDialogFragment")
            }
        })

        viewModel.getDismissEvent().observe(this, Observer {
            // Marks the result as OK for the caller; the activity is not finished here.
            if (it != null) setResult(RESULT_OK)
        })

        // Reached from UNSUPPORTED_TASK clicks; the dialog also gets whether the support feature
        // is enabled.
        viewModel.getSelectedTask().observe(this, Observer {
            it?.let { taskValue ->
                this.showUnknownTaskDialog(taskValue,
                                           viewModel.isSupportFeatureEnabled())
            }
        })
    }

    /**
     * Access denied swaps the list for an empty-state view; any other failure shows a dialog and
     * puts the adapter into its error network state.
     */
    private fun handleApiFailure(loadTypeFailure: ApiFailureWithValue<PagedDataSource.LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false

        when (loadTypeFailure.apiFailureResponse.failureType) {
            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> showAccessDeniedState()
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(loadTypeFailure.apiFailureResponse)
                triggersAdapter.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.triggers)
    }

    /**
     * Change animations are turned off, so updateItem rebinds a row without the default
     * cross-fade.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.run {
            val layoutManager = LinearLayoutManager(this@TriggersActivity,
                    LinearLayoutManager.VERTICAL,
                    false)
            setLayoutManager(layoutManager)
            addItemDecoration(ListSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.list_decoration_white_space_triggers)))
            adapter = triggersAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            addPagingListener(layoutManager)
            this@TriggersActivity.addContainerViewTreeObserver(binding.containerLayout, R.dimen.action_bar_height, triggersAdapter)
        }
    }

    /**
     * While isInitialLoad is true the listener treats loading as in progress and does not ask for
     * more; otherwise reaching the end calls refreshList.
     */
    private fun addPagingListener(linearLayoutManager: LinearLayoutManager) {
        binding.recyclerView.addOnScrollListener(object :
                                                         RecyclerEndlessScrollListener(linearLayoutManager) {
            override val isLoading: Boolean get() {
                return viewModel.isInitialLoad()
            }

            override fun onLoadMore() {
                viewModel.refreshList()
            }
        })
    }

    /**
     * Both retry displayers attach to the same content view.
     */
    private fun initErrorDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        taskErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(this.findContentView(), this)
        pagingApiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(this.findContentView(), this)
    }

    private fun setupSwipeRefresh() {
        // A pull-to-refresh asks the view model to reload; the spinner is cleared later by the
        // paging observers.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.reload() }
    }

    private fun readJobIdExtra() {
        val jobId = intent.getStringExtra(INTENT_EXTRA_JOB_ID)
        // Without a job id only an error is logged; no filter is requested and the screen stays
        // open.
        if (jobId != null) {
            viewModel.filterByJobId(jobId)
        } else {
            Logger2.error(TriggersActivity::class.java.simpleName, "Intent job id was null")
        }
    }

    // Shown when loading the triggers fails with an access denied error
    private fun showAccessDeniedState() {
        // Unlike showEmptyState, the subheader is hidden and its text cleared.
        binding.recyclerView.hide()
        binding.includeTriggersEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setDrawable(R.drawable.ic_jobs_disable)
            emptyStateHeaderTextView.setText(R.string.access_denied_title)
            emptyStateSubHeaderTextView.text = ""
        }
    }

    /**
     * Called through ListStateView when there are no triggers to show.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.includeTriggersEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setDrawable(R.drawable.ic_jobs_disable)
            emptyStateHeaderTextView.setText(R.string.no_triggers)
            emptyStateSubHeaderTextView.setText(R.string.triggers_empty_subtitle)
        }
    }

    /**
     * Undoes either empty view by showing the list again.
     */
    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeTriggersEmptyState.emptyStateLayout.hide()
    }

    /**
     * Confirming starts the external task for this trigger; the cancel button has no listener, so
     * it only dismisses.
     */
    private fun showCompleteTaskDialog(taskValue: TaskValue, triggerId: Int) {
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_task_complete_title)
        builder.setMessage(R.string.dialog_task_complete_description)
        builder.setPositiveButton(R.string.button_start_job_on_robot
        ) { _, _ ->
            viewModel.startExternalTask(
                    taskValue,
                    triggerId)
        }
        builder.setNegativeButton(getString(R.string.button_cancel),
                                  null)
        builder.show()
    }

    override fun onBackPressed() {
        // Back leaves through the sliding exit animation.
        exitActivityWithSlidingAnimation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow enabled in setupToolbar goes through the same exit as back.
        return if (item.itemId === android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
