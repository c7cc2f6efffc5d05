/*
 * Keeps the calendar list for the picker and the current search query, builds the option list the
 * fragment shows, and writes the user's choice into the shared AddScheduleStore. On construction,
 * calendarItems subscribes to the repository's scheduleEvent and a fetch starts; each
 * CalendarsResponseEvent replaces the full list and applies the current query again. With an empty
 * query the options come from buildCalendarOptionsWithNone, otherwise from buildCalendarOptions
 * over name matches. A selection updates the stored trigger and calendar, rebuilds the items and
 * raises navigateBack.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.CalendarsResponseEvent
import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent

class SelectCalendarViewModel(
    private val scheduleJobRepository: ScheduleViewModel,
    private val scheduleJobSelectionStorage: AddScheduleStore
) : ViewModel() {

    private val calendarFilter = CalendarOptionFactory()
    /**
     * Full list from the last response; filteredCalendars is the subset currently turned into
     * options.
     */
    private var calendars = listOf<CalendarValue>()
    private var filteredCalendars = listOf<CalendarValue>()
    private var searchText: String = ""
    private val calendarItems = MediatorLiveData<List<CalendarOption>>()

    private val navigateBack: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * A MediatorLiveData listens to its sources only while it has active observers, so responses
     * reach calendarItems once the fragment observes getCalendarItems, and a value already held by
     * scheduleEvent is delivered at that point.
     */
    init {
        loadCalendars()
        scheduleJobRepository.fetchCalendars()
    }

    private fun loadCalendars() {
        calendarItems.addSource(
            scheduleJobRepository.scheduleEvent,
            Observer {
                // Other event types on scheduleEvent are ignored, and a null tag value leaves the
                // current list unchanged.
                when (it) {
                    is CalendarsResponseEvent -> {
                        it.tag.value?.let { cals ->
                            calendars = cals
                            filteredCalendars = cals
                            applyFilter()
                        }
                    }
                }
            }
        )
    }

    /**
     * Example: with query "pay" and calendars "Payroll" and "Holidays", filterCalendars keeps only
     * "Payroll"; an empty query shows all calendars and uses the builder variant that adds a none
     * option.
     */
    private fun applyFilter() {
        if (searchText.isEmpty()) {
            filteredCalendars = calendars
            calendarItems.value = buildCalendarItems()
        } else {
            filterCalendars()
        }
    }

    /**
     * Passes the id of the calendar currently stored in AddScheduleStore, or null, along with the
     * filtered list.
     */
    private fun buildCalendarItems() = calendarFilter.buildCalendarOptionsWithNone(
        scheduleJobSelectionStorage.getCalendarValue().value?.id,
        filteredCalendars
    )

    private fun filterCalendars() {
        filteredCalendars = calendars.filter {
            // Case-insensitive substring match on the name, so "HOL" matches "Public holidays";
            // calendars with a null name never match a non-empty query.
            it.name?.toLowerInvariant()?.contains(other = searchText.toLowerInvariant()) == true
        }
        calendarItems.value = calendarFilter
            .buildCalendarOptions(
                scheduleJobSelectionStorage.getCalendarValue().value?.id,
                filteredCalendars
            )
    }

    fun getCalendarsResult(): LiveData<ValueHolder<ScheduleViewModel.ScheduleAction>> =
        scheduleJobRepository.scheduleEvent
    fun getCalendarItems(): LiveData<List<CalendarOption>> = this.calendarItems
    fun getCalendarFailures(): LiveData<ApiFailureWithValue<ScheduleViewModel.ScheduleAction>> =
        scheduleJobRepository.failureEvent
    fun getCalendarRequestResult(): LiveData<RetryableError<ScheduleViewModel.ScheduleAction>> =
        scheduleJobRepository.errorEvent

    /**
     * Called through the fragment's finishLoading; the false value reaches the host's
     * onVisibilityChanged.
     */
    fun hideLoading() {
        loading.value = false
    }

    /**
     * Both branches change the trigger object held in the store in place and then pass it back
     * through setScheduleJobTrigger; if no trigger is stored, both steps are skipped and only the
     * calendar value changes.
     */
    fun onCalendarItemSelected(calendarItem: CalendarOption) {
        when (calendarItem) {
            is CalendarOption.NoCalendarOption -> {
                scheduleJobSelectionStorage.getScheduleJobTrigger().value?.applyNonWorkingDayRestrictions = false
                scheduleJobSelectionStorage.getScheduleJobTrigger().value?.let {
                    scheduleJobSelectionStorage.setScheduleJobTrigger(it)
                }

                scheduleJobSelectionStorage.setCalendarValue(null)
            }
            is CalendarOption.CalendarValueOption -> {
                scheduleJobSelectionStorage.getScheduleJobTrigger().value?.applyNonWorkingDayRestrictions = true
                scheduleJobSelectionStorage.getScheduleJobTrigger().value?.let {
                    scheduleJobSelectionStorage.setScheduleJobTrigger(it)
                }
                scheduleJobSelectionStorage.setCalendarValue(calendarItem.calendar)
            }
        }
        // Rebuilt with the with-none variant over the current filteredCalendars, even when a query
        // is active.
        calendarItems.value = buildCalendarItems()
        navigateBack.value = true
    }

    fun setSearchText(searchText: String) {
        this.searchText = searchText
        applyFilter()
    }

    fun refreshCalendars() {
        scheduleJobRepository.fetchCalendars()
    }

    fun getNavigateBack(): LiveData<Boolean> = navigateBack
    fun getLoading(): LiveData<Boolean> = loading
}
