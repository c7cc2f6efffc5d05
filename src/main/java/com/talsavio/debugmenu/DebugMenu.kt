package com.talsavio.debugmenu

import androidx.fragment.app.FragmentActivity

/**
 * Each selector takes the host activity and a callback for the chosen value.
 */
fun showUrlSelector(activity: FragmentActivity, onUrlSelected: (String) -> Unit) {
}

fun showUrlErrorSelector(activity: FragmentActivity, onUrlErrorChosen: (String) -> Unit) {
}

fun showAccountSelector(activity: FragmentActivity, url: String, onAccountSelected: (OnPremUserAccount) -> Unit) {
}
