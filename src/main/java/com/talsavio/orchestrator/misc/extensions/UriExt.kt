package com.talsavio.orchestrator.misc.extensions

import android.content.Context
import android.net.Uri

/** Return the [String] MIME type of the file or null if it can not be determined. */
internal fun Uri?.getMimeType(context: Context): String? = this?.let {
    // A null Uri returns null without querying the content resolver.
    context.contentResolver.getType(it)
}
