package com.talsavio.orchestrator.misc

import android.content.Intent
import android.net.Uri

/**
 * Intents that leave the app: the app's store listing (rate the app, forced update) and a web page.
 */
object ExternalIntents {
    private const val APP_PACKAGE = "com.talsavio.orchestrator"

    fun storeListingIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PACKAGE"))

    fun browserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
