/*
 * Shows a searchable, paged list of machines to choose from, for either the plain machine list or
 * the connected-machine list depending on the arguments. On view creation it reads its arguments,
 * wires the error displayers, search box, pull-to-refresh and list, registers view model
 * observers, and only then configures the view model. Results come back through LiveData streams:
 * paging results fill or extend the adapter, failures show a dialog, an empty state or an adapter
 * error row, and a selection event closes the screen. Search text, refresh and scrolling all go
 * back to the view model.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.databinding.FragmentSelectMachineSessionBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.toSelectedMachine
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.adapter.MachineListAdapter
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosting activity must implement VisibilityCallback; the view model's emptyState stream is
 * forwarded to it.
 */
class SelectMachineSessionFragment : Fragment(),
    Refreshable, TitleProvider, ListStateView<BaseMachineValue>, View.OnClickListener {

    companion object Factory {
        private const val FRAGMENT_TAG = "SelectMachineSessionFragment"
        private const val SELECT_MACHINE_TYPE_EXTRA = "SELECT_MACHINE_TYPE"
        private const val JOB_TYPE = "JOB_TYPE"

        /**
         * Both values go into the arguments bundle as Serializable, so they survive fragment
         * recreation and are read back in onViewCreated.
         */
        fun newInstance(
            selectMachineType: SelectMachineType,
            jobType: RobotType = RobotType.UNATTENDED,
        ): SelectMachineSessionFragment = SelectMachineSessionFragment().apply {
            arguments = bundleOf(
                SELECT_MACHINE_TYPE_EXTRA to selectMachineType,
                JOB_TYPE to jobType
            )
        }
    }

    /**
     * Binds to the view inflated in onCreateView, so it is only usable between onViewCreated and
     * view destruction.
     */
    private val binding: FragmentSelectMachineSessionBinding by viewBinding(FragmentSelectMachineSessionBinding::bind)

    /**
     * Assigned only in setupErrorDisplayers, and only when the fragment has an activity; reading
     * them earlier throws.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>
    private var backPressListener: VisibilityCallback? = null
    private val viewModel: MachineSelectViewModel by viewModel()
    private val analytics: AnalyticsGateway by inject()
    /**
     * Stays LEGACY until onViewCreated reads the arguments, so title or refresh called before then
     * see LEGACY.
     */
    private var selectMachineType: SelectMachineType = SelectMachineType.LEGACY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(FRAGMENT_TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_machine_session, container, false)

    /**
     * Fails fast on a host that cannot receive visibility changes, so backPressListener is
     * non-null for any attached fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is VisibilityCallback) throw IllegalStateException("$context must implement BackPressListener")
        backPressListener = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or wrongly typed argument falls back to LEGACY rather than failing.
        selectMachineType = arguments?.getSerializable(SELECT_MACHINE_TYPE_EXTRA) as? SelectMachineType
            ?: SelectMachineType.LEGACY

        // setupErrorDisplayers must run before observeViewModel, which reads
        // apiErrorRetryDisplayer's observers, and setupSearch must run before any search is
        // triggered.
        setupErrorDisplayers()
        setupSearch()
        setupRefresh()
        setupRecyclerView()
        observeViewModel()

        // newInstance always stores a RobotType, defaulting to UNATTENDED. This cast depends on the
        // fragment being built through it.
        viewModel.configure(selectMachineType, arguments?.getSerializable(JOB_TYPE) as RobotType)
    }

    /**
     * Unlike showEmptyMessage, this variant expands the app bar and shows a sub-header telling the
     * user to add a robot to a group.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBarLayout.setExpanded(true)
        with(binding.includeSelectMachineSessionEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_robot)
            emptyStateHeaderTextView.text = getString(R.string.data_not_found)
            emptyStateSubHeaderTextView.text = getString(R.string.add_robot_to_group_to_see_options)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includeSelectMachineSessionEmptyState.emptyStateLayout.hide()
    }

    /**
     * Only the search clear button is registered with this listener in setupSearch, so other views
     * are ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == binding.includeSelectMachineSessionSearch.clearButtonTextView.id) { clearSearchText() }
    }

    /**
     * Only CONNECTED_MACHINES gets its own title; LEGACY and MACHINES both show the generic
     * select-machines title.
     */
    override val title: String
        get() = when (selectMachineType) {
            SelectMachineType.CONNECTED_MACHINES -> getString(R.string.select_connected_machine)
            else -> getString(R.string.select_machines_title)
        }

    /**
     * Only resets the view model's empty-state flag; it does not request data itself.
     */
    fun reload() {
        viewModel.clearEmptyState()
    }

    /**
     * Only logs a screen event. MACHINES maps to SELECT_MACHINE, while LEGACY and
     * CONNECTED_MACHINES both map to SELECT_CONNECTED_MACHINE.
     */
    override fun refresh() {
        val machineScreenType = if (selectMachineType == SelectMachineType.MACHINES) {
            AnalyticsScreenType.SELECT_MACHINE
        } else {
            AnalyticsScreenType.SELECT_CONNECTED_MACHINE
        }
        analytics.trackScreenEvent(machineScreenType)
    }

    /**
     * Every call updates the view model's query; shouldTrack is passed through to the analytics
     * call.
     */
    private fun search(searchText: String, screenType: ScreenType, shouldTrack: Boolean = true) {
        viewModel.onSearchQueryChanged(searchText)
        analytics.trackSearchEvent(screenType, shouldTrack)
    }

    /**
     * Driven by permissionWarning: true shows the no-data message, false brings the list back.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            showEmptyMessage()
        } else {
            showContentState()
        }
    }

    /**
     * First tap on clear empties the field, which fires the text watchers from setupSearch and so
     * re-queries; a tap on an already empty field collapses the app bar and hides the keyboard
     * instead.
     */
    private fun clearSearchText() {
        with(binding.includeSelectMachineSessionSearch.searchEditText) {
            if (text.toString().isEmpty()) {
                collapseSearch()
            } else {
                text.clear()
            }
        }
    }

    private fun collapseSearch() {
        binding.appBarLayout.setExpanded(false, true)
        view?.let { it.hideKeyboard() }
    }

    /**
     * Each machine is mapped with the currently selected id, so the matching item can render as
     * selected.
     */
    private fun List<BaseMachineValue>.toListItems(selectedId: Int?): List<SelectedMachine> =
        map { it.toSelectedMachine(selectedId) }

    private fun findMachineAdapter(): MachineListAdapter? =
        binding.recyclerView.adapter as? MachineListAdapter

    /**
     * The refresh spinner is stopped for every failure. A NO_DATA_FAILURE is not treated as an
     * error dialog: on the initial load it shows the empty message, and on a later page it is
     * ignored. Any other failure type shows a dialog and puts the adapter into its error network
     * state.
     */
    private fun handleFailure(failure: ApiFailureWithValue<PagedDataSource.LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false

        when (failure.apiFailureResponse.failureType) {
            ApiCallback.FailureType.NO_DATA_FAILURE -> handleErrorState(failure.value)
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(failure.apiFailureResponse)
                findMachineAdapter()?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun handleErrorState(loadType: PagedDataSource.LoadType) {
        when (loadType) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> showEmptyMessage()
            else -> {
            }
        }
    }

    private fun handleSuccess(success: ValueHolder<PagedDataSource.LoadType>) {
        when (success.value) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                // Successful results carry the page items in the TaggedValue tag, while value
                // holds the load type used to pick the branch.
                val items = (success as TaggedValue<List<BaseMachineValue>, PagedDataSource.LoadType>).tag
                // StateHelper receives the raw items before the adapter is updated, so empty and
                // content states follow the first page.
                ListStateView.StateHelper.applyItems(this, items)
                binding.swipeRefreshLayout.isRefreshing = false
                // Ends the initial-load phase that the scroll listener reads as isLoading, so
                // further pages can be requested after this.
                viewModel.finishInitialLoad()
                // Initial and refresh loads replace the adapter contents; LOAD_MORE below appends
                // instead.
                findMachineAdapter()?.setData(items.toListItems(viewModel.selectedMachine?.id))
            }

            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                val items = (success as TaggedValue<List<BaseMachineValue>, PagedDataSource.LoadType>).tag
                binding.swipeRefreshLayout.isRefreshing = false
                // Also called for later pages, so a page arriving by any path clears the
                // initial-load flag.
                viewModel.finishInitialLoad()
                findMachineAdapter()?.appendData(items.toListItems(viewModel.selectedMachine?.id))
            }

            else -> {
            }
        }
    }

    /**
     * Used for an initial load with no data and for permissionWarning; it hides the sub-header and
     * leaves the app bar as it is.
     */
    private fun showEmptyMessage() {
        binding.recyclerView.hide()
        with(binding.includeSelectMachineSessionEmptyState) {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_robot)
            emptyStateHeaderTextView.setText(R.string.data_not_found_try_other_robotgroup)
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager =
            LinearLayoutManager(binding.recyclerView.context, RecyclerView.VERTICAL, false)
        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            addOnScrollListener(object : RecyclerEndlessScrollListener(linearLayoutManager) {
                // Paging waits on the view model: while isInitialLoad returns true, the listener
                // reports that a load is in progress.
                override val isLoading: Boolean get() = viewModel.isInitialLoad()

                override fun onLoadMore() {
                    viewModel.loadNextPage()
                }
            })
        }

        // Tapping an item only tells the view model; the screen closes when machineSelectedEvent
        // fires in observeViewModel.
        val machineListAdapter = MachineListAdapter { viewModel.selectMachine(it) }

        addPagingLayoutListener(
            binding.recyclerView,
            R.dimen.dimen_horizontal_list_item_height,
            machineListAdapter
        )
        binding.recyclerView.adapter = machineListAdapter
    }

    private fun setupSearch() {
        binding.appBarLayout.setExpanded(true, true)

        // LEGACY is tracked as SELECT_CONNECTED_MACHINE here, the same as in refresh.
        val screenType =
            if (selectMachineType == SelectMachineType.MACHINES) ScreenType.SELECT_MACHINE
            else ScreenType.SELECT_CONNECTED_MACHINE
        binding.includeSelectMachineSessionSearch.clearButtonTextView.setOnClickListener(this)
        with(binding.includeSelectMachineSessionSearch.searchEditText) {
            hint = if (selectMachineType == SelectMachineType.CONNECTED_MACHINES) getString(R.string.search_connected_machine) else getString(R.string.search_machine)
            // Two listeners query the view model on each change: this one never tracks analytics,
            // while the SearchTextWatcher below passes shouldTrack as true.
            addOnTextChangedListener { query -> search(query, screenType, false) }
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) {
                    search(searchTerm, screenType)
                }
            })
        }
    }

    /**
     * Both displayers are tied to the activity, and the retry displayer to the view lifecycle, so
     * they are rebuilt for each new view.
     */
    private fun setupErrorDisplayers() {
        activity?.let {
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            val contentView = it.findContentView()
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(contentView, it, viewLifecycleOwner.lifecycle)
        }
    }

    private fun setupRefresh() {
        // Pull-to-refresh only asks the view model; the spinner is stopped by the success, failure
        // or pagingStatus observers.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refreshMachineList() }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // machineSessionRuntimes, pagingError and pagingStatus each have two observers: one
            // for the retry displayer and one for this fragment's own handling.
            machineSessionRuntimes.observe(
                viewLifecycleOwner,
                apiErrorRetryDisplayer.clearObserver
            )
            pagingError.observe(viewLifecycleOwner, apiErrorRetryDisplayer.removeObserver)
            pagingStatus.observe(viewLifecycleOwner, apiErrorRetryDisplayer.addRetryObserver)
            pagingError.observe(viewLifecycleOwner, Observer { failure -> handleFailure(failure) })
            machineSessionRuntimes.observe(viewLifecycleOwner, Observer { success -> handleSuccess(success) })
            // Any pagingStatus emission stops the refresh spinner, whatever its value.
            pagingStatus.observe(
                viewLifecycleOwner,
                Observer { binding.swipeRefreshLayout.isRefreshing = false })
            networkState.observe(viewLifecycleOwner, Observer { findMachineAdapter()?.setNetworkState(it) })
            // A true refreshing value empties the search field, which in turn re-runs the search
            // through the text watchers.
            refreshing.observe(viewLifecycleOwner, Observer { shouldClearSearchText ->
                if (shouldClearSearchText) {
                    with(binding.includeSelectMachineSessionSearch.searchEditText.text) { clear() }
                }
            })
            // The value is passed straight to the host activity's VisibilityCallback.
            emptyState.observe(viewLifecycleOwner, Observer { shouldShowDiscardConfirmation ->
                backPressListener?.onVisibilityChanged(shouldShowDiscardConfirmation)
            })
            permissionWarning.observe(viewLifecycleOwner, Observer { updateEmptyState(it) })
            // A completed selection closes this screen through the activity's back handling.
            machineSelectedEvent.observe(viewLifecycleOwner, Observer { activity?.onBackPressed() })
        }
    }
}
