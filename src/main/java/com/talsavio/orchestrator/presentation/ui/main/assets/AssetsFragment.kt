/*
 * Shows a paged, searchable and sortable asset list whose data and state come from AssetsViewModel
 * through LiveData. onViewCreated sets up the error displayers, then the list, then the observers,
 * so apiErrorRetryDisplayer exists before its observers are read. A successful initial load
 * replaces the adapter's items and a load-more result appends to them. A no-content failure
 * switches to the no-results view, and any other failure shows a dialog and flags the adapter.
 * Search text and header clicks feed filter and sort requests back to the view model, and the
 * emitted sort state then sets the header icons.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.AssetsResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.databinding.FragmentAssetsBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.ListSpacingItemDecoration
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.setOnSearchActionListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideSoftKeyboard
import com.talsavio.orchestrator.misc.extensions.addRecyclerViewTreeObserver
import com.talsavio.orchestrator.misc.extensions.findChildCoordinator
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.trackScreenViewIfVisibleAndOnTop
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.settings.fields.AssetAdapter
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ListStateView so handleSuccessResponse can pass this fragment to
 * ListStateView.StateHelper, which drives setHasItems, showEmptyState and showContentState.
 */
class AssetsFragment : Fragment(), SearchView.OnQueryTextListener,
    SearchView.OnCloseListener, ListStateView<AssetValue> {

    /**
     * Assigned only in setupDisplayers, and only when the fragment has an activity at that point.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    /**
     * Supplies the clear, remove and add-retry observers that observeViewModel attaches to the
     * view model's LiveData.
     */
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<PagedDataSource.LoadType>

    private val binding by viewBinding(FragmentAssetsBinding::bind)

    private val viewModel: AssetsViewModel by viewModel()

    private val analyticsService: AnalyticsGateway by inject()

    /**
     * The safe cast yields null until setupRecyclerView assigns an AssetAdapter, so callers use ?.
     * and skip updates while no adapter is set.
     */
    private val assetsAdapter: AssetAdapter?
        get() = binding.recyclerView.adapter as? AssetAdapter

    /**
     * Show and hide transactions call onHiddenChanged but not onResume, so the screen view is
     * tracked from both callbacks.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenViewIfVisibleAndOnTop(analyticsService, AnalyticsScreenType.ASSETS)
    }

    override fun onResume() {
        super.onResume()
        trackScreenViewIfVisibleAndOnTop(analyticsService, AnalyticsScreenType.ASSETS)
    }

    /**
     * The order matters: observeViewModel reads apiErrorRetryDisplayer, and observers that reach
     * assetsAdapter need the adapter that setupRecyclerView installs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDisplayers()
        setupRecyclerView()
        observeViewModel()
        setupSearch()
        setupRefresh()
        setupClickListeners()
    }

    /**
     * Disabling both headers when there are no items keeps the sort headers from being used on an
     * empty list.
     */
    override fun setHasItems(hasItems: Boolean) {
        binding.assetsNameHeader.isEnabled = hasItems
        binding.assetsTypeHeader.isEnabled = hasItems
    }

    /**
     * Unlike showNoResultsState, this expands the app bar and fills in both the header text and
     * the subheader text.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.appBar.setExpanded(true)
        binding.includedAssetsEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_assets)
            emptyStateHeaderTextView.text = getString(R.string.assets_no_assets)
            emptyStateSubHeaderTextView.text = getString(R.string.assets_no_assets_subtitle)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedAssetsEmptyState.emptyStateLayout.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("AssetsFragment")
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering happens in
     * onQueryTextChange instead.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Every text change re-filters, and returning false keeps the SearchView's default behaviour.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.applyFilter(newText)
        return false
    }

    override fun onClose(): Boolean {
        return false
    }

    /**
     * Sets up a vertical list that loads more items on scroll, adds spacing between rows, and
     * opens the detail screen when an item is clicked.
     */
    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerEndlessScrollListener(layoutManager) {
            // While the view model reports that a refresh is needed, the listener treats the list
            // as loading and does not ask for more. clearRefreshFlag in handleSuccessResponse
            // resets this once a page arrives.
            override val isLoading: Boolean get() = viewModel.isRefreshNeeded

            override fun onLoadMore() {
                viewModel.requestRefresh()
            }
        })
        recyclerView.addItemDecoration(
            ListSpacingItemDecoration(recyclerView.resources.getDimension(R.dimen.default_margin).toInt())
        )
        val assetsAdapter = AssetAdapter { assetItemViewModel -> showAssetDetail(assetItemViewModel.assetValue) }
        // Bottom padding is applied through the tree observer with the adapter before that adapter
        // is attached to the list.
        addRecyclerViewTreeObserver(recyclerView, R.dimen.list_bottom_padding, assetsAdapter)
        recyclerView.adapter = assetsAdapter
    }

    /**
     * An IME search action calls searchAssets with shouldTrackQuery false, while typed changes go
     * through SearchTextWatcher with the default true, so the same query can reach applyFilter
     * from both paths.
     */
    private fun setupSearch() {
        binding.appBar.setExpanded(true, true)
        binding.includedAssetsSearch.searchEditText.apply {
            hint = getString(R.string.assets_search_hint)
            binding.includedAssetsSearch.searchEditText.setOnSearchActionListener { text ->
                searchAssets(text, false)
            }
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) {
                    searchAssets(searchTerm)
                }
            })
        }
    }

    /**
     * If activity is null, neither lateinit displayer is assigned.
     */
    private fun setupDisplayers() {
        activity?.let { activityElement ->
            apiSuccessFailureDialogDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(activityElement)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(
                activityElement.findChildCoordinator(),
                activityElement,
                viewLifecycleOwner.lifecycle
            )
        }
    }

    /**
     * A pull-to-refresh gesture loads the next page. The spinner is stopped by the loadingState
     * observer or by the success and failure handlers.
     */
    private fun setupRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.loadNextPage() }
    }

    private fun setupClickListeners() {
        binding.assetsNameHeader.setOnClickListener { viewModel.toggleNameSort() }
        binding.assetsTypeHeader.setOnClickListener { viewModel.applyTypeSort() }
        // Tapping the title either clears the search text or collapses the bar; see
        // clearSearchOrCollapse.
        binding.includedAssetsSearch.titleText.setOnClickListener { clearSearchOrCollapse() }
    }

    /**
     * assetsResult, refreshState and loadingState each get a displayer observer as well as this
     * fragment's own handler. Every observer is tied to viewLifecycleOwner, so all of them are
     * dropped when the view is destroyed.
     */
    private fun observeViewModel() {
        with(viewModel) {
            assetsResult.observe(viewLifecycleOwner, apiErrorRetryDisplayer.clearObserver)
            refreshState.observe(viewLifecycleOwner, apiErrorRetryDisplayer.removeObserver)
            loadingState.observe(viewLifecycleOwner, apiErrorRetryDisplayer.addRetryObserver)

            refreshState.observe(viewLifecycleOwner, Observer { failure ->
                handleFailureResponse(failure)
            })
            assetsResult.observe(viewLifecycleOwner, Observer { success ->
                handleSuccessResponse(success)
            })
            loadingState.observe(viewLifecycleOwner, Observer {
                binding.swipeRefreshLayout.isRefreshing = false
            })
            // A null value is ignored; true shows the no-results view and false shows the list
            // again.
            permissionDenied.observe(viewLifecycleOwner, Observer { isPermissionDenied ->
                isPermissionDenied?.let {
                    setEmptyStateVisible(isPermissionDenied)
                }
            })
            // When the flag is true, the search field is cleared, and that change goes through the
            // text watcher registered in setupSearch.
            refreshRequested.observe(viewLifecycleOwner, Observer { shouldClearSearchText ->
                if (shouldClearSearchText) {
                    binding.includedAssetsSearch.searchEditText.text.clear()
                }
            })
            networkState.observe(viewLifecycleOwner, Observer { networkState ->
                assetsAdapter?.setNetworkState(networkState)
            })
        }

        // Each sort-state emission both updates the header icons and triggers the matching sort in
        // the view model; see applySortState.
        viewModel.sortState.observe(viewLifecycleOwner, ::applySortState)
    }

    /**
     * The spinner is stopped for every failure. A NO_CONTENT_FAILURE is routed by its load type,
     * and any other failure type shows the dialog and sets the adapter's network state to error.
     */
    private fun handleFailureResponse(error: ApiFailureWithValue<PagedDataSource.LoadType>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (error.apiFailureResponse.failureType) {
            ApiCallback.FailureType.NO_CONTENT_FAILURE -> handleEmptyResult(error.value)
            else -> {
                apiSuccessFailureDialogDisplayer.showApiFailure(error.apiFailureResponse)
                assetsAdapter?.setNetworkState(NetworkState.error())
            }
        }
    }

    /**
     * An empty initial page and an empty load-more page both hide the list and show no results;
     * any other load type is ignored.
     */
    private fun handleEmptyResult(response: PagedDataSource.LoadType) {
        when (response) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> showNoResultsState()
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> showNoResultsState()
            else -> {}
        }
    }

    /**
     * Both branches cast to TaggedValue, so a ValueHolder of another class would throw here. Only
     * the type arguments are unchecked. Load-more appends only when the tag's value is non-null,
     * while the initial load updates the list state through StateHelper and then replaces the
     * adapter data.
     */
    private fun handleSuccessResponse(response: ValueHolder<PagedDataSource.LoadType>) {
        when (response.value) {
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                response as TaggedValue<AssetsResponse, *>
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.clearRefreshFlag()
                response.tag.value?.let {
                    assetsAdapter?.appendData(viewModel.buildItems(it))
                }
            }
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                response as TaggedValue<AssetsResponse, *>
                ListStateView.StateHelper.applyItems(this, response.tag.value)
                binding.swipeRefreshLayout.isRefreshing = false
                viewModel.clearRefreshFlag()
                assetsAdapter?.setData(viewModel.buildItems(response.tag.value))
            }
            else -> {}
        }
    }

    /**
     * Differs from showEmptyState: the subheader is hidden, the header reads no_results_found, and
     * the app bar is not expanded.
     */
    private fun showNoResultsState() {
        binding.recyclerView.hide()
        binding.includedAssetsEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.hide()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_assets)
            emptyStateHeaderTextView.setText(R.string.no_results_found)
        }
    }

    private fun setEmptyStateVisible(show: Boolean) {
        if (show) showNoResultsState() else showContentState()
    }

    /**
     * A null pair or a null order returns early, and a null column falls through to the else
     * branch and does nothing. For NAME, any order other than ASCENDING is shown and applied as
     * DESCENDING. For example, Pair(TYPE, DEFAULT) clears the type icon, shows the name header as
     * ascending and calls sortByType(DEFAULT).
     */
    private fun applySortState(sort: Pair<SortColumn?, SortOrder?>?) {
        if (sort == null) return
        val column = sort.first
        val order = sort.second ?: return


        when (column) {
            SortColumn.NAME -> {
                when (order) {
                    SortOrder.ASCENDING -> {
                        binding.assetsNameSortImageView.setDrawable(R.drawable.ic_sort_ascending)
                        binding.assetsTypeSortImageView.setDrawable(R.drawable.ic_sort_empty)
                        viewModel.sortByName(SortOrder.ASCENDING)
                    }
                    else -> {
                        binding.assetsNameSortImageView.setDrawable(R.drawable.ic_sort_descending)
                        binding.assetsTypeSortImageView.setDrawable(R.drawable.ic_sort_empty)
                        viewModel.sortByName(SortOrder.DESCENDING)
                    }
                }
            }
            SortColumn.TYPE -> {
                when (order) {
                    SortOrder.ASCENDING -> {
                        binding.assetsTypeSortImageView.setDrawable(R.drawable.ic_sort_ascending)
                        binding.assetsNameSortImageView.setDrawable(R.drawable.ic_sort_empty)
                        viewModel.sortByType(SortOrder.ASCENDING)
                    }
                    SortOrder.DESCENDING -> {
                        binding.assetsTypeSortImageView.setDrawable(R.drawable.ic_sort_descending)
                        binding.assetsNameSortImageView.setDrawable(R.drawable.ic_sort_empty)
                        viewModel.sortByType(SortOrder.DESCENDING)
                    }
                    SortOrder.DEFAULT -> {
                        binding.assetsTypeSortImageView.setDrawable(R.drawable.ic_sort_empty)
                        binding.assetsNameSortImageView.setDrawable(R.drawable.ic_sort_ascending)
                        viewModel.sortByType(SortOrder.DEFAULT)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun showAssetDetail(asset: AssetValue) {
        context?.let { AssetDetailActivity.start(it, asset) }
    }

    /**
     * Inflates the layout here; the viewBinding delegate binds FragmentAssetsBinding to the
     * resulting view, so binding is only usable once this view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assets, container, false)
    }

    /**
     * Filters the list and then logs a search event. shouldTrackQuery defaults to true, and only
     * the IME action path passes false.
     */
    private fun searchAssets(query: String?, shouldTrackQuery: Boolean = true) {
        viewModel.applyFilter(query)
        analyticsService.trackSearchEvent(ScreenType.ASSETS, shouldTrackQuery)
    }

    /**
     * With text present, the first tap clears it and a second tap collapses the bar; with empty
     * text, one tap collapses it.
     */
    private fun clearSearchOrCollapse() {
        with(binding.includedAssetsSearch.searchEditText) {
            if (text.toString().isEmpty()) {
                collapseSearchBar()
            } else {
                text.clear()
            }
        }
    }

    /**
     * The keyboard is hidden only while the fragment still has a view.
     */
    private fun collapseSearchBar() {
        binding.appBar.setExpanded(false)
        view?.let { it.hideSoftKeyboard() }
    }
}
