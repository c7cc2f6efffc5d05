/*
 * Forwards each search term that the base text watcher reports to the dialog's performSearch, with
 * the screen type fixed at construction so analytics can record it.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import android.widget.EditText
import com.talsavio.analytics.search.ScreenType
import com.talsavio.orchestrator.misc.SearchTextWatcher as BaseSearchTextWatcher

class SearchTextWatcher(
    editText: EditText,
    private val fragment: TaskAssignDialogFragment,
    private val screenType: ScreenType
) : BaseSearchTextWatcher(editText) {

    override fun onSearchTextChanged(searchTerm: String) {
        fragment.performSearch(screenType, searchTerm)
    }
}
