/*
 * Shows a searchable, paged list of processes with swipe-to-refresh and empty or access-denied
 * states, and passes the chosen process to the view model. onViewCreated sets things up in a fixed
 * order: it first creates the lateinit displayers that later observers use, then starts loading,
 * and only then wires the search header, refresh, list and LiveData observers. Results come back
 * from the view model on loadResult, where handleLoadState replaces, appends or prepends adapter
 * rows. Failures arrive on getApiFailure, where handleFailure picks an error row, a dialog or the
 * access-denied state. The host activity must implement VisibilityCallback, because
 * favoritesLoading values are forwarded to it.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.processes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.ProcessDataSource.ProcessLoadType
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.selectprocess.SelectProcessItem
import com.talsavio.orchestrator.databinding.FragmentSelectProcessBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiResponseDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectprocess.SelectProcessAdapter
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import com.talsavio.orchestrator.presentation.ui.views.TitleProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so that StateHelper.applyItems can call back into showEmptyState and
 * showContentState. The SearchView listener methods all return false, which leaves the
 * SearchView's default handling in place.
 */
class SelectProcessFragment : Fragment(),
    Refreshable, TitleProvider,
    SearchView.OnQueryTextListener, SearchView.OnCloseListener,
    ListStateView<SelectProcessItem> {

    private val binding: FragmentSelectProcessBinding by viewBinding(FragmentSelectProcessBinding::bind)
    private val viewModel: SelectProcessFragmentViewModel by viewModel()
    private val analytics : AnalyticsGateway by inject()
    private val progressDialogHelper = ProgressDialogHelper()

    /**
     * These three are assigned only in setupRetryDisplayers and only when an activity is present;
     * reading one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var apiResponseDisplayer: OrchestratorApiResponseDisplayer
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var pagingApiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<ProcessLoadType>

    /**
     * Set in onAttach, which throws if the host does not implement VisibilityCallback, so the null
     * case is only seen before attach.
     */
    private var visibilityCallback: VisibilityCallback? = null

    /**
     * Every observer is tied to the view lifecycle, so each one stops with the view and is
     * registered again when a new view is created.
     */
    private fun observeState() {
        val lifecycleScopeView = viewLifecycleOwner
        // Shown while a tapped favourite's current release is fetched.
        viewModel.starting.observe(lifecycleScopeView) { isLoading ->
            if (isLoading) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
        // Clearing the Editable also notifies the TextWatcher added in setupSearch, so the cleared
        // text is passed on through applySearchText as well.
        viewModel.reloadFinished.observe(lifecycleScopeView) { shouldClearSearchText ->
            if (shouldClearSearchText) {
                binding.includeSelectProcessSearch.searchEditText.text.clear()
            }
        }
        // A granted permission starts a fresh load through the view model, and a missing one swaps
        // the list for the access-denied empty state.
        viewModel.hasPermission.observe(lifecycleScopeView) { hasPermission ->
            if (hasPermission) {
                viewModel.refresh()
            } else {
                showAccessDeniedState()
            }
        }
        // Only a true value pops the screen; false is ignored.
        viewModel.selectionChanged
            .observe(viewLifecycleOwner) { goBackToPreviousScreen ->
                if (goBackToPreviousScreen) {
                    activity?.onBackPressed()
                }
            }
        // Forwards the flag that clearStartingState resets (false, on the host's Back) to the host,
        // which receives it as whether to show a discard confirmation; false leaves this screen.
        viewModel.favoritesLoading.observe(lifecycleScopeView) { shouldShowDiscardConfirmation ->
            visibilityCallback?.onVisibilityChanged(shouldShowDiscardConfirmation)
        }
        viewModel.loadResult
            .observe(lifecycleScopeView) { processEvent ->
                handleLoadState(processEvent)
            }
    }

    /**
     * Both helpers check for an attached activity, so a starting value that arrives while detached
     * neither shows nor dismisses the dialog.
     */
    private fun showProgressDialog() {
        activity?.let { progressDialogHelper.showProgress(it) }
    }

    private fun hideProgressDialog() {
        if (activity != null) {
            progressDialogHelper.dismissProgress()
        }
    }

    /**
     * Works in two steps: if the field has text, a tap clears it; if it is already empty, the tap
     * collapses the app bar and hides the keyboard. For example, with "inv" typed, the first tap
     * empties the field and the second tap collapses it.
     */
    private fun onSearchClearClicked() {
        val searchEditText = binding.includeSelectProcessSearch.searchEditText
        if (searchEditText.text.toString().isEmpty()) {
            collapseSearch()
        } else {
            searchEditText.text.clear()
        }
    }

    private fun collapseSearch() {
        binding.appBarLayout.setExpanded(false, true)
        view?.hideKeyboard()
    }

    /**
     * The safe cast returns null until setupRecyclerView assigns the adapter, so every adapter
     * call written with ?. does nothing before then.
     */
    private fun selectProcessAdapter() = binding.recyclerView.adapter as? SelectProcessAdapter

    /**
     * ACCESS_DENIED is checked first, whatever the load type. A failed initial load puts an error
     * row with the default title and the server message into the list, and opens a dialog only
     * when authorization has expired. Any other load type gets a plain error state and always
     * opens the failure dialog.
     */
    private fun handleFailure(failure: ApiFailureWithValue<ProcessLoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        if(failure.apiFailureResponse.failureType == ApiCallback.FailureType.ACCESS_DENIED_FAILURE) {
            showAccessDeniedState()
        } else if (failure.value == ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE) {
            selectProcessAdapter()?.setNetworkState(NetworkState.error(
                getString(R.string.error_default),
                failure.apiFailureResponse.failureMessage
            ), errorRowEnabled = true)
            if (failure.apiFailureResponse.failureType == ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE) {
                apiSuccessFailureDialogDisplayer
                        .showApiFailure(failure.apiFailureResponse)
            }
        } else {
            selectProcessAdapter()?.setNetworkState(networkState = NetworkState.error())
            apiSuccessFailureDialogDisplayer
                    .showApiFailure(failure.apiFailureResponse)
        }
    }

    private fun onProcessItemClicked(item: SelectProcessItem) {
        viewModel.onProcessItemClicked(item)
    }

    /**
     * LOAD_INITIAL stops the refresh spinner and replaces all rows. LOAD_MORE appends, but only
     * when the page has items. Both reset the load-more flag that the scroll listener reads.
     * LOAD_FAVORITES puts its rows at the top, and any other type is ignored.
     */
    private fun handleLoadState(processLoadState: ProcessLoadState) {
        val processes = processLoadState.processItems
        when (processLoadState.loadType) {
            ProcessLoadState.LoadType.LOAD_FAVORITES -> {selectProcessAdapter()?.prependItems(processes)}
            ProcessLoadState.LoadType.LOAD_INITIAL -> {
                ListStateView.StateHelper.applyItems(this, processes)
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.disableLoadMore()
                selectProcessAdapter()?.setData(processes)
            }
            ProcessLoadState.LoadType.LOAD_MORE -> {
                viewModel.disableLoadMore()
                if (processes.isNotEmpty()) {
                    selectProcessAdapter()?.appendData(processes)
                }
            }
            else -> {}
        }
    }

    /**
     * Unlike showEmptyState, this hides the subheader, leaves the app bar as it is and shows the
     * permission message in the header.
     */
    private fun showAccessDeniedState() {
        val recyclerView = binding.recyclerView
        recyclerView.hide()
        val emptyState = binding.includeSelectProcessEmptyState
        emptyState.emptyStateLayout.show()
        emptyState.emptyStateSubHeaderTextView.hide()
        emptyState.emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_processes)
        emptyState.emptyStateHeaderTextView.setText(R.string.no_permissions_to_use_robots)
    }

    /**
     * Paging is a flag shared with the view model: scrolling near the end calls enableLoadMore,
     * and handleLoadState calls disableLoadMore after each initial or next page arrives. The retry
     * callback shows placeholder rows first and only then asks the view model to retry.
     */
    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.run {
            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager
            addOnScrollListener(object : RecyclerEndlessScrollListener(layoutManager) {
                override val isLoading: Boolean get() = viewModel.isCanLoadMore

                override fun onLoadMore() {
                    viewModel.enableLoadMore()
                }
            })
            // The 12dp dimension resolves to pixels as a float and is truncated to an int, so
            // 31.5px becomes 31.
            addItemDecoration(ListSpacingItemDecoration(resources.getDimension(R.dimen.dp_12).toInt()))
            val adapter = SelectProcessAdapter(
                onItemBound = { item ->
                    onProcessItemClicked(item)
                },
                onRetry = {
                    selectProcessAdapter()?.loadPlaceholders()
                    viewModel.retry()
                },
            )
            // Gets the adapter instance before it is set on the RecyclerView, so the listener and
            // the list share the same adapter object.
            this@SelectProcessFragment.addPagingLayoutListener(this, R.dimen.paging_layout_offset, adapter)
            this.adapter = adapter
        }
        viewModel.getNetworkState().observe(viewLifecycleOwner) {
            selectProcessAdapter()?.setNetworkState(it)
        }
    }

    /**
     * The paging retry displayer and the response displayer are both tied to the view lifecycle.
     * The response displayer is also given the view model's retryAction, so its retry prompts send
     * the request back to the view model.
     */
    private fun setupRetryDisplayers(view: View) {
        activity?.let { activity ->
            apiSuccessFailureDialogDisplayer =
                    OrchestratorApiSuccessFailureDialogDisplayer(
                        activity
                    )
            pagingApiErrorRetryDisplayer =
                    OrchestratorApiErrorRetryDisplayer(view,
                        activity,
                        viewLifecycleOwner.lifecycle)
            apiResponseDisplayer =
                    OrchestratorApiResponseDisplayer(
                        activity.findChildCoordinator(),
                        activity,
                        viewLifecycleOwner.lifecycle,
                        viewModel.retryAction
                    )
        }
    }

    /**
     * Submitting from the keyboard calls applySearchText with trackEvent false, while typed
     * changes go through SearchTextWatcher with the default of true. Both paths still call
     * trackSearchEvent and pass the flag along.
     */
    private fun setupSearch() {
        binding.appBarLayout.setExpanded(true, true)
        val searchHeader = binding.includeSelectProcessSearch
        searchHeader.titleText.setOnClickListener {
            onSearchClearClicked()
        }
        with(searchHeader.searchEditText) {
            hint = getString(R.string.search_by_name)
            setOnSearchActionListener { searchText ->
                applySearchText(searchText = searchText, trackEvent = false)
            }
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) {
                    applySearchText(searchTerm)
                }
            })
        }
    }

    /**
     * Inflates without attaching to the container; the binding delegate binds to this view later,
     * when it is first read.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_select_process, container, false)

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    /**
     * Internal rather than private, so other code in the same module can push search text in, with
     * the same view model update and analytics call as the header.
     */
    internal fun applySearchText(
        searchText: String?,
        trackEvent: Boolean = true
    ) {
        viewModel.onSearchTextChanged(searchText)
        analytics.trackSearchEvent(ScreenType.SELECT_PROCESS, trackEvent)
    }

    /**
     * Updates the view model but sends no analytics, unlike applySearchText.
     */
    override fun onQueryTextSubmit(query: String?) = false.also {
        viewModel.onSearchTextChanged(query)
    }

    override fun onQueryTextChange(newText: String?) = false

    override fun onClose() = false

    /**
     * getApiFailure has two observers: the retry displayer's removeObserver and handleFailure. Any
     * connectionState value shows the access-denied dialog, and the value itself is ignored.
     */
    private fun observeConnectionAndFailures() {
        val lifecycleScopeView = viewLifecycleOwner
        viewModel.connectionEvents.observe(lifecycleScopeView) { command ->
            apiResponseDisplayer.handleCommand(command)
        }
        viewModel.connectionState.observe(lifecycleScopeView) {
            showAccessDeniedDialogIfFragmentVisible(R.string.access_denied_message)
        }
        viewModel.getProcessResponse().observe(lifecycleScopeView,
            pagingApiErrorRetryDisplayer.clearObserver)
        viewModel.getApiFailure().observe(lifecycleScopeView,
            pagingApiErrorRetryDisplayer.removeObserver)
        viewModel.getLoadState().observe(lifecycleScopeView,
            pagingApiErrorRetryDisplayer.addRetryObserver)
        viewModel.getApiFailure().observe(lifecycleScopeView) { failure ->
            handleFailure(failure)
        }
    }

    /**
     * The displayers must exist before observeConnectionAndFailures reads them. Loading starts
     * before the list is set up, but rows only reach the adapter through the loadResult observer
     * that observeState registers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRetryDisplayers(view)
        viewModel.loadProcesses()
        setupSearch()
        setupSwipeRefresh()
        setupRecyclerView()
        observeConnectionAndFailures()
        observeState()
    }

    /**
     * Checks the host at attach time, so a host of the wrong type fails right away rather than
     * when favoritesLoading first emits.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VisibilityCallback) {
            visibilityCallback = context
        } else {
            throw IllegalStateException("$context must implement BackPressListener")
        }
    }

    /**
     * Unlike the access-denied state, this expands the app bar and shows both the title and the
     * subtitle text.
     */
    override fun showEmptyState() {
        val recyclerView = binding.recyclerView
        recyclerView.hide()
        binding.appBarLayout.setExpanded(true)
        val emptyState = binding.includeSelectProcessEmptyState
        emptyState.emptyStateLayout.show()
        emptyState.emptyStateSubHeaderTextView.show()
        emptyState.emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_processes)
        emptyState.emptyStateHeaderTextView.text = getString(R.string.empty_processes_title)
        emptyState.emptyStateSubHeaderTextView.text = getString(R.string.empty_processes_subtitle)
    }

    override fun showContentState() {
        val recyclerView = binding.recyclerView
        recyclerView.show()
        val emptyStateLayout = binding.includeSelectProcessEmptyState.emptyStateLayout
        emptyStateLayout.hide()
    }

    override val title: String get() =
        getString(R.string.select_process_toolbar_title)

    /**
     * Only records the screen-view event; data is reloaded by swipe-to-refresh and the
     * hasPermission observer, which call viewModel.refresh.
     */
    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.SELECT_PROCESS)
    }

    /**
     * The toolbar's home button acts the same as the system Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a fixed tag string, so renaming the class does not change the breadcrumb label.
        addFragmentBreadcrumbObserver("SelectProcessFragment")
    }

    companion object {
        fun newInstance() = SelectProcessFragment()
    }

    /**
     * Public hook for the host; it only resets the view model flag, and the host hears the new
     * value through the favoritesLoading observer while the view is active.
     */
    fun clearStartingState() {
        viewModel.resetFavoritesLoading()
    }

}
