/*
 * Shows a paged, searchable and sortable list of log entries, opened for a job, a robot session or
 * a machine. onCreate builds the binding, dialog displayers, toolbar, search field, list and swipe
 * refresh, registers every LiveData observer, and only then reads the intent extras that apply the
 * view model's filter. Page results reach onLoadSuccess, which replaces the list on an initial
 * load and appends on a load-more; failures go through onApiFailure. The scroll listener, swipe
 * refresh, search field and sort header all call back into the view model, and the screen switches
 * between content, empty and error views.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.core.Logger
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ToolbarRefreshBinding2
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.LogValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.SpacingItemDecoration
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.addContainerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.logs.adapter.LogsAdapter
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements ListStateView so that onLoadSuccess can hand the first page to
 * ListStateView.StateHelper.applyItems together with this activity.
 */
class LogsActivity : AppCompatActivity(), ListStateView<LogValue> {

    /**
     * Created on first use, which is setContentView in onCreate. NONE skips the lock that lazy
     * would otherwise take.
     */
    private val binding by lazy(NONE) { ToolbarRefreshBinding2.inflate(layoutInflater) }
    private val viewModel by lazy(NONE) { getViewModel<LogsViewModel>() }
    /**
     * Assigned in setupRecyclerView. The observers in observeViewModel use it, so onCreate must
     * run setupRecyclerView before observeViewModel.
     */
    private lateinit var listAdapter: LogsAdapter

    /**
     * Stays null until onCreateOptionsMenu runs. The getHasLogs observer can therefore pass null
     * to showAppliedFilterIcon.
     */
    private var menuItem: MenuItem? = null
    /**
     * Registered as a field initializer, so it exists before onCreate. When the filter screen
     * returns a result, the search is reset.
     */
    private val launcher = registerForFilterResult { viewModel.resetSearch() }

    /**
     * Both displayers are built in setupDialogDisplayers. That must happen before
     * observeViewModel, which uses the observers of apiErrorRetryDisplayer.
     */
    private lateinit var successFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    companion object {
        // The keys come in pairs: each start method puts one value and sets its matching boolean
        // flag, which readIntentExtras checks before it reads the value.
        private const val INTENT_EXTRA_JOB_KEY = "INTENT_EXTRA_JOB_KEY"
        private const val INTENT_EXTRA_IS_JOB_KEY = "INTENT_EXTRA_IS_JOB_KEY"
        private const val INTENT_EXTRA_SESSION_KEY = "INTENT_EXTRA_SESSION_KEY"
        private const val INTENT_EXTRA_IS_SESSION_KEY = "INTENT_EXTRA_IS_SESSION_KEY"
        private const val INTENT_EXTRA_MACHINE_KEY = "INTENT_EXTRA_MACHINE_KEY"
        private const val INTENT_EXTRA_IS_MACHINE_KEY = "INTENT_EXTRA_IS_MACHINE_KEY"

        fun startForJob(context: Context, jobKey: String) {
            Intent(context, LogsActivity::class.java)
                .putExtra(INTENT_EXTRA_JOB_KEY, jobKey)
                .putExtra(INTENT_EXTRA_IS_JOB_KEY, true)
                .let { context.startActivity(it, createSlideBundle(context)) }
        }

        fun startForMachine(context: Context, machineId: String) {
            Intent(context, LogsActivity::class.java)
                .putExtra(INTENT_EXTRA_MACHINE_KEY, machineId)
                .putExtra(INTENT_EXTRA_IS_MACHINE_KEY, true)
                .let { context.startActivity(it, createSlideBundle(context)) }
        }

        // The robot name is stored under the session key, and readIntentExtras passes it to
        // filterByRobot.
        fun startForSession(context: Context, robotName: String) {
            Intent(context, LogsActivity::class.java)
                .putExtra(INTENT_EXTRA_SESSION_KEY, robotName)
                .putExtra(INTENT_EXTRA_IS_SESSION_KEY, true)
                .let { context.startActivity(it, createSlideBundle(context)) }
        }
    }

    /**
     * The sort header is enabled only while the list has items.
     */
    override fun setHasItems(hasItems: Boolean) = with(binding) {
        levelHeaderLayout.isEnabled = hasItems
    }

