/*
 * Shows a searchable list of timezones and lets the user pick one for a schedule. onViewCreated
 * sets up the RecyclerView adapter, with the fragment as its click listener, then the search
 * field, then the LiveData observers on TimezoneViewModel. Typing narrows the list through
 * viewModel.filterTimezones and logs a search analytics event. Tapping a row stores the choice
 * through the view model, whose close event makes the host activity navigate back. The host must
 * implement VisibilityCallback, which onAttach enforces, and it receives the discard-confirmation
 * events; when a search finds nothing, an empty-state panel replaces the list.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.ScreenType
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.FragmentSelectTimezoneBinding
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.ListStateView
import com.talsavio.orchestrator.misc.SearchTextWatcher
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.hideKeyboard
import com.talsavio.orchestrator.misc.extensions.setEmptyStageImage
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.viewBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.ScheduleJobMainActivity
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.VisibilityCallback
import com.talsavio.orchestrator.presentation.ui.views.Refreshable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectTimezoneFragment : Fragment(), Refreshable,
  ListStateView<SelectedTimezone>,
  TimezoneSelectionListener {

  /**
   * Set to the host activity in onAttach and used to pass on discard-confirmation visibility.
   */
  private var backPressListener: VisibilityCallback? = null

  private val viewModel: TimezoneViewModel by viewModel()

  private val analytics: AnalyticsGateway by inject()
  /**
   * Binds to the view inflated in onCreateView, so it can only be used once that view exists.
   */
  private val binding by viewBinding(FragmentSelectTimezoneBinding::bind)
  /**
   * Null if the RecyclerView has no TimezoneAdapter yet, so callers use ?. and such updates are
   * dropped.
   */
  private val timezoneAdapter: TimezoneAdapter?
    get() = binding.recyclerView.adapter as? TimezoneAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_select_timezone, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The adapter is set up before observing, so it exists when the list that the view model built
    // in init is delivered.
    setupRecyclerView()
    setupSearch()
    observeViewModel()
  }

  private fun setupRecyclerView() {
    with(binding.recyclerView) {
      val layoutManager = LinearLayoutManager(context)

      this.layoutManager = layoutManager
      adapter = TimezoneAdapter(
        timezoneItemClickListener = this@SelectTimezoneFragment
      )
    }
  }

  private fun setupSearch() {
    // Expands the app bar on entry so the search field is visible.
    binding.appBarLayout.setExpanded(true, true)

    with(binding.summarySection) {
      // Tapping the title works in two steps: the first tap clears any text, and a tap on empty
      // text collapses the bar and hides the keyboard.
      titleText.setOnClickListener {
        clearSearchText()
      }

      searchEditText.apply {
        setHint(getString(R.string.select_timezone_hint))
        // Both this listener and the watcher below filter the list; this one passes false as the
        // analytics flag, and the watcher uses the default true.
        addOnTextChangedListener { searchTerm ->
          filterTimezones(searchTerm, false)
        }
        addTextChangedListener(object : SearchTextWatcher(this) {
          override fun onSearchTextChanged(searchTerm: String) {
            filterTimezones(searchTerm)
          }
        })
      }
    }
  }

  private fun clearSearchText() {
    with(binding) {
      val currentSearchTerm = summarySection.searchEditText.text.toString()
      // For example, with "par" typed, a tap clears it and the list refilters; a second tap then
      // hides the bar.
      if (currentSearchTerm.isEmpty()) {
        hideSearchBar()
      } else {
        summarySection.searchEditText.text.clear()
      }
    }
  }

  private fun hideSearchBar() {
    with(binding) {
      appBarLayout.setExpanded(false, true)
      // Uses the fragment's nullable view property, hence the ?.
      view?.hideKeyboard()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws during attach, so a host that does not implement VisibilityCallback fails at once.
    if (context is VisibilityCallback) {
      backPressListener = context
    } else {
      throw IllegalStateException("$context must implement BackPressListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addFragmentBreadcrumbObserver("SelectTimezoneFragment")
  }

  /**
   * A refresh only logs the screen view; it does not reload any timezones.
   */
  override fun refresh() {
    analytics.trackScreenEvent(AnalyticsScreenType.SELECT_TIMEZONE)
  }

  /**
   * isFromBackButton goes only to analytics; the filtering is the same for either value.
   */
  private fun filterTimezones(searchTerm: String, isFromBackButton: Boolean = true) {
    viewModel.filterTimezones(searchTerm)
    analytics.trackSearchEvent(ScreenType.SELECT_TIMEZONE, isFromBackButton)
  }

  private fun observeViewModel() {
    with(viewModel) {
      getTimezones().observe(viewLifecycleOwner) { timezones ->
        ListStateView.StateHelper.applyItems(this@SelectTimezoneFragment, timezones)
        timezoneAdapter?.setTimezones(timezones)
      }

      // The view model posts true after a timezone is picked, which triggers the host's back
      // navigation.
      getCloseFragmentEvent().observe(viewLifecycleOwner) { shouldCloseFragment ->
        if (shouldCloseFragment) {
          (activity as ScheduleJobMainActivity).onBackPressed()
        }
      }

      getCloseFragmentEvent().observe(viewLifecycleOwner) { shouldCloseFragment ->
        if (shouldCloseFragment) {
          (activity as? ScheduleJobMainActivity)?.onBackPressed()
        }
      }

      // Forwards each value unchanged to the host, including the false posted by
      // resetDiscardState.
      getDiscardConfirmationEvent().observe(viewLifecycleOwner) { shouldShowDiscardConfirmation ->
        backPressListener?.onVisibilityChanged(shouldShowDiscardConfirmation)
      }
    }
  }

  override fun showEmptyState() {
    with(binding) {
      recyclerView.hide()
      // Keeps the app bar expanded so the search term can still be edited when there are no
      // results.
      appBarLayout.setExpanded(true)

      with(includedSelectTimezoneEmptyState) {
        emptyStateLayout.show()
        emptyStateSubHeaderTextView.show()
        emptyStateImageView.setEmptyStageImage(R.drawable.ic_empty_library)
        emptyStateHeaderTextView.text = getString(R.string.no_results_found)
      }
    }
  }

  /**
   * Posts false on the discard event, so the host receives onVisibilityChanged(false).
   */
  fun resetDiscardState() {
    viewModel.clearDiscardConfirmation()
  }

  override fun showContentState() {
    with(binding) {
      recyclerView.show()
      includedSelectTimezoneEmptyState.emptyStateLayout.hide()
    }
  }

  /**
   * Called by TimezoneAdapter when a row is tapped.
   */
  override fun onTimezoneSelected(timezone: TimezoneValue) {
    viewModel.selectTimezone(timezone)
  }

  companion object {
    /**
     * Takes no arguments; the view model and the injected store provide the data.
     */
    fun newInstance(): SelectTimezoneFragment {
      return SelectTimezoneFragment()
    }
  }
}
