/*
 * Fills one schedule row from a ScheduleItemViewModel. Text fields come from extension helpers on
 * the schedule, while the icons, labels and visibility follow the model's support flags. bind sets
 * the five texts first, then the enabled icon, environment name, trigger label, job priority and
 * click listeners. Each visibility helper sets its view in both branches, so a recycled row never
 * keeps what it showed for an earlier schedule.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemSchedulesBinding
import com.talsavio.orchestrator.data.model.ScheduleItemViewModel
import com.talsavio.orchestrator.data.model.ext.determineNextRuntimeText
import com.talsavio.orchestrator.data.model.ext.determineProcessName
import com.talsavio.orchestrator.data.model.ext.determineStopAfterText
import com.talsavio.orchestrator.data.model.ext.determineTriggerDetails
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleValueHelper
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class ScheduleViewHolder(private val binding: ItemSchedulesBinding) : DataViewHolder<ScheduleItemViewModel>(binding.root) {
    override fun getScrollView(): CustomHorizontalScrollView = binding.scrollView

    companion object {
        /**
         * Inflates with attachToRoot set to false, so the parent list attaches the row itself.
         */
        fun create(parent: ViewGroup): ScheduleViewHolder {
            return ScheduleViewHolder(ItemSchedulesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Trigger support with a time-based schedule gives the calendar icon, and trigger support with
     * any other schedule gives the databases icon. Without trigger support the icon is the clock.
     */
    private fun resolveEnabledIcon(model: ScheduleItemViewModel): Int {
        return if (model.hasTriggerSupport)
            if (ScheduleValueHelper.isTimeBased(model.scheduleValue))
                R.drawable.ic_calendar_square
            else
                R.drawable.ic_databases
        else
            R.drawable.ic_clock
    }

    /**
     * Makes the same choice as resolveEnabledIcon, but returns the dark grey variant of each icon.
     */
    private fun resolveDisabledIcon(model: ScheduleItemViewModel): Int {
        return if (model.hasTriggerSupport) {
            if (ScheduleValueHelper.isTimeBased(model.scheduleValue))
                R.drawable.ic_calendar_square_dark_grey
            else
                R.drawable.ic_databases_dark_grey
        } else
            R.drawable.ic_clock_dark_grey
    }

    /**
     * Either listener may be null. In that case taps are still handled but invoke nothing.
     */
    override fun bind(dataValue: ScheduleItemViewModel, onClick: ((ScheduleItemViewModel) -> Unit)?, onLongClick: ((ScheduleItemViewModel, View) -> Unit)?) {
        val schedule = dataValue.scheduleValue
        binding.apply {
            scheduleNameTextView.text = schedule.name
            scheduleProcessTextView.text = schedule.determineProcessName(dataValue.hasSettableProcessNameSupport)
            scheduleTriggerTextView.text = schedule.determineTriggerDetails()
            scheduleStopAfterTextView.text = schedule.determineStopAfterText(dataValue.shouldShowTriggerEmptyStopAfterValue)
            scheduleNextRunTextView.text = schedule.determineNextRuntimeText()
        }

        bindEnabledIcon(dataValue)
        bindEnvironmentName(dataValue)
        bindTriggerText(dataValue)
        bindJobPriority(dataValue)
        bindClickListeners(dataValue, onClick, onLongClick)
    }

    /**
     * Listeners are set again on every bind, so a tap reports the model the row shows now, not one
     * from an earlier position. A long press also passes the whole row view and returns true,
     * which marks the event as consumed so no plain click follows it.
     */
    private fun bindClickListeners(
        model: ScheduleItemViewModel,
        onClick: ((ScheduleItemViewModel) -> Unit)?,
        onLongClick: ((ScheduleItemViewModel, View) -> Unit)?) {
        binding.contentLayout.setOnClickListener {
            onClick?.invoke(model)
        }
        binding.contentLayout.setOnLongClickListener {
            onLongClick?.invoke(model, itemView)
            return@setOnLongClickListener true
        }
    }

    /**
     * With modern job support the title is hidden. Otherwise the title shows the schedule's
     * environment name.
     */
    private fun bindEnvironmentName(model: ScheduleItemViewModel) {
        val view = binding.titleView
        if (model.hasModernJobSupport) {
            view.hide()
        } else {
            view.text = model.scheduleValue.environmentName
            view.show()
        }
    }

    private fun bindJobPriority(model: ScheduleItemViewModel) {
        val view = binding.scheduleJobPriorityTextView
        if (model.hasJobPrioritySupport) {
            // The raw jobPriority value is mapped through JobPriority.fromLabel before choosing
            // the label and the left icon.
            val jobPriority = JobPriority.fromLabel(model.scheduleValue.jobPriority)
            // The label and the left icon both come from the same mapped priority, so they
            // describe the same level.
            view.setText(jobPriority.determineStringResForJobPriorityType())
            view.setDrawableIcon(jobPriority.determineIconDrawableResForJobPriorityType(), DrawablePosition.LEFT)
            view.show()
        } else {
            view.hide()
        }
    }

    /**
     * Only an enabled value of exactly true selects the coloured icon. False, and null where the
     * type allows it, select the dark grey one.
     */
    private fun bindEnabledIcon(model: ScheduleItemViewModel) {
        val view = binding.iconView
        if (model.scheduleValue.enabled == true) {
            view.setDrawable(resolveEnabledIcon(model))
        } else {
            view.setDrawable(resolveDisabledIcon(model))
        }
    }

    /**
     * Without trigger support the label is hidden. With it, a time-based schedule reads as the
     * time type and any other schedule as the trigger type, which matches the icon chosen by
     * resolveEnabledIcon.
     */
    private fun bindTriggerText(model: ScheduleItemViewModel) {
        val view = binding.detailView
        if (model.hasTriggerSupport) {
            view.show()
            view.setText(if (ScheduleValueHelper.isTimeBased(model.scheduleValue))
                R.string.schedules_type_time
            else
                R.string.schedules_type_trigger)
        } else {
            view.hide()
        }
    }
}
