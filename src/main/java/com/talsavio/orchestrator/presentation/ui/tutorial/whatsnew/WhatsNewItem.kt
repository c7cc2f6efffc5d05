/*
 * Models the two kinds of list row: a header with a title and image, or a feature with a title and
 * subtitle.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew

import androidx.annotation.DrawableRes

internal sealed class WhatsNewItem(val title: String) {
    class HeaderItem(title: String, @DrawableRes val imageResId: Int) : WhatsNewItem(title)

    class FeatureItem(title: String, val subTitle: String) : WhatsNewItem(title)
}
