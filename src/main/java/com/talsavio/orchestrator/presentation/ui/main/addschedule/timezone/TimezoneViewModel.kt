/*
 * Builds the timezone list for the selection screen from AddScheduleStore, flagging the stored
 * choice, and turns search text and picks into LiveData updates. Selecting writes to the store and
 * fires a one-shot close event, and a separate one-shot event carries discard-confirmation
 * visibility.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.state.AddScheduleStore

class TimezoneViewModel(
  private val scheduleJobSelectionStorage: AddScheduleStore
) : ViewModel() {

  private val timezones = MutableLiveData<List<SelectedTimezone>>()
  private val closeFragmentEvent = SingleLiveEvent<Boolean>()
  private val discardConfirmationEvent = SingleLiveEvent<Boolean>()

  init {
    timezones.value = buildTimezoneItems()
  }

  /**
   * Rebuilt from the store on each call, so the flags follow the latest stored timezone; items
   * match on value, and with nothing stored no item is flagged.
   */
  private fun buildTimezoneItems(): List<SelectedTimezone> {
    val selectedTimezone = scheduleJobSelectionStorage.getTimezone().value
    return scheduleJobSelectionStorage.getTimezones()
      .map { timezone ->
        SelectedTimezone(
          timezoneValue = timezone,
          isSelected = selectedTimezone != null && timezone.value == selectedTimezone.value
        )
      }
  }

  fun clearDiscardConfirmation() {
    discardConfirmationEvent.value = false
  }

  fun filterTimezones(searchText: String) {
    val filteredTimezones = buildTimezoneItems()
      .filter { it.timezoneValue.value?.toLowerInvariant()?.contains(searchText.toLowerInvariant()) == true }

    timezones.value = filteredTimezones
  }

  fun selectTimezone(timezone: TimezoneValue) {
    scheduleJobSelectionStorage.setTimezone(timezone)

    // The store is written first, so the screen closes only after the choice is saved.
    closeFragmentEvent.value = true
  }

  fun getCloseFragmentEvent(): LiveData<Boolean> {
    return closeFragmentEvent
  }

  fun getDiscardConfirmationEvent(): LiveData<Boolean> {
    return discardConfirmationEvent
  }

  fun getTimezones(): LiveData<List<SelectedTimezone>> {
    return timezones
  }
}
