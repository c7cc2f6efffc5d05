/*
 * Extension helpers connect lambdas to EditText text changes and to the keyboard search action.
 * addAfterTextChangedWatcher registers either a supplied watcher or one built by
 * createAfterTextChangedWatcher and returns it, so the caller can keep it and later pass it to
 * removeTextWatcher.
 */
package com.talsavio.orchestrator.misc.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

fun EditText.addAfterTextChangedWatcher(
    watcher: TextWatcher? = null,
    afterTextChanged: (String) -> Unit
): TextWatcher {
    // When a watcher is supplied, it is the one registered and afterTextChanged is never called.
    val watcherToUse = watcher ?: createAfterTextChangedWatcher(afterTextChanged)
    addTextChangedListener(watcherToUse)
    return watcherToUse
}

private fun createAfterTextChangedWatcher(callback: (String) -> Unit): TextWatcher {
    return object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // no-op
        }

        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the string "null" here, not an empty string.
            callback(s.toString())
        }
    }
}

/** Callers name [addAfterTextChangedWatcher] so; the listener gets the text after each change. */
fun EditText.addOnTextChangedListener(onTextChanged: (String) -> Unit) =
    addAfterTextChangedWatcher(afterTextChanged = onTextChanged)

/**
 * A null watcher makes this do nothing.
 */
fun EditText.removeTextWatcher(watcher: TextWatcher?) {
    watcher?.let {
        removeTextChangedListener(it)
    }
}

fun EditText.setOnSearchActionListener(performSearch: (String) -> Unit) {
    setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the search action is consumed; returning false for any other action leaves it
            // to the default editor handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(this@setOnSearchActionListener.text.toString())
                hideSoftKeyboard()
                return true
            }
            return false
        }
    })
}
