/*
 * Builds the fixed list for the screen from string and drawable resources, and the rows appear in
 * list order.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew

import android.content.Context
import com.talsavio.orchestrator.BuildConfig
import com.talsavio.orchestrator.R

/**
 * The header comes first, and its title formats whats_new_header with the build's version name as
 * the argument.
 */
internal fun createItems(context: Context) = listOf<WhatsNewItem>(
    WhatsNewItem.HeaderItem(
        title = context.getString(R.string.whats_new_header, BuildConfig.VERSION_NAME),
        imageResId = R.drawable.android7
    ),
    WhatsNewItem.FeatureItem(
        title = context.getString(R.string.whats_new_action_delete_title),
        subTitle = context.getString(R.string.whats_new_action_delete_message)
    ),
    WhatsNewItem.FeatureItem(
        title = context.getString(R.string.whats_new_recording_title),
        subTitle = context.getString(R.string.whats_new_recording_message)
    )
)
