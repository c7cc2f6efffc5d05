/*
 * Updates a floating action button for a navigation target. The button is always hidden first, and
 * only a TabRange target gets its tint from end, its drawable from start, and is shown again.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.res.ColorStateList
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.NavigationTarget

fun FloatingActionButton.updateFabWithState(fabState: NavigationTarget) {
    if (!isOrWillBeHidden)
        hide()

    if (fabState is NavigationTarget.TabRange) {
        backgroundTintList = ColorStateList.valueOf(this.context.getColorResource(fabState.end))
        setDrawable(fabState.start)

        if (!isOrWillBeShown)
            show()
    }
}
