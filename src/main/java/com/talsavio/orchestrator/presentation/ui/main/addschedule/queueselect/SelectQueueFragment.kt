/*
 * Lets the user pick a queue for a process schedule from a paged, searchable list backed by
 * SelectQueueViewModel. onViewCreated sets up the search field, error displayers, RecyclerView and
 * swipe-to-refresh. It then attaches LiveData observers to the view lifecycle and finally passes
 * the schedule id from the arguments to the view model. Page results flow into handleQueueUpdate,
 * which replaces or extends the adapter data. Failures go to handleApiFailure, which shows either
 * an access-denied state or an error dialog, and a confirmed selection makes the host activity go
 * back.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.PagingQueueParams
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.SelectQueueApiType
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.databinding.FragmentSelectQueueBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addPagingLayoutListener
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.findContentView
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.scroll.RecyclerEndlessScrollListener
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.adapter.SelectQueueAdapter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host context must implement VisibilityCallback, which onAttach enforces. The fragment also
 * acts as the ListStateView that handleQueueUpdate passes to StateHelper.applyItems for initial
 * pages.
 */
class SelectQueueFragment : Fragment(), Refreshable, ListStateView<SelectableQueueModel> {

    private val binding by viewBinding(FragmentSelectQueueBinding::bind)

    private val viewModel: SelectQueueViewModel by viewModel()

    private val analytics: AnalyticsGateway by inject()

    private val progressDialogHelper = ProgressDialogHelper()

    /**
     * Both displayers are assigned in setupDialogDisplayers only when an activity is present. They
     * are read by observeApiState and handleApiFailure, so reading one before that setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiSuccessFailureDialogDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer: OrchestratorApiErrorRetryDisplayer<SelectQueueApiType>

    /**
     * Derived from the RecyclerView each time it is read, so it is null until setupRecyclerView
     * assigns the adapter; calls through it are skipped until then.
     */
    private val candidateAdapter: SelectQueueAdapter?
        get() = binding.recyclerView.adapter as? SelectQueueAdapter

    /**
     * Set in onAttach and used only to forward progress-hide events to the host.
     */
    private var backPressListener: VisibilityCallback? = null

    //region Setup
    private fun setupSearch() {

        binding.apply {
            // Starts with the app bar expanded, animated, so the search field is visible when the
            // screen opens.
            appBar
                .setExpanded(true, true)

            includedSelectQueueSearch.apply {
                titleText
                    .setOnClickListener {
                        onSearchButtonClick()
                    }

                searchEditText
                    .apply {
                        setHint(getString(R.string.search_queues))

                        // Every text change updates the filter at once with shouldTrack false. The
                        // SearchTextWatcher callback below filters again with the default
                        // shouldTrack true, so only that path asks for a tracked search event.
                        addOnTextChangedListener { applySearch(it, shouldTrack = false) }
                        addTextChangedListener(object : SearchTextWatcher(searchEditText) {
                            override fun onSearchTextChanged(searchTerm: String) {
                                applySearch(searchTerm)
                            }
                        })
                    }
            }
        }
    }

    private fun setupDialogDisplayers() {

        activity
            ?.apply {
                apiSuccessFailureDialogDisplayer =
                    OrchestratorApiSuccessFailureDialogDisplayer(this)

                // The retry displayer is bound to the activity content view and to the view
                // lifecycle, not the fragment lifecycle.
                apiErrorRetryDisplayer =
                    OrchestratorApiErrorRetryDisplayer(
                        findContentView(), this, viewLifecycleOwner.lifecycle)
            }
    }

