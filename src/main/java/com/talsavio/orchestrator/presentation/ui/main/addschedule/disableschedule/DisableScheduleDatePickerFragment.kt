/*
 * Shows a date picker dialog that starts on the year, month and day stored in its arguments and
 * lets the user pick only today or a later date. newInstance keeps the listener in a field and
 * puts the date in the arguments bundle. onCreateDialog reads that bundle, and onDateSet forwards
 * the picked date. When no listener was set, the parent fragment gets the date if it implements
 * DateSelectionListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import java.util.Calendar
import com.talsavio.orchestrator.R

class DisableScheduleDatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private var dateSelectedListener: DateSelectionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // currentDate is both the starting date when the fragment has no arguments and the lower
        // bound of the picker.
        val currentDate = Calendar.getInstance()

        // The fallback applies only when arguments is null; a bundle that lacks a key gives 0 from
        // getInt.
        val year = arguments?.getInt(KEY_YEAR) ?: currentDate.get(Calendar.YEAR)
        val month = arguments?.getInt(KEY_MONTH) ?: currentDate.get(Calendar.MONTH)
        val day = arguments?.getInt(KEY_DAY) ?: currentDate.get(Calendar.DAY_OF_MONTH)

        // Dialog themed through the picker style resource
        return DatePickerDialog(ContextThemeWrapper(context, R.style.DialogTheme), this, year, month, day).apply {
            // Using the current instant as minDate blocks every day before today, while today
            // itself can still be picked.
            datePicker.minDate = currentDate.timeInMillis
        }
    }

    /**
     * The picker's month is zero-based, so adding 1 makes it one-based: picking March arrives as 2
     * and is reported as 3.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        (dateSelectedListener ?: parentFragment as? DateSelectionListener)?.onDateSelected(year, month + 1, day)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(LOG_TAG)
    }

    private fun setDateSelectedListener(listener: DateSelectionListener) {
        dateSelectedListener = listener
    }

    companion object {
        private const val LOG_TAG = "DisableScheduleDatePickerFragment"
        private const val KEY_YEAR = "KEY_YEAR"
        private const val KEY_MONTH = "KEY_MONTH"
        private const val KEY_DAY = "KEY_DAY"

        /**
         * The month is passed to the dialog unchanged, so callers must give it zero-based, unlike
         * the one-based month onDateSet reports.
         */
        fun newInstance(
            year: Int,
            month: Int,
            day: Int,
            dateSelectedListener: DateSelectionListener
        ): DisableScheduleDatePickerFragment {
            return DisableScheduleDatePickerFragment().apply {
                setDateSelectedListener(dateSelectedListener)
                arguments = createArgs(year, month, day)
            }
        }

        private fun createArgs(year: Int, month: Int, day: Int) = Bundle().apply {
            putInt(KEY_YEAR, year)
            putInt(KEY_MONTH, month)
            putInt(KEY_DAY, day)
        }
    }
}
