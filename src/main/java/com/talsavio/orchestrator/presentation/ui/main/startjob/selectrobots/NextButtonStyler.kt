/*
 * Styles the next button from a SelectionState. With selectAll set, the button turns orange and
 * shows the selected session count in its label. Otherwise it turns blue and shows the default
 * select-all text. Colors are applied as a background tint.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.talsavio.orchestrator.R

object NextButtonStyler {

    private fun setCountLabel(button: Button, context: Context, count: Int?) {
        applyBackground(button, context, R.color.orangeColor)
        button.text = context.getString(R.string.select_sessions_next_count, count)
    }

    private fun applyBackground(button: Button, context: Context, colorId: Int) {
        ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(context, colorId))
    }

    fun setDefaultStyle(nextButton: Button, context: Context) {
        nextButton.text = context.getString(R.string.select_sessions_all_button)
        applyBackground(nextButton, context, R.color.blueColor)
    }

    fun applyButtonState(nextButton: Button, nextButtonState: SelectionState) {
        // selectAll is true only when SelectRobotsViewModel has at least one session selected.
        if (nextButtonState.selectAll) {
            setCountLabel(
                nextButton,
                nextButton.context,
                nextButtonState.selectedSessions?.size
            )
        } else {
            setDefaultStyle(nextButton, nextButton.context)
        }
    }
}
