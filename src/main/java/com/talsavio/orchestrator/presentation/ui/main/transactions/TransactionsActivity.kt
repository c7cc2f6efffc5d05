/*
 * Shows one queue's transactions as a paged, searchable, filterable list, opened through start
 * with the queue name and a category. onCreate builds the toolbar, search bar, list,
 * pull-to-refresh and dialog helpers, then subscribes to the view model's LiveData streams, and
 * last reads the intent extras and passes the category to selectFilterIndex. Paged results carry a
 * LoadType: an initial load replaces the adapter contents and drives the empty or content state,
 * and a load-more appends. An access-denied failure shows the permission-denied state, and any
 * other failure shows a dialog and an error row. Search, scrolling to the end, pull-to-refresh and
 * filter results all call into the view model, which holds the list state; the activity keeps only
 * queueName and the filter menu item.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.analytics.share.ShareEvent
import com.talsavio.analytics.share.ShareType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ToolbarListBinding
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.QueueTransactionItemsResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.PagedApiResponse
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.extensions.addContainerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.LogsAdapter
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionMapper
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionsActivity : AppCompatActivity(), ListStateView<TransactionViewModel> {

    /**
     * Not synchronized, so it must only be read on the main thread. The first read, in onCreate,
     * inflates the layout, and every later read returns that same instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarListBinding.inflate(layoutInflater)
    }

    /**
     * Both displayers are set in setupDialogs. observeViewModel reads apiErrorRetryDisplayer's
     * observer properties, so setupDialogs has to run first, or the lateinit access throws.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<LoadType>

    private val viewModel: TransactionsViewModel by viewModel()

    private val analytics: AnalyticsGateway by inject()

    /**
     * Stays null until onCreateOptionsMenu runs, so an isRefreshing emission that comes earlier
     * passes null to showAppliedFilterIcon.
     */
    private var filterMenuItem: MenuItem? = null

    /**
     * Created when the activity is constructed. A tapped row's TransactionViewModel goes to
     * handleTransactionSelected.
     */
    private val transactionsAdapter: LogsAdapter = LogsAdapter { transactionViewModel ->
        handleTransactionSelected(transactionViewModel)
    }
    /**
     * Filled by readIntentExtras, and an empty string if the extra is missing. It is passed along
     * with every selected transaction.
     */
    private var queueName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupSearch()
        setupRecyclerView()
        setupRefresh()
        setupDialogs()
        observeViewModel()
        // The extras are read after every observer is attached, so the category only reaches the
        // view model once the screen is listening.
        readIntentExtras()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.queue_transactions, menu)
        filterMenuItem = menu?.findItem(R.id.filter)
        // The menu can be created after isRefreshing has already emitted, so its current value is
        // applied here again and may be null.
        showAppliedFilterIcon(filterMenuItem, viewModel.getIsRefreshing().value)

        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.transactions)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val layoutManager = LinearLayoutManager(
                this@TransactionsActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            this.layoutManager = layoutManager
            addItemDecoration(
                ListSpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.element_spacing_small)
                )
            )
            adapter = transactionsAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            addScrollListener(layoutManager)
        }

        addContainerViewTreeObserver(
            binding.containerLayout,
            R.dimen.transaction_item_average_height,
            transactionsAdapter
        )
    }

    private fun RecyclerView.addScrollListener(layoutManager: LinearLayoutManager) {
        addOnScrollListener(
            object : RecyclerEndlessScrollListener(layoutManager) {
                // The endless-scroll listener reads this flag from viewModel.shouldReloadTiming
                // instead of tracking loading state itself.
                override val isLoading: Boolean
                    get() = viewModel.shouldReloadTiming

                // Reaching the end of the list calls resumeAutoRefresh; handlePagedResult calls
                // pauseAutoRefresh again after each page arrives.
                override fun onLoadMore() {
                    viewModel.resumeAutoRefresh()
                }
            }
        )
    }

    private fun setupSearch() {
        // The search bar starts expanded; resetSearch collapses it.
        binding.appBar.setExpanded(true, true)

        with(binding.includeTransactionsSearch) {
            searchTitle.setOnClickListener { callClearSearch() }
            searchEditText.hint = getString(R.string.search_transactions_hint)
            // The keyboard search action passes createNew = false, while typed changes use the
            // default true. The flag only reaches the analytics event.
            searchEditText.setOnSearchActionListener { newSearchTerm ->
                searchTransactions(newSearchTerm, false)
            }

            searchEditText.addTextChangedListener(object :
                    SearchTextWatcher(searchEditText) {
                    override fun onSearchTextChanged(searchTerm: String) {
                        searchTransactions(searchTerm)
                    }
                })
        }
    }

    /**
     * Clearing takes two taps: the first empties a non-empty field, and a tap on an empty field
     * collapses the bar and hides the keyboard.
     */
    private fun callClearSearch() {
        with(binding.includeTransactionsSearch.searchEditText) {
            if (text.toString().isEmpty()) {
                resetSearch()
            } else text.clear()
        }
    }

    /**
     * Leaves the search text and the view model's search untouched.
     */
    private fun resetSearch() {
        binding.appBar.setExpanded(false, true)
        hideSoftKeyboard(binding.includeTransactionsSearch.searchEditText)
    }

    private fun setupDialogs() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(this)
        apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
            view = this.findContentView(),
            activity = this,
        )
    }

    private fun setupRefresh() {
        // The spinner is turned off by the pageResults observer, handleApiResult or
        // handlePagedResult, whichever runs.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.reloadItems() }
    }

    private fun handleTransactionSelected(transactionItemData: TransactionViewModel) {
        // Uses the application context and the queue name from the intent extras.
        viewModel.openTransactionsView(
            applicationContext,
            queueName,
            transactionItemData
        )
    }

    private fun searchTransactions(
        searchTerm: String,
        createNew: Boolean = true
    ) {
        // Each call both runs the search and records one analytics event, for every typed change
        // as well as the keyboard action.
        viewModel.search(searchTerm)
        analytics.trackSearchEvent(ScreenType.QUEUE_TRANSACTIONS, createNew)
    }

    private fun observeViewModel() {
        // The retry displayer's observers are attached to the same three streams that get local
        // observers further down, so each emission reaches both.
        viewModel.getTransactionItemsLiveData().observe(
            this,
            apiErrorRetryDisplayer.clearObserver
        )
        viewModel.pagingErrors.observe(
            this,
            apiErrorRetryDisplayer.removeObserver
        )
        viewModel.pageResults.observe(
            this,
            apiErrorRetryDisplayer.addRetryObserver
        )
        viewModel.networkState.observe(
            this,
            object : Observer<NetworkState?> {
                override fun onChanged(networkState: NetworkState?) {
                    // The adapter receives each network state as it is, null included.
                    transactionsAdapter.setNetworkState(networkState)
                }
            }
        )

        viewModel.pagingErrors.observe(
            this,
            object : Observer<ApiFailureWithValue<LoadType>> {
                override fun onChanged(failure: ApiFailureWithValue<LoadType>) {
                    handleApiResult(failure)
                }
            }
        )

        // Any emission, even null, stops the pull-to-refresh spinner.
        viewModel.pageResults.observe(
            this,
            object : Observer<RetryableError<LoadType>?> {
                override fun onChanged(t: RetryableError<LoadType>?) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        )

        viewModel.getTransactionItemsLiveData().observe(
            this,
            object : Observer<ValueHolder<LoadType>> {
                override fun onChanged(success: ValueHolder<LoadType>) {
                    handlePagedResult(success)
                }
            }
        )

        viewModel.getRefreshRequests().observe(
            this,
            object : Observer<Unit?> {
                override fun onChanged(t: Unit?) {
                    // Each refresh request fills the list with placeholder rows until data arrives
                    // through handlePagedResult.
                    transactionsAdapter.loadPlaceholders()
                }
            }
        )

        viewModel.getFiltersVisible().observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(shouldClearSearchText: Boolean) {
                    // Only true clears the search field; false leaves it as it is.
                    if (shouldClearSearchText) {
                        binding.includeTransactionsSearch.searchEditText.text.clear()
                    }
                }
            }
        )

        viewModel.getLaunchIntents().observe(
            this,
            object : Observer<Intent?> {
                override fun onChanged(t: Intent?) {
                    // The share is recorded before the chooser opens, around whatever intent the
                    // view model emitted.
                    analytics.track(ShareEvent(ShareType.QUEUE_TRANSACTION))
                    startActivity(
                        Intent.createChooser(
                            t, getString(R.string.share_title)
                        )
                    )
                }
            }
        )

        viewModel.getFilterSuggestion().observe(
            this,
            object : Observer<String?> {
                override fun onChanged(t: String?) {
                    // setText fires the text watcher registered in setupSearch, so a suggestion
                    // goes through the same path as typed text.
                    binding.includeTransactionsSearch.searchEditText.setText(t)
                }
            }
        )

        viewModel.getPermissionDeniedEvent().observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // true shows the permission-denied layout; false restores the list through
                    // showContentState.
                    setEmptyStateVisible(t)
                }
            }
        )

        viewModel.getIsRefreshing().observe(
            this,
            object : Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    // A null refreshing value is skipped and the icon stays as it was.
                    t?.let {
                        showAppliedFilterIcon(filterMenuItem, it)
                    }
                }
            }
        )
    }

    private fun handleApiResult(failedResult: ApiFailureWithValue<LoadType>) {
        // Every failure stops the spinner first. Access denied then picks a layout by load type,
        // and any other failure type gets a dialog and an error row.
        binding.swipeRefreshLayout.isRefreshing = false
        if (failedResult.apiFailureResponse.failureType != ApiCallback.FailureType.ACCESS_DENIED_FAILURE) {
            apiSuccessFailureDialogDisplayer.showApiFailure(
                failedResult.apiFailureResponse
            )

            transactionsAdapter.setNetworkState(
                NetworkState.error()
            )
        } else {
            // An access-denied failure on a load-more also hides the whole list, including pages
            // that are already shown.
            handleFailureCode(failedResult.value)
        }
    }

    private fun handleFailureCode(value: LoadType) {
        // Both paging types lead to the same state, and any other LoadType is ignored.
        when (value) {
            LoadType.LOAD_INITIAL_TYPE -> showPermissionDeniedState()
            LoadType.LOAD_MORE_TYPE -> showPermissionDeniedState()
            else -> {}
        }
    }

    /**
     * The cast follows the load type. REFRESH must arrive as ApiDataResult and APPEND as
     * PagedApiResponse, or the cast throws ClassCastException. Null data becomes an empty
     * list. REFRESH replaces the adapter contents, and APPEND adds to them.
     */
    private fun handlePagedResult(result: ValueHolder<LoadType>) {
        when (result.value) {
            LoadType.LOAD_INITIAL_TYPE -> {
                val data = TransactionMapper.mapItems(
                    ((result as ApiDataResult<QueueTransactionItemsResponse>)
                        .tag.value ?: listOf())
                )
                // Only initial results go through StateHelper.applyItems with this activity as the
                // ListStateView; appended pages never switch between empty and content.
                ListStateView.StateHelper.applyItems(this, data)
                binding.swipeRefreshLayout.isRefreshing = false
                // Pairs with the resumeAutoRefresh call in onLoadMore, once for each page
                // received.
                viewModel.pauseAutoRefresh()
                transactionsAdapter.setData(data)
            }
            LoadType.LOAD_MORE_TYPE -> {
                val data = TransactionMapper.mapItems(
                    ((result as PagedApiResponse<QueueTransactionItemsResponse>)
                        .tag.value ?: listOf())
                )
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.pauseAutoRefresh()
                transactionsAdapter.appendData(data)
            }
            else -> {}
        }
    }

    private fun readIntentExtras() {
        queueName =
            intent?.getStringExtra(INTENT_EXTRA_QUEUE_NAME_KEY).orEmpty()

        // A missing extra or a null intent both give category 0, which then goes to
        // selectFilterIndex.
        val category = intent?.getIntExtra(KEY_QUEUE_DEFINITION_ID, 0) ?: 0

        viewModel.selectFilterIndex(category)
    }

    private fun setEmptyStateVisible(isPermissionDenied: Boolean) {
        if (isPermissionDenied) showPermissionDeniedState()
        else showContentState()
    }

    /**
     * Unlike showEmptyState, this hides the sub-header and does not expand the app bar.
     */
    private fun showPermissionDeniedState() {
        binding.recyclerView.hide()

        with(binding.includeTransactionsEmptyState) {
            emptyStateLayout.show()

            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setDrawable(R.drawable.ic_queue_list_icon)
            emptyStateHeaderTextView.setText(R.string.no_permission_to_view_transactions)
        }
    }

    /**
     * Expands the app bar so the search field stays reachable while no results are shown.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)

        with(binding.includeTransactionsEmptyState) {
            emptyStateLayout.show()

            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setDrawable(R.drawable.ic_queue_list_icon)
            emptyStateHeaderTextView.text = getString(R.string.no_logs_for_specific_date_text_1)
            emptyStateSubHeaderTextView.text = getString(R.string.no_logs_for_specific_date_text_2)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeTransactionsEmptyState.emptyStateLayout.hide()
    }

    /**
     * The toolbar's home button comes here too, so both leave with the sliding animation.
     */
    override fun onBackPressed() = exitActivityWithSlidingAnimation()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.filter -> {
                analytics.trackScreenEvent(
                    AnalyticsScreenType.FILTER_QUEUE_TRANSACTION
                )
                // The filter screen's result returns through filterLauncher.
                startFilterActivity(
                    ListPageType.TRANSACTIONS.label,
                    filterLauncher
                )
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registered as a property initializer, so it runs while the activity is constructed, before
     * it is started, as activity-result registration requires. A returned result calls
     * requestRefresh.
     */
    private val filterLauncher = registerForFilterResult {
        viewModel.requestRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Records the screen event on every resume, including each return from the filter screen.
        analytics.trackScreenEvent(AnalyticsScreenType.QUEUE_TRANSACTIONS)
    }

    companion object {
        private const val KEY_QUEUE_DEFINITION_ID = "KEY_QUEUE_DEFINITION_ID"
        private const val INTENT_EXTRA_QUEUE_NAME_KEY = "INTENT_EXTRA_QUEUE_NAME_KEY"

        fun start(
            activityContext: Context,
            queueName: String,
            category: Int
        ) {
            // The extras are put under the same keys that readIntentExtras reads.
            // createSlideBundle supplies the start options for the slide transition.
            val intent = Intent(activityContext, TransactionsActivity::class.java)
            intent.putExtra(KEY_QUEUE_DEFINITION_ID, category)
            intent.putExtra(INTENT_EXTRA_QUEUE_NAME_KEY, queueName)

            activityContext.startActivity(
                intent,
                createSlideBundle(activityContext)
            )
        }
    }
}