    private fun setupRecyclerView() {

        binding.recyclerView
            .apply {
                val linearLayoutManager = LinearLayoutManager(context)
                layoutManager = linearLayoutManager
                addOnScrollListener(
                    object : RecyclerEndlessScrollListener(linearLayoutManager) {
                        override val isLoading: Boolean get() = viewModel.getCanLoadMore()
                        override fun onLoadMore() {
                            viewModel.resetPaging()
                        }
                    }
                )

                // A tapped item goes to onQueueSelected; the outcome comes back through
                // queueSelectedEvent, observed in observeViewModel.
                val queueAdapter = SelectQueueAdapter { selectedQueueViewModel ->
                    viewModel.onQueueSelected(selectedQueueViewModel)
                }
                this@SelectQueueFragment.addPagingLayoutListener(
                    this, R.dimen.paging_footer_height, queueAdapter
                )

                adapter = queueAdapter
            }
    }

    private fun setupSwipeRefresh() {

        binding
            .apply {
                swipeRefreshLayout
                    .setOnRefreshListener {
                        // The spinner started by the pull is not stopped here; the paging-result,
                        // failure and queue-update handlers turn it off.
                        viewModel.refresh()
                    }
            }
    }

    private fun loadTriggerId() {
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when there is
        // no arguments bundle at all. For example, newInstance(7) yields 7, while a bare
        // constructor yields -1.
        viewModel.setProcessScheduleId(
            arguments?.getInt(KEY_PROCESS_SCHEDULE_ID)
                ?: TRIGGER_ID_INVALID
        )
    }
    //endregion

    //region Observers
    private fun observeApiState(owner: LifecycleOwner) {

        with(viewModel) {

            // Relies on setupDialogDisplayers having run first. Queue-definition states clear the
            // displayer's error, paging states go to its remove observer, and paging results can
            // add a retry.
            apiErrorRetryDisplayer
                .apply {
                    //clear error
                    getQueueDefinitionsState()
                        .observe(owner, clearObserver)

                    getPagingState()
                        .observe(owner, removeObserver)

                    //add retry
                    getPagingResult()
                        .observe(owner, addRetryObserver)
                }

            // Any non-null paging state is treated as a failure.
            getPagingState()
                .observe(owner) { state ->
                    if (state != null) {
                        handleApiFailure(state)
                    }
                }

            // A non-null paging result only stops the refresh spinner here; the list itself is
            // updated from getSelectedProcess.
            getPagingResult()
                .observe(owner) { queueParameters ->

                    if (queueParameters != null) {
                        binding
                            .apply {
                                swipeRefreshLayout.isRefreshing = false
                            }
                    }
                }
        }
    }

    private fun observeViewModel(owner: LifecycleOwner) {

        with(viewModel) {
            // Emits PagingQueueParams, which handleQueueUpdate routes by load type.
            getSelectedProcess()
                .observe(owner) { queueResult ->
                    if (queueResult != null) {
                        handleQueueUpdate(queueResult)
                    }
                }

            getProcessDialogEvent()
                .observe(owner) { isLoading ->
                    if (isLoading) {
                        showProgressDialog()
                    }
                    else {
                        progressDialogHelper.dismissProgress()
                    }
                }

            // Clearing the search text also fires the text listeners, so a refresh resets the name
            // filter to an empty string.
            getRefreshEvent()
                .observe(owner) { refresh ->
                    refresh?.let {
                        if (it) {
                            binding
                                .apply {
                                    includedSelectQueueSearch.searchEditText
                                        .text
                                        .clear()
                                }
                        }
                    }
                }

            // Only an explicit true navigates back, and only when the host is a
            // ScheduleJobMainActivity; null or false does nothing.
            queueSelectedEvent
                .observe(viewLifecycleOwner) { selected ->

                    if (selected == true) {

                        (activity as? ScheduleJobMainActivity)
                            ?.onBackPressed()
                    }
                }

            // True leads to a view-model refresh and false to the access-denied state; null is
            // ignored.
            getPermissionGranted()
                .observe(owner) { hasItems ->
                    hasItems?.let {
                        setLoading(it)
                    }
                }

            getProgressHideEvent()
                .observe(owner) { hideEvent ->
                    hideEvent?.let {
                        backPressListener?.onVisibilityChanged(it)
                    }
                }

            // Passes the state, possibly null, straight to the adapter; failures in
            // handleApiFailure also push NetworkState.error().
            getNetworkState()
                .observe(owner) { networkState ->
                    candidateAdapter?.setNetworkState(networkState)
                }
        }
    }
    //endregion

