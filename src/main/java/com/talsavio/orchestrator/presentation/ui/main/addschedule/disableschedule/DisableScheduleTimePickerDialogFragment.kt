/*
 * Shows a dialog with an hour picker (0–23) and a minute picker limited to quarter-hour steps,
 * starting on the time stored in its arguments. newInstance puts that time in the arguments bundle
 * and keeps the listener in a field. onViewCreated sets the picker ranges, applies the starting
 * values and then wires the two buttons. The minute picker holds an index 0–3, which MinuteStep
 * translates to and from minutes. On OK the stored listener, or else a parent fragment that
 * implements TimeSelectedListener, gets the time and the dialog closes; Cancel only closes it.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.DialogNumberPickerBinding
import com.talsavio.orchestrator.misc.addFragmentBreadcrumbObserver
import com.talsavio.orchestrator.misc.viewBinding

class DisableScheduleTimePickerDialogFragment : DialogFragment(), View.OnClickListener {
    private var timeSelectedListener: TimeSelectedListener? = null
    private val binding by viewBinding(DialogNumberPickerBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragmentBreadcrumbObserver(LOG_TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title bar is removed before the layout is inflated, because window features must be
        // requested before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_number_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickers()
        setupClickListeners()
    }

    /**
     * Ranges and labels must be in place before applyInitialValues, because NumberPicker clamps an
     * assigned value into its current range.
     */
    private fun setupPickers() = with(binding) {
        hoursPicker.minValue = 0
        hoursPicker.maxValue = 23
        minutesPicker.maxValue = 3
        minutesPicker.minValue = 0
        // The four labels match the four positions 0..3, so the picker shows minutes while its
        // value stays the step index.
        minutesPicker.displayedValues = arrayOf("0", "15", "30", "45")
        applyInitialValues()
    }

    private fun applyInitialValues() = with(binding) {
        // A missing key and a missing bundle both give 0, so the dialog then opens at 0:00.
        val initialHours = arguments?.getInt(KEY_HOURS, 0) ?: 0
        val initialMinutes = arguments?.getInt(KEY_MINUTES, 0) ?: 0

        hoursPicker.value = initialHours
        // Example: 30 minutes becomes index 2; 20 minutes is not a step and falls back to index 0.
        minutesPicker.value = minuteToStepIndex(initialMinutes)
    }

    private fun setupClickListeners() = with(binding) {
        cancelButton.setOnClickListener(this@DisableScheduleTimePickerDialogFragment)
        okButton.setOnClickListener(this@DisableScheduleTimePickerDialogFragment)
    }

    private fun setTimeSelectedListener(listener: TimeSelectedListener) {
        timeSelectedListener = listener
    }

    /**
     * Hours are the raw picker value, and minutes are converted back from the index, so index 3 is
     * reported as 45.
     */
    private fun confirmSelection() = with(binding) {
        (timeSelectedListener ?: parentFragment as? TimeSelectedListener)?.onTimeSelected(
            hoursPicker.value,
            stepIndexToMinute(minutesPicker.value)
        )
        dismiss()
    }

    /**
     * Only exact matches of 15, 30 or 45 map to their own step; every other value, including 0,
     * maps to index 0.
     */
    private fun minuteToStepIndex(minute: Int): Int = when (minute) {
        MinuteStep.FIFTEEN.minutes -> MinuteStep.FIFTEEN.index
        MinuteStep.THIRTY.minutes -> MinuteStep.THIRTY.index
        MinuteStep.FORTY_FIVE.minutes -> MinuteStep.FORTY_FIVE.index
        else -> MinuteStep.ZERO.index
    }

    /**
     * Any index outside 1..3 yields 0, which is the minute count of the zero step.
     */
    private fun stepIndexToMinute(index: Int): Int = when (index) {
        MinuteStep.FIFTEEN.index -> MinuteStep.FIFTEEN.minutes
        MinuteStep.THIRTY.index -> MinuteStep.THIRTY.minutes
        MinuteStep.FORTY_FIVE.index -> MinuteStep.FORTY_FIVE.minutes
        else -> MinuteStep.ZERO.index
    }

    /**
     * Dispatches on the view id; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            binding.cancelButton.id -> dismiss()
            binding.okButton.id -> confirmSelection()
        }
    }

    /**
     * Pairs each picker position with the minutes it stands for; both conversion functions depend
     * on these pairs.
     */
    private enum class MinuteStep(val index: Int, val minutes: Int) {
        ZERO(index = 0, minutes = 0),
        FIFTEEN(index = 1, minutes = 15),
        THIRTY(index = 2, minutes = 30),
        FORTY_FIVE(index = 3, minutes = 45)
    }

    companion object {
        fun newInstance(
            hours: Int,
            minutes: Int,
            disableScheduleTimeSelectedListener: TimeSelectedListener
        ) = DisableScheduleTimePickerDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_HOURS, hours)
                putInt(KEY_MINUTES, minutes)
            }
            setTimeSelectedListener(disableScheduleTimeSelectedListener)
        }

        private const val LOG_TAG = "DisableScheduleTimePickerDialogFragment"
        private const val KEY_HOURS = "KEY_HOURS"
        private const val KEY_MINUTES = "KEY_MINUTES"
    }

}
