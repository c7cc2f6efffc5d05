package com.talsavio.orchestrator.presentation.ui.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The image and texts of one tutorial slide.
 */
class TutorialSlideInfo(
    @DrawableRes val imageResId: Int,
    @StringRes val headerResId: Int,
    @StringRes val subHeaderResId: Int
)
