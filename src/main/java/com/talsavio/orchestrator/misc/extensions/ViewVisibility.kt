/*
 * Short View helpers set visibility and show or hide the soft keyboard through the context's
 * InputMethodManager.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.gone() {
    visibility = View.GONE
}

/**
 * Hides the keyboard by this view's window token, with no flags.
 */
fun View.hideSoftKeyboard() {
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        windowToken,
        0
    )
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * SHOW_FORCED asks the keyboard to stay up until it is hidden explicitly.
 */
fun View.showSoftKeyboard() {
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Callers name [visible] so. */
fun View.show() = visible()

/** Callers name [gone] so. */
fun View.hide() = gone()

/** Callers name [hideSoftKeyboard] so. */
fun View.hideKeyboard() = hideSoftKeyboard()