    private fun setLoading(value: Boolean) {
        if (value) {
            viewModel.refresh()
        }
        else {
            showAccessDeniedState()
        }
    }

    private fun handleApiErrorType(apiErrorType: SelectQueueApiType) {

        // Only these three load types switch to the access-denied state; any other type leaves the
        // screen as it is.
        when (apiErrorType) {
            SelectQueueApiType.LOAD_INITIAL_TYPE,
            SelectQueueApiType.LOAD_MORE_TYPE,
            SelectQueueApiType.FETCH_QUEUES_PROCESS -> {
                showAccessDeniedState()
            }
            else -> {
            }
        }
    }

    private fun handleApiFailure(apiFailureResponse: ApiFailureWithValue<SelectQueueApiType>) {

        // Runs before branching so the spinner stops whatever the failure type.
        binding
            .apply {
                swipeRefreshLayout.isRefreshing = false
            }

        // Access-denied failures pick their UI from the failed call's type in value. All other
        // failures show a dialog and mark the adapter as errored.
        when (apiFailureResponse.apiFailureResponse.failureType) {

            ApiCallback.FailureType.ACCESS_DENIED_FAILURE -> {
                handleApiErrorType(apiFailureResponse.value)
            }

            else -> {
                apiSuccessFailureDialogDisplayer
                    .showApiFailure(apiFailureResponse.apiFailureResponse)

                candidateAdapter
                    ?.setNetworkState(NetworkState.error())
            }
        }
    }

