/*
 * Colors the whole spannable string red with one foreground span from index 0 to its length.
 */
package com.talsavio.orchestrator.misc.extensions

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

fun SpannableString.setRedSpannedText() {
    val redSpan = ForegroundColorSpan(Color.RED)
    this.setSpan(redSpan, 0, this.length, 0)
}
