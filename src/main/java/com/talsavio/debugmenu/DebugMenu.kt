package com.talsavio.debugmenu

import androidx.fragment.app.FragmentActivity

/**
 * Each selector runs on the host activity and takes a callback for the chosen value.
 */
fun FragmentActivity.showUrlSelector(onUrlSelected: (String) -> Unit) {
}

fun FragmentActivity.showUrlErrorSelector(onUrlErrorChosen: (String) -> Unit) {
}

fun FragmentActivity.showAccountSelector(url: String, onAccountSelected: (OnPremUserAccount) -> Unit) {
}
