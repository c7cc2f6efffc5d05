/*
 * Shows a 24-hour time picker dialog seeded with an hour and minute, then reports the picked time
 * to a TimeSelectedListener. newInstance stores the initial time in the fragment arguments and
 * sets the listener. onCreateDialog reads the arguments back to build the dialog, and onTimeSet
 * forwards the result.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver

class ScheduleTimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    companion object {
        private const val KEY_HOURS = "KEY_HOURS"
        private const val KEY_MINUTES = "KEY_MINUTES"

        fun newInstance(hours: Int, minutes: Int, timeSelectedListener: TimeSelectedListener): DialogFragment {
            val fragment = ScheduleTimePickerFragment()
            fragment.arguments =
                buildArguments(hours, minutes)
            fragment.setTimeSelectedListener(timeSelectedListener)
            return fragment
        }

        private fun buildArguments(hours: Int, minutes: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(KEY_HOURS, hours)
            bundle.putInt(KEY_MINUTES, minutes)
            return bundle
        }
    }

    /**
     * Kept only in memory, not in the arguments Bundle, so a fragment the system recreates has no
     * listener and onTimeSet then does nothing.
     */
    private var timeSelectedListener: TimeSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to 0 when arguments are absent, so a fragment not built by newInstance opens
        // at 00:00.
        val hour: Int = arguments?.getInt(KEY_HOURS, 0) ?: 0
        val minute: Int = arguments?.getInt(KEY_MINUTES, 0) ?: 0

        // The final true selects 24-hour view, and the wrapper applies the ThemeDatePicker style
        // to the dialog.
        return TimePickerDialog(ContextThemeWrapper(context, R.style.ThemeDatePicker), this, hour, minute, true)
    }

    fun setTimeSelectedListener(timeSelectedListener: TimeSelectedListener) {
        this.timeSelectedListener = timeSelectedListener
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        timeSelectedListener?.onTimeSelected(hourOfDay, minute)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver("ScheduleTimePickerFragment")
    }
}
