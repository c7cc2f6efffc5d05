/*
 * Holds one queue statistic for display: Android string, drawable and colour resource IDs plus its
 * count.
 */
package com.talsavio.orchestrator.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class QueueStatItem(
    @StringRes val stringResource: Int,
    @DrawableRes val imageResource: Int,
    @ColorRes val colorResource: Int,
    val numberValue: Int,
)
