package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.talsavio.orchestrator.R

/**
 * Builds the dialog that lets users choose how many days to keep a job running.
 */
object DayPickerDialog {
    /**
     * Creates a day picker dialog that reports selection to [daySelectionListener].
     *
     * @param context context used to create the dialog window
     * @param daySelectionListener listener notified with the selected number of days
     * @return dialog showing the day options
     */
    fun createDialog(context: Context, daySelectionListener: DaySelectionListener): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.choose_day)
        builder.setItems(createDayOptions(), DayClickListener(daySelectionListener))
        return builder.create()
    }

    private fun createDayOptions(): Array<String> {
        // Offers eleven items, 0 through 10, and each item's text equals its index.
        return Array(11) { it.toString() }
    }

    /**
     * Forwards clicks from the dialog options to the installed listener.
     */
    private class DayClickListener(
        private val daySelectionListener: DaySelectionListener
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The clicked position is reported as the day count. This is correct only because each
            // item's text in createDayOptions matches its position.
            daySelectionListener.onDaySelected(which)
        }
    }
}