    private fun handleQueueUpdate(queueResult: PagingQueueParams) {

        // An initial page replaces the adapter data and a load-more page goes to appendData. Both
        // disable further loading until the view model enables it again. Any other load type is
        // ignored.
        when (queueResult.pagingApiType) {

            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                // The state helper sees the list before the adapter does, so an empty initial page
                // still reaches it as an empty list.
                ListStateView.StateHelper.applyItems(this@SelectQueueFragment, queueResult.selectableQueueModelList)

                binding
                    .apply {
                        swipeRefreshLayout.isRefreshing = false
                    }

                viewModel.disableLoadMore()
                candidateAdapter
                    ?.setData(queueResult.selectableQueueModelList)
            }
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {

                binding
                    .apply {
                        swipeRefreshLayout.isRefreshing = false
                    }

                viewModel.disableLoadMore()
                candidateAdapter
                    ?.appendData(queueResult.selectableQueueModelList)

            }
            else -> {
            }
        }
    }

    private fun showProgressDialog() {
        // Does nothing while the fragment has no activity.
        activity
            ?.let { activity ->
                progressDialogHelper.showProgress(activity)
            }
    }

    //region UI
    override fun showEmptyState() {

        // The empty-state views live inside the searchBar include. Unlike the access-denied state,
        // this one shows the subheader and sets both texts.
        binding
            .apply {
                recyclerView.hide()

                searchBar
                    .apply {
                        emptyStateLayout.show()
                        emptyStateSubHeaderTextView.show()

                        emptyStateImageView
                            .setEmptyStageImage(R.drawable.ic_empty_stage__trigger)

                        emptyStateHeaderTextView
                            .setText(getString(R.string.empty_stage__title_queue_notrigger))

                        emptyStateSubHeaderTextView
                            .setText(getString(R.string.empty_stage__subtitle_queue_notrigger))
                    }
            }
    }

    // Shown when the queues can't be loaded because access was denied
    private fun showAccessDeniedState() {

        binding
            .apply {
                recyclerView.hide()

                searchBar
                    .apply {
                        emptyStateLayout.show()
                        // The subheader is hidden because only a header text is set here; any
                        // subtitle left from an earlier empty state stays out of sight.
                        emptyStateSubHeaderTextView.hide()

                        emptyStateImageView
                            .setEmptyStageImage(R.drawable.ic_empty_stage__trigger)

                        emptyStateHeaderTextView
                            .setText(R.string.empty_stage__title_queue_access_denied)
                    }
            }
    }

    /**
     * Reverses both empty-state variants by showing the list and hiding the shared empty layout.
     */
    override fun showContentState() {
        binding
            .apply {
                recyclerView.show()
                searchBar.emptyStateLayout.hide()
            }
    }
    //endregion

    private fun applySearch(searchTerm: String, shouldTrack: Boolean = true) {
        // Every call updates the filter, while shouldTrack is only passed through to the search
        // event.
        viewModel.setNameFilter(searchTerm)
        analytics.trackSearchEvent(
            ScreenType.SELECT_QUEUE,
            shouldTrack
        )
    }

    /**
     * Tapping the title works as a toggle. With "abc" typed, the first tap clears the text, which
     * resets the filter through the listeners. The next tap finds the field empty and closes the
     * search.
     */
    private fun onSearchButtonClick() {

        binding
            .apply {
                val searchText = includedSelectQueueSearch
                    .searchEditText
                    .text
                    .toString()

                if (searchText.isEmpty()) {
                    closeSearch()
                }
                else {
                    includedSelectQueueSearch.searchEditText.text.clear()
                }
            }
    }

    private fun closeSearch() {

        // Collapses the app bar with animation; the keyboard is hidden only if the fragment still
        // has a view.
        binding.appBar.setExpanded(false, true)
        view?.hideKeyboard()
    }

    /**
     * Inflates without attaching to the container, as the fragment manager adds the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_select_queue, container, false)


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button is handled as a back press and consumed.
        if (item.itemId == android.R.id.home) {
            activity
                ?.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupDialogDisplayers must run before the observers, which read its lateinit fields.
        // setupRecyclerView must also run first so candidateAdapter is set when results arrive.
        setupSearch()
        setupDialogDisplayers()
        setupRecyclerView()
        setupSwipeRefresh()

        with(viewLifecycleOwner) {
            observeApiState(this)
            observeViewModel(this)
        }

        // Runs after the observers are attached, so whatever the view model publishes for this id
        // reaches them.
        loadTriggerId()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws at attach time rather than failing later when a progress-hide event arrives.
        backPressListener = context as? VisibilityCallback
            ?: throw IllegalStateException("$context must implement BackPressListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers a breadcrumb observer tagged with this fixed screen name.
        addFragmentBreadcrumbObserver("SelectQueueFragment")
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away so the dialog, shown on the activity, does not
        // outlive this screen's view.
        progressDialogHelper.dismissProgress()
        super.onDestroyView()
    }

    fun reloadQueues() {
        // Only asks the view model to hide progress; it does not itself refetch the list.
        viewModel.hideProgress()
    }

    companion object {

        /**
         * The same key is written by newInstance and read by loadTriggerId.
         */
        private const val KEY_PROCESS_SCHEDULE_ID = "TRIGGER_ID"
        private const val TRIGGER_ID_INVALID = -1

        /**
         * newInstance(7) stores 7 under the key, and loadTriggerId later passes 7 to
         * setProcessScheduleId.
         */
        fun newInstance(processScheduleId: Int) =
            SelectQueueFragment()
                .apply {
                    arguments =
                        Bundle().apply {
                            putInt(KEY_PROCESS_SCHEDULE_ID, processScheduleId)
                        }
                }
    }

    override fun refresh() {
        // The Refreshable callback only records the screen-view analytics event and does not
        // reload any data.
        analytics.trackScreenEvent(AnalyticsScreenType.SELECT_QUEUES)
    }
}
