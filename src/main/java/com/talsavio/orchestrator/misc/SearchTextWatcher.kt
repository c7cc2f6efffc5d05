/*
 * Debounces edits of a search field: each change cancels the pending callback and afterTextChanged
 * reposts it. As a result, onSearchTextChanged runs once, 550 ms after typing stops, and reads the
 * field's current text.
 */
package com.talsavio.orchestrator.misc

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

abstract class SearchTextWatcher(private val searchEditText: EditText): TextWatcher {
    abstract fun onSearchTextChanged(searchText: kotlin.String)

    override fun beforeTextChanged(s: CharSequence?,
                                   start: Int,
                                   count: Int,
                                   after: Int) {

    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * watcher, and callbacks are posted there.
     */
    private val handler: Handler = Handler()
    private val debounceRunnable = object : Runnable {
        override fun run() {
            onSearchTextChanged(searchEditText.text.toString())
        }
    }
    private val debounceDelay = 550L
    override fun afterTextChanged(s: Editable?) {
        handler.postDelayed(debounceRunnable, debounceDelay)
    }
    override fun onTextChanged(s: CharSequence?,
                               start: Int,
                               before: Int,
                               count: Int) {
        handler.removeCallbacks(debounceRunnable)
    }
}
