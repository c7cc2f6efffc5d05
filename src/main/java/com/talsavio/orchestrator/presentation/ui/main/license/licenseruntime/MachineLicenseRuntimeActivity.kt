/*
 * Shows a paged, searchable and sortable list of machines with their license runtime, scoped by an
 * intent extra to either unattended or non-production machines. onCreate builds the view pieces
 * first and then wires LiveData observers from MachineLicenseViewModel, which drive the list,
 * placeholders, network-state footer, sort icon, filter icon, search text and the empty or
 * no-license screens. The view model is the single source of state: user actions such as search,
 * swipe refresh, header taps and filter results go to it, and results come back through the
 * observers. Paging stops after each delivered page and restarts only from the endless scroll
 * listener.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.MachineLicenseRuntimeResponse
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.binding.RefreshListScreenBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.createSlideBundle
import com.talsavio.orchestrator.misc.extensions.addContainerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.exitActivityWithSlidingAnimation
import com.talsavio.orchestrator.misc.extensions.gone
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.registerForFilterResult
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.showAppliedFilterIcon
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialog
import com.talsavio.orchestrator.misc.extensions.startFilterActivity
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.machinelicense.MachineLicenseAdapter
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MachineLicenseRuntimeActivity :
    AppCompatActivity(),
    SearchView.OnQueryTextListener,
    SearchView.OnCloseListener,
    ListStateView<MachineLicenseRuntimeValue> {

    /**
     * Entry point for other screens; the string passed as intentKey decides the title, the filter
     * label sent to the view model and which analytics events fire.
     */
    companion object LicenseRuntimeLauncher {

        /**
         * Extra key under which launch() stores the caller's key; setupSearch() and
         * setupTitleFromIntent() read it back.
         */
        internal const val INTENT_KEY =
            "INTENT_KEY_RUNTIME_MACHINES_ACTIVITY"

        fun launch(context: Context, intentKey: String) {
            val intent = Intent(context, MachineLicenseRuntimeActivity::class.java)
            intent.putExtra(INTENT_KEY, intentKey)
            // The slide bundle pairs with exitActivityWithSlidingAnimation() in onBackPressed().
            context.startActivity(intent, createSlideBundle(context))
        }
    }

    /**
     * Both displayers are created in initDisplayers(), which onCreate runs before
     * observeViewModel(); reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>
    /**
     * Filter menu item, null until onCreateOptionsMenu runs.
     */
    private var optionsMenuItem: MenuItem? = null
    /**
     * Copy of the launch key, set only in setupTitleFromIntent(); null until then or when the
     * extra is missing.
     */
    private var intentKey: String? = null
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the binding must only be touched on the
     * main thread; the first access is setContentView in onCreate.
     */
    private val binding: RefreshListScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        RefreshListScreenBinding.inflate(
            layoutInflater,
        )
    }
    private val viewModel: MachineLicenseViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Label passed to selectMachineType() and to the details intent; it stays empty when the
     * launch key is missing or matches neither known key.
     */
    private var filterLabel: String = ""

    /**
     * Runs the details result through applyMachineActivityResult only on RESULT_OK with a non-null
     * data intent; a cancelled return leaves the list untouched.
     */
    private val machineDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { intent ->
                    applyMachineActivityResult(intent)
                }
            }
        }

    /**
     * A result from the filter screen calls viewModel.requestClose().
     */
    private val refreshLauncher: ActivityResultLauncher<Intent> =
        registerForFilterResult { viewModel.requestClose() }

    /**
     * Safe cast returns null if the adapter is not set yet or is of another type, which is why
     * every caller uses ?.
     */
    private val runtimeAdapter: MachineLicenseAdapter?
        get() = binding.recyclerView.adapter as? MachineLicenseAdapter

    /**
     * Empty-results layout: unlike showNoLicenseState(), it shows the sub-header and expands the
     * app bar so the search field stays in view.
     */
    override fun showEmptyState() {
        binding.recyclerView.gone()
        binding.appBarLayout.setExpanded(true)

        binding.includedLicenseRuntimeEmptyState.emptyStateLayout.visible()
        binding.includedLicenseRuntimeEmptyState.emptyStateSubHeaderTextView.visible()
        binding.includedLicenseRuntimeEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.empty_stage_machines)
        binding.includedLicenseRuntimeEmptyState.emptyStateHeaderTextView.text = getString(R.string.title_no_results_found)
        binding.includedLicenseRuntimeEmptyState.emptyStateSubHeaderTextView.text = getString(R.string.end_description_no_results_found)
    }

    override fun onBackPressed() {
        exitActivityWithSlidingAnimation()
    }

    /**
     * Order matters: observers read the lateinit displayers, so initDisplayers() comes before
     * observeViewModel(), and setupTitleFromIntent() is last, so the machine-type selection is
     * sent once every observer is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        setupSearch()
        setupSwipeRefresh()
        initDisplayers()
        observeViewModel()
        setupTitleFromIntent()
        // Tapping the machine-name header asks the view model to reload with the next sort
        // direction; setHasItems() can disable this header.
        binding.machineNameHeader.setOnClickListener { viewModel.reloadWithSortDirection() }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_machines, menu)
        // The first item of menu_machines holds the filter state. The loading observer can
        // fire before the menu exists, while this is still null, so the state is synced here from
        // the current value.
        optionsMenuItem = menu?.getItem(0)
        showAppliedFilterIcon(optionsMenuItem, viewModel.loading.value)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menuFilter -> {
                startFilterActivity(ListPageType.LICENSE_MACHINES.label, refreshLauncher)
                trackFilterEvent()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Records a filter screen event for the two known launch keys only; any other key, or null,
     * records nothing.
     */
    private fun trackFilterEvent() {
        when (intentKey) {
            "INTENT_KEY_NON_PRODUCTION_MACHINES" ->
            analytics.trackScreenEvent(AnalyticsScreenType.FILTER_NON_PRODUCTION_MACHINES)
            "INTENT_KEY_UNATTENDED_MACHINES" ->
                analytics.trackScreenEvent(AnalyticsScreenType.FILTER_UNATTENDED_MACHINES)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_cancel)
    }

    /**
     * The endless-scroll listener reports viewModel.autoRefresh as its loading flag and calls
     * resumeAutoRefresh() when more items are needed; handleLoadResult() calls pauseAutoRefresh()
     * after each page, so each page arrives before the next load is allowed.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                this@MachineLicenseRuntimeActivity,
            ).also { linearLayoutManager ->
                addOnScrollListener(
                    object : RecyclerEndlessScrollListener(
                        linearLayoutManager,
                    ) {
                        override val isLoading: Boolean get() {
                            return viewModel.autoRefresh
                        }

                        override fun onLoadMore() {
                            viewModel.resumeAutoRefresh()
                        }
                    },
                )
            }

            // Clicking an item opens details only when canViewMachines is exactly true; false or a
            // not-yet-loaded null value shows the access-denied dialog.
            adapter = MachineLicenseAdapter(
                onItemBound = {
                    if (viewModel.canViewMachines.value == true) {
                        openMachineDetails(it)
                    } else
                        showAccessDeniedDialog()
                },
            ).also { machineLicenseAdapter ->
                addContainerViewTreeObserver(
                    binding.containerLayout,
                    R.dimen.list_loading_item_height,
                    machineLicenseAdapter,
                )
            }
        }
    }

    /**
     * Nothing is launched if the adapter is missing or indexOfMachine gives null; the index
     * travels to the details screen and comes back in its result.
     */
    private fun openMachineDetails(machine: MachineLicenseRuntimeValue) {
        runtimeAdapter?.indexOfMachine(machine)?.let { index ->
            machineDetailsLauncher.launch(
                MachineDetailsActivity.createLicensedIntent(
                    this,
                    index,
                    filterLabel,
                    machine,
                ),
            )
        }
    }

    /**
     * Defaults matter: a result without a position gives -1 and is ignored, and a result without
     * an active flag counts as enabled. For example, position 3 with active false disables only
     * row 3.
     */
    private fun applyMachineActivityResult(data: Intent) {
        val machineIndex = data.getIntExtra("INTENT_KEY_MACHINE_ITEM_POSITION", -1)
        val machineEnabled = data.getBooleanExtra("INTENT_KEY_MACHINE_ACTIVE", true)

        machineIndex.takeIf { it >= 0 }?.let { index ->
            runtimeAdapter?.setMachineEnabled(index, machineEnabled)
        }
    }

    /**
     * Builds the search field: the keyboard search action and typed text both feed
     * searchMachines(), and the search title doubles as a clear or collapse button.
     */
    private fun setupSearch() {
        binding.appBarLayout.setExpanded(true, true)
        binding.includedLicenseRuntimeSearch.searchTitle.setOnClickListener {
            clearSearchOrExit()
        }
        // Read from the intent: the intentKey field is only set later in setupTitleFromIntent()
        when (intent?.getStringExtra(INTENT_KEY)) {
            "INTENT_KEY_NON_PRODUCTION_MACHINES" -> {
                ScreenType.NON_PRODUCTION_MACHINES
            }
            "INTENT_KEY_UNATTENDED_MACHINES" -> {
                ScreenType.UNATTENDED_MACHINES
            }
            else -> null
        }.let { searchType ->
            binding.includedLicenseRuntimeSearch.searchEditText.apply {
                hint = getString(R.string.prompt_search)
                // Passing false here means a keyboard search action is reported to analytics with
                // false, while typed text uses the default true.
                setOnSearchActionListener { searchTerm ->
                    searchMachines(
                        searchType,
                        searchTerm,
                        false,
                    )
                }
                addTextChangedListener(
                    object : SearchTextWatcher(this) {
                        override fun onSearchTextChanged(term: String) {
                            searchMachines(
                                searchType,
                                term,
                            )
                        }
                    },
                )
            }
        }
    }

    /**
     * Two-step close: the first tap clears any text, and a tap on an empty field collapses the
     * search bar and hides the keyboard.
     */
    private fun clearSearchOrExit() {
        if (binding.includedLicenseRuntimeSearch.searchEditText.text.toString().isNotEmpty()) {
            binding.includedLicenseRuntimeSearch.searchEditText.text.clear()
        } else {
            resetSearch()
        }
    }

    private fun resetSearch() {
        binding.appBarLayout.setExpanded(false, true)
        hideSoftKeyboard(binding.includedLicenseRuntimeSearch.searchEditText)
    }

    private fun setupSwipeRefresh() {
        // A pull-to-refresh reloads from the view model; the spinner is cleared by the dataLoaded
        // observer, by handleLoadResult() or by handleFailure().
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.reloadMachines() }
    }

    private fun initDisplayers() {
        apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(
            this,
        )

        apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
            binding.root,
            this,
        )
    }

    /**
     * machines and getRuntimeStatus() each have two observers; they run in the order added, so the
     * retry displayer sees each value before this screen's own handlers.
     */
    private fun observeViewModel() {
        viewModel.machines.observe(this, apiErrorRetryDisplayer.clearObserver)
        viewModel.getRuntimeStatus().observe(this, apiErrorRetryDisplayer.removeObserver)
        viewModel.getRuntimeResult().observe(this, apiErrorRetryDisplayer.addRetryObserver)
        viewModel.getRuntimeStatus().observe(
            this,
            Observer { failure ->
                handleFailure(failure)
            },
        )
        viewModel.machines.observe(this, Observer { result -> result?.let { handleLoadResult(it) } })
        viewModel.dataLoaded.observe(
            this,
            Observer {
                binding.swipeRefreshLayout.isRefreshing = false
            },
        )

        viewModel.closeEvent.observe(
            this,
            Observer {
                binding.includedLicenseRuntimeSearch.searchEditText.text.clear()
            },
        )
        // loading drives two things: the applied-filter icon on the menu item and, when true,
        // placeholder rows in the adapter.
        viewModel.loading.observe(
            this,
            Observer {
                showAppliedFilterIcon(optionsMenuItem, it)
            },
        )
        viewModel.loading.observe(
            this,
            Observer {
                if (it) runtimeAdapter?.loadPlaceholders()
            },
        )
        viewModel.getNetworkState().observe(
            this,
            Observer { networkState ->
                runtimeAdapter?.setNetworkState(networkState)
            },
        )
        // The sort pair from the view model sets the header icon via updateSortIcon().
        viewModel.getRobotSortState().observe(
            this,
            Observer { sortState ->
                updateSortIcon(sortState)
            },
        )
        // The filter message is written into the search field, which also fires the text watcher.
        viewModel.filterMessage.observe(
            this,
            Observer {
                binding.includedLicenseRuntimeSearch.searchEditText.setText(it)
            },
        )

        // showLicense true shows the no-license layout and false restores the list.
        viewModel.showLicense.observe(
            this,
            Observer {
                toggleEmptyState(it)
            },
        )
    }

    /**
     * Both load types assume the result is a TaggedValue whose tag is the runtime response; the
     * cast throws if another ValueHolder arrives. Other load types are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleLoadResult(result: ValueHolder<PagedDataSource.LoadType>) {
        when (result.value) {
            // A first page replaces the adapter data, lets ListStateView.StateHelper pick the
            // empty or content state, and pauses paging until the next scroll.
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                val response = (result as TaggedValue<MachineLicenseRuntimeResponse, *>).tag
                ListStateView.StateHelper.applyItems(this, response.value)
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.pauseAutoRefresh()
                runtimeAdapter?.setData(response.value)
            }

            // A later page is appended only when its value is non-null; the empty-state check is
            // not repeated.
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                val response = (result as TaggedValue<MachineLicenseRuntimeResponse, *>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.pauseAutoRefresh()
                response.value?.let { runtimeAdapter?.appendData(it) }
            }
            else -> {}
        }
    }

    /**
     * Access-denied failures switch to the no-license layout; any other failure shows the API
     * failure dialog and puts the adapter into the error network state. The refresh spinner stops
     * in both cases.
     */
    private fun handleFailure(failure: ApiFailureWithValue<PagedDataSource.LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (failure.apiFailureResponse.failureType) {
            FailureType.ACCESS_DENIED_FAILURE -> handleLoadError(failure.value)
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(failure.apiFailureResponse)
                runtimeAdapter?.setNetworkState(
                    NetworkState.error(),
                )
            }
        }
    }

    /**
     * An access-denied failure on either the first page or a later page leads to the same
     * no-license layout; other load types are ignored.
     */
    private fun handleLoadError(failedLoadType: PagedDataSource.LoadType) {
        when (failedLoadType) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                showNoLicenseState()
            }
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                showNoLicenseState()
            }
            else -> {}
        }
    }

    /**
     * Runs the search in the view model, then sends a search event only when the screen type is
     * known, passing showKeyboard as the event flag.
     */
    fun searchMachines(screenType: ScreenType?, searchTerm: String, showKeyboard: Boolean = true) {
        viewModel.searchMachines(searchTerm)
        screenType?.let { analytics.trackSearchEvent(it, showKeyboard) }
    }

    /**
     * The title and filter label are set only for the two known keys, but selectMachineType() is
     * called in every case, with an empty label when the key is missing or unknown.
     */
    private fun setupTitleFromIntent() {
        intent?.getStringExtra(
            INTENT_KEY,
        )?.let { intentKey ->
            this.intentKey = intentKey
            when (intentKey) {
                "INTENT_KEY_UNATTENDED_MACHINES" -> {
                    supportActionBar?.title = getString(R.string.caption_unattended_machines)
                    filterLabel = "Unattended"
                }
                "INTENT_KEY_NON_PRODUCTION_MACHINES" -> {
                    supportActionBar?.title = getString(R.string.caption_non_production_machines)
                    filterLabel = "NonProduction"
                }
            }
        }
        viewModel.selectMachineType(filterLabel)
    }

    /**
     * The icon is reset to the default first, so any column other than MACHINE, or a null pair,
     * leaves the default icon. For MACHINE, a null or unknown order falls through to descending;
     * for example (MACHINE, null) shows sort_desc and stores DESCENDING.
     */
    private fun updateSortIcon(sortState: Pair<SortColumn?, SortOrder?>?) {
        val column = sortState?.first
        val order = sortState?.second
        binding.machineNameSortImageView.setDrawable(R.drawable.sort_default)

        when (column) {
            SortColumn.MACHINE -> {
                when (order) {
                    SortOrder.DEFAULT -> {
                        binding.machineNameSortImageView.setDrawable(R.drawable.sort_default)
                        viewModel.setSortState(SortOrder.DEFAULT)
                    }
                    SortOrder.ASCENDING -> {
                        binding.machineNameSortImageView.setDrawable(R.drawable.sort_asc)
                        viewModel.setSortState(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.machineNameSortImageView.setDrawable(R.drawable.sort_desc)
                        viewModel.setSortState(SortOrder.DESCENDING)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Filter analytics are sent on every resume, including returns from the details and filter
     * screens.
     */
    override fun onResume() {
        super.onResume()
        viewModel.trackFilterAnalytics()
    }

    private fun toggleEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            showNoLicenseState()
        } else {
            showContentState()
        }
    }
    /**
     * Unlike showEmptyState(), this hides the sub-header and does not expand the app bar.
     */
    private fun showNoLicenseState() {
        binding.recyclerView.gone()
        binding.includedLicenseRuntimeEmptyState.emptyStateLayout.visible()
        binding.includedLicenseRuntimeEmptyState.emptyStateSubHeaderTextView.gone()
        binding.includedLicenseRuntimeEmptyState.emptyStateImageView.setEmptyStageImage(R.drawable.empty_stage_machines)
        binding.includedLicenseRuntimeEmptyState.emptyStateHeaderTextView.setText(R.string.title_no_license_available)
    }
    override fun showContentState() {
        binding.recyclerView.visible()
        binding.includedLicenseRuntimeEmptyState.emptyStateLayout.gone()
    }

    /**
     * The flag enables or disables the machine-name sort header, so header taps only re-sort when
     * it is true.
     */
    override fun setHasItems(hasFooter: Boolean) {
        binding.machineNameHeader.isEnabled = hasFooter
    }

    /**
     * Returning false leaves the submit action to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Each change goes straight to the view model's search, without the analytics that
     * searchMachines() adds.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.searchMachines(newText)
        return false
    }

    /**
     * Returning false lets the SearchView run its default close behavior.
     */
    override fun onClose(): Boolean {
        return false
    }
}