    /**
     * Unlike showErrorState, this keeps the subtitle visible with the filtered-list text and
     * expands the app bar so the search field is shown.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        with(binding.includedLogsEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_error_empty_stage_logs)
            emptyStateHeaderTextView.text = getString(R.string.empty_stage_title_logs)
            emptyStateSubHeaderTextView.text = getString(R.string.empty_stage_subtitle_filtered_list)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedLogsEmptyState.emptyStateLayout.hide()
    }

    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    /**
     * The setup order matters. The displayers and the adapter have to exist before
     * observeViewModel uses them, and readIntentExtras runs last so the filter starts only after
     * the observers are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupDialogDisplayers()
        setupToolbar()
        setupSearchField()
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()
        readIntentExtras()

        // Each tap asks the view model to re-sort. The new order comes back through sortLiveData
        // to onSortLevelChanged, which updates the icon.
        binding.levelHeaderLayout.setOnClickListener { viewModel.sortLogs() }
    }

    /**
     * Returns true so the menu is shown. Item 0 is kept so that the filter icon can be updated
     * later.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean = true.also {
        menuInflater.inflate(R.menu.menu_filter_and_search, menu)
        menuItem = menu?.getItem(0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.action_edit -> {
                // Results from the filter screen come back through launcher, which resets the
                // search.
                startFilterActivity(ListPageType.LOGS.label, launcher)
                viewModel.trackFilterSelected()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackLogsViewed()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_logs)
    }

    private fun setupDialogDisplayers() {
        successFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(findContentView(), this)
    }

    private fun observeViewModel() {
        // Any network state change goes to the adapter, which decides how to show the loading or
        // error row.
        viewModel.networkStateLiveData.observe(this) { networkState ->
            listAdapter.setNetworkState(networkState)
        }
        viewModel.sortLiveData.observe(this) { sortLevel ->
            onSortLevelChanged(sortLevel)
        }
        // The three LiveData streams of loading results each get a displayer observer here and,
        // further down, one of this activity's own handlers.
        viewModel.getLogsData().observe(this, apiErrorRetryDisplayer.clearObserver)
        viewModel.pagingStateLiveData.observe(this, apiErrorRetryDisplayer.removeObserver)
        viewModel.loadStateLiveData.observe(this, apiErrorRetryDisplayer.addRetryObserver)

        viewModel.pagingStateLiveData.observe(this) { apiFailure ->
            onApiFailure(apiFailure)
        }
        viewModel.getLogsData().observe(this) { result ->
            onLoadSuccess(result)
        }

        // Every load-state emission stops the swipe-refresh spinner.
        viewModel.loadStateLiveData.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

        viewModel.getClearSearchEvent().observe(this) {
            listAdapter.loadPlaceholders()
        }

        viewModel.getHasLogs().observe(this) { value ->
            showAppliedFilterIcon(menuItem, value)
        }

        // Clearing the Editable fires the text watcher added in setupSearchField. hideLoading then
        // runs only when the emitted value is true.
        viewModel.loadingState.observe(this) { shouldClearSearchText ->
            if (shouldClearSearchText) {
                with(binding.includedLogsSearch.searchEditText) {
                    text.clear()
                    viewModel.hideLoading()
                }
            }
        }

        // setText also fires the search text watcher.
        viewModel.getStatusMessage().observe(this) { message ->
            binding.includedLogsSearch.searchEditText.setText(message)
        }

        viewModel.getEmptyState().observe(this) { emptyState ->
            toggleErrorState(emptyState)
        }
    }

    private fun toggleErrorState(emptyState: Boolean) {
        if (emptyState) showErrorState() else showContentState()
    }

    /**
     * Unlike showEmptyState, this hides the subtitle and does not expand the app bar.
     */
    private fun showErrorState() {
        binding.recyclerView.hide()
        with(binding.includedLogsEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_error_empty_stage_logs)
            emptyStateHeaderTextView.setText(R.string.error_unknown_error_message)
        }
    }

    private fun setupRecyclerView() {
        listAdapter = LogsAdapter()
        with(binding.recyclerView) {
            val linearLayoutManager =
                LinearLayoutManager(this@LogsActivity, LinearLayoutManager.VERTICAL, false)

            layoutManager = linearLayoutManager
            // isLoading reads isAutoRefresh and onLoadMore calls resumeAutoRefresh. onLoadSuccess
            // calls pauseAutoRefresh after every page, so the flag tracks whether a page is still
            // outstanding.
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                override val isLoading get() = viewModel.isAutoRefresh
                override fun onLoadMore() = viewModel.resumeAutoRefresh()
            })
            val verticalSpace = resources.getDimensionPixelSize(R.dimen.normal_margin)
            addItemDecoration(SpacingItemDecoration(verticalSpace))
            adapter = listAdapter
            this@LogsActivity.addContainerViewTreeObserver(
                binding.containerLayout,
                R.dimen.list_bottom_padding,
                listAdapter
            )
        }
    }

    private fun setupSearchField() {
        binding.appBar.setExpanded(true, true)
        with(binding.includedLogsSearch) {
            searchTitle.setOnClickListener { onSearchButtonClicked() }
            with(searchEditText) {
                hint = getString(R.string.hint_search_jobs)
                // The keyboard search action calls search with false as the second argument.
                // Typing goes through the watcher below, which omits that argument.
                setOnSearchActionListener { viewModel.search(it, false) }
                addTextChangedListener(object : SearchTextWatcher(this) {
                    override fun onSearchTextChanged(newSearchTerm: String) =
                        viewModel.search(newSearchTerm)
                })
            }
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull to refresh calls loadMore. The swipe spinner is stopped by onLoadSuccess,
            // onApiFailure or the loadStateLiveData observer.
            viewModel.loadMore()
        }
    }

    private fun onSearchButtonClicked() {
        with(binding.includedLogsSearch) {
            // With an empty field, the button collapses the app bar and hides the keyboard.
            // Otherwise it only clears the text, which starts a new search through the watcher.
            if (searchEditText.text.toString().isEmpty()) collapseSearch() else {
                searchEditText.text.clear()
            }
        }
    }

    private fun collapseSearch() {
        with(binding) {
            appBar.setExpanded(false, true)
            hideSoftKeyboard(includedLogsSearch.searchEditText)
        }
    }

    /**
     * Only the first true flag is used, in the order job, session, machine. If a flag is set but
     * its value is null, the error is logged and no filter is applied. If no flag is set, no
     * filter method is called.
     */
    private fun readIntentExtras() {
        val isJob = intent.getBooleanExtra(INTENT_EXTRA_IS_JOB_KEY, false)
        val isSession = intent.getBooleanExtra(INTENT_EXTRA_IS_SESSION_KEY, false)
        val isMachine = intent.getBooleanExtra(INTENT_EXTRA_IS_MACHINE_KEY, false)

        if (isJob) {
            val jobKey = intent.getStringExtra(INTENT_EXTRA_JOB_KEY)
            when {
                jobKey != null -> viewModel.filterByJob(jobKey)
                else -> Logger
                    .error(LogsActivity::class.java.simpleName, "Intent job was null")
            }
        } else if (isSession) {
            val robotName = intent.getStringExtra(INTENT_EXTRA_SESSION_KEY)
            when {
                robotName != null -> viewModel.filterByRobot(robotName)
                else -> Logger
                    .error(LogsActivity::class.java.simpleName, "Intent session was null")
            }
        } else if (isMachine) {
            val machineId = intent.getStringExtra(INTENT_EXTRA_MACHINE_KEY)
            when {
                machineId != null -> viewModel.filterByMachine(machineId)
                else -> Logger
                    .error(LogsActivity::class.java.simpleName, "Intent machine was null")
            }
        }
    }

    // A missing sort state falls back to descending order
    private fun onSortLevelChanged(sortLevel: Pair<SortColumn?, SortOrder?>?) {
        when (sortLevel?.second) {
            SortOrder.DEFAULT -> {
                binding.levelOrderImageView.setDrawable(R.drawable.ic_transparent)
                // Each branch sends the order it shows back through setSortState. For a null pair
                // or a null order this means DESCENDING, the same as the icon.
                viewModel.setSortState(SortOrder.DEFAULT)
            }
            SortOrder.ASCENDING -> {
                binding.levelOrderImageView.setDrawable(R.drawable.ic_ascending_sort)
                viewModel.setSortState(SortOrder.ASCENDING)
            }
            else -> {
                binding.levelOrderImageView.setDrawable(R.drawable.ic_descending_sort)
                viewModel.setSortState(SortOrder.DESCENDING)
            }
        }
    }

    /**
     * value.value picks the branch. The holder must be a TaggedValue whose tag is a LogResponse,
     * otherwise the casts throw ClassCastException.
     */
    private fun onLoadSuccess(value: ValueHolder<LoadType>) {
        when (value.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                val result = (value as TaggedValue<*, *>).tag as LogResponse
                // On the first page, the items from the response decide the list state before the
                // adapter's contents are replaced.
                ListStateView.StateHelper.applyItems(this, result.value)
                binding.swipeRefreshLayout.isRefreshing = false

                viewModel.pauseAutoRefresh()
                listAdapter.setData(result.value)
            }

            LoadType.LOAD_MORE_TYPE -> {
                val result = (value as TaggedValue<*, *>).tag as LogResponse
                binding.swipeRefreshLayout.isRefreshing = false

                viewModel.pauseAutoRefresh()
                // A later page is appended only when the response carries a non-null value. A null
                // value leaves the list unchanged.
                result.value?.let { listAdapter.appendData(it) }
            }
        }
    }

    private fun onApiFailure(value: ApiFailureWithValue<LoadType>) {
        // The spinner is stopped for every failure type before the failure is handled.
        binding.swipeRefreshLayout.isRefreshing = false
        // Only access denied replaces the list with the error state. Other failures show a dialog
        // and mark the adapter's network row as an error, which keeps the loaded items on screen.
        when (value.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> onLoadFailed(value.value)
            else -> {
                successFailureDialogDisplayer.showApiFailure(value.apiFailureResponse)
                listAdapter.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * Both load types show the same error state, which hides the list that was already loaded.
     */
    private fun onLoadFailed(value: LoadType) {
        when (value) {
            LoadType.LOAD_INITIAL_TYPE -> showErrorState()
            LoadType.LOAD_MORE_TYPE -> showErrorState()
        }
    }
}
