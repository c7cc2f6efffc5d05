/*
 * Shows a searchable list of calendars for the schedule being set up, lets the user pick one, then
 * goes back to the previous screen. onViewCreated wires the error displays, list, pull-to-refresh,
 * search and LiveData observers in that order; the error displayers must exist before
 * observeViewModel reads them. Typed queries go to the view model's setSearchText, and the new
 * option list it emits drives both the empty/content state and the adapter. A tapped item goes
 * through the adapter callback to the view model, whose navigateBack event closes the screen;
 * loading changes reach the host activity through the VisibilityCallback captured in onAttach.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.databinding.FragmentSelectCalendarBinding
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.showAccessDeniedDialogIfFragmentVisible
import com.talsavio.orchestrator.misc.internet.OrchestratorApiErrorRetryDisplayer
import com.talsavio.orchestrator.misc.internet.OrchestratorApiSuccessFailureDialogDisplayer
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.calendar.adapter.CalendarAdapter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectCalendarFragment :
    Fragment(),
    Refreshable,
    ListStateView<CalendarOption> {

    companion object Factory {
        fun newInstance() = SelectCalendarFragment()
    }

    private val binding: FragmentSelectCalendarBinding by viewBinding(FragmentSelectCalendarBinding::bind)
    private val viewModel: SelectCalendarViewModel by viewModel()
    private val analytics by inject<AnalyticsGateway>()
    private lateinit var apiSuccessFailureDisplayer: OrchestratorApiSuccessFailureDialogDisplayer
    private lateinit var apiErrorRetryDisplayer:
            OrchestratorApiErrorRetryDisplayer<ScheduleViewModel.ScheduleAction>
    private var backPressListener: VisibilityCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The displayers are lateinit and are only assigned when an activity is present; without
        // one, observeViewModel would throw UninitializedPropertyAccessException when it reads
        // them.
        setUpErrorDisplays(view)
        setUpRecyclerView()
        setUpRefresh()
        setUpSearch()
        observeViewModel()
    }

    override fun setHasItems(hasItems: Boolean) {
        super<ListStateView>.setHasItems(hasItems)
    }

    /**
     * Used when the filtered list has no entries, so it always shows the no-search-results image
     * and header rather than a generic empty message.
     */
    override fun showEmptyState() {
        binding.recyclerView.hide()
        binding.includedSelectCalendarEmptyState.apply {
            emptyStateLayout.show()
            emptyStateSubHeaderTextView.show()
            emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_stage_no_search_results)
            emptyStateHeaderTextView.text = getString(R.string.empty_view_no_search_results)
        }
    }

    override fun showContentState() {
        binding.recyclerView.show()
        binding.includedSelectCalendarEmptyState.emptyStateLayout.hide()
    }

    fun finishLoading() {
        viewModel.hideLoading()
    }

    /**
     * The host must implement VisibilityCallback, so a wrong host fails right away at attach time
     * instead of later, when a loading value arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        backPressListener = when (context) {
            is VisibilityCallback -> context
            else -> throw IllegalStateException("$context must implement BackPressListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("SelectCalendarFragment")
    }

    /**
     * A refresh of this fragment only records a screen analytics event; calendars are reloaded
     * only through the swipe gesture set up in setUpRefresh.
     */
    override fun refresh() {
        analytics.trackScreenEvent(AnalyticsScreenType.NON_WORKING_DAYS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_calendar, container, false)

    /**
     * Tapping the title clears in two steps: a non-empty query is cleared first, which notifies
     * the text listeners and resets the filter, and a tap on an already empty field collapses the
     * app bar and hides the keyboard.
     */
    private fun clearSearchText() {
        binding.listHeader.searchEditText.apply {
            if (text.toString().isEmpty()) hideSearchKeyboard() else text.clear()
        }
    }

    private fun hideSearchKeyboard() {
        binding.appBar.setExpanded(false, true)
        view?.let { it.hideKeyboard() }
    }

    private fun getCalendarAdapter() =
        binding.recyclerView.adapter as? CalendarAdapter

    /**
     * The refresh spinner stops for every failure, but only access-denied and
     * expired-authorization failures show anything from this method; other failure types are
     * ignored here.
     */
    private fun handleApiResult(failure: ApiFailureWithValue<ScheduleViewModel.ScheduleAction>) {
        binding.swipeRefreshLayout.isRefreshing = false
        when (failure.apiFailureResponse.failureType) {
            ApiCallback.FailureType.ACCESS_DENIED_FAILURE ->
                showAccessDeniedDialogIfFragmentVisible()
            ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE ->
                apiSuccessFailureDisplayer.showApiFailure(failure.apiFailureResponse)
            else -> {
            }
        }
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // A click goes straight to the view model, which stores the choice and raises
            // navigateBack.
            adapter = CalendarAdapter { viewModel.onCalendarItemSelected(it) }
        }
    }

    /**
     * The app bar starts expanded so the search field is visible. Two listeners are attached to
     * the same field: addOnTextChangedListener reports with userInput false and SearchTextWatcher
     * with the default true, and each one forwards the query to setSearchText and logs its own
     * analytics event.
     */
    private fun setUpSearch() {
        binding.appBar.setExpanded(true, true)
        val header = binding.listHeader
        header.titleText.setOnClickListener { clearSearchText() }
        header.searchEditText.apply {
            this.hint = getString(R.string.hint_search_calendars)
            addOnTextChangedListener { applySearchQuery(it, false) }
            addTextChangedListener(object : SearchTextWatcher(this) {
                override fun onSearchTextChanged(searchTerm: String) =
                    applySearchQuery(searchTerm)
            })
        }
    }

    private fun setUpErrorDisplays(view: View) {
        activity?.let {
            apiSuccessFailureDisplayer = OrchestratorApiSuccessFailureDialogDisplayer(it)
            apiErrorRetryDisplayer = OrchestratorApiErrorRetryDisplayer(view, it, viewLifecycleOwner.lifecycle)
        }
    }

    private fun setUpRefresh() =
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshCalendars()
        }

    /**
     * userInput only changes the analytics event; the query is always forwarded to the view model.
     */
    private fun applySearchQuery(searchValue: String, userInput: Boolean = true) {
        viewModel.setSearchText(searchValue)
        analytics.trackSearchEvent(ScreenType.NON_WORKING_DAYS, userInput)
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and added again on the next onViewCreated. The first three pass the raw repository
     * streams to apiErrorRetryDisplayer, and the rest drive this screen's own UI.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.let { lifecycle ->
            viewModel.getCalendarsResult().observe(lifecycle, apiErrorRetryDisplayer.clearObserver)
            viewModel.getCalendarFailures().observe(lifecycle, apiErrorRetryDisplayer.removeObserver)
            viewModel.getCalendarRequestResult().observe(lifecycle, apiErrorRetryDisplayer.addRetryObserver)

            // Any non-null result stops the pull-to-refresh spinner, whether or not it carries
            // calendars.
            viewModel.getCalendarsResult().observe(
                lifecycle, Observer {
                    it?.let {
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                }
            )

            viewModel.getCalendarFailures().observe(
                lifecycle, Observer { it?.let { handleApiResult(it) } }
            )

            viewModel.getCalendarItems().observe(
                lifecycle, Observer {
                    it?.let {
                        // The empty/content state is updated before the adapter receives the same
                        // list.
                        ListStateView.StateHelper.applyItems(this@SelectCalendarFragment, it)
                        getCalendarAdapter()?.setCalendars(it)
                    }
                }
            )

            viewModel.getNavigateBack().observe(
                lifecycle, Observer {
                    // The cast assumes the host is ScheduleJobMainActivity and throws
                    // ClassCastException for any other activity.
                    if (it == true) {
                        (activity as ScheduleJobMainActivity).onBackPressed()
                    }
                }
            )

            // Each non-null loading value is passed to the host that was captured in onAttach.
            viewModel.getLoading().observe(lifecycle, Observer { it?.let { backPressListener?.onVisibilityChanged(it) } })
        }
    }
}
