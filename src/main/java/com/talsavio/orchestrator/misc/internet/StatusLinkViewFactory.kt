/*
 * Builds a dialog body from a string resource in which the status page host becomes a tappable
 * link. The text is set first, then linkified, then LinkMovementMethod makes the links respond to
 * taps.
 */
package com.talsavio.orchestrator.misc.internet

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talsavio.orchestrator.R
import java.util.regex.Pattern

/**
 * Builds a text view whose status page host is linkified.
 */
fun createStatusTextView(
    activity: FragmentActivity,
    messageResId: Int
): TextView {
    return TextView(activity).apply {
        text = activity.getString(messageResId)
        linkifyStatusUrl(this)
        movementMethod = LinkMovementMethod.getInstance()
        // Padding is horizontal only and falls back to 0 when resources is null.
        val padding = activity.resources?.getDimensionPixelSize(R.dimen.dialogPadding) ?: 0
        setPadding(padding, 0, padding, 0)
    }
}

private fun linkifyStatusUrl(textView: TextView) {
    Linkify.addLinks(textView,
        Pattern.compile("status.vendor.example"),
        null,
        null,
        Linkify.TransformFilter { _, _ ->
            "https://status.vendor.example/"
        })
}
