package com.talsavio.orchestrator.presentation.ui.main.logs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemLogBinding
import com.talsavio.orchestrator.data.model.LogValue
import com.talsavio.orchestrator.data.model.LogsRowItem
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.upperCaseWithDefaultLocale
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.LogsListLayout

/**
 * Defines a view holder for processing a log entry.
 */
class LogViewHolder(private val binding: ItemLogBinding) : DataViewHolder<LogValue>(binding.root) {

    companion object {
        fun create(parent: ViewGroup) = LogViewHolder(
                ItemLogBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private var rowsView: LogsListLayout? = null

    override fun bind(dataValue: LogValue, onItemClickedHandler: ((LogValue) -> Unit)?,
                      onItemBoundWithViewHandler: ((LogValue, View) -> Unit)?) {
        // timeStamp must be non-null: a null one throws before any field is set.
        binding.run {
            // Render general parts
            timeTextView.text = DateTimeUtils.instance.formatDateWithoutTimezoneOffset(dataValue.timeStamp!!)
            levelTextView.text = dataValue.level
            messageTextView.text = dataValue.message

            // A null level gets no icon. A level that matches no LogLevel constant after
            // upper-casing makes valueOf throw; this is logged, and the level text still shows
            // without an icon.
            dataValue.level?.let { level ->
                try {
                    // Render the log-level icon
                    levelTextView.setDrawableIcon(LogLevel.valueOf(level.upperCaseWithDefaultLocale()).getIconResId(), DrawablePosition.LEFT)
                } catch (ex: IllegalArgumentException) {
                    Logger2.instance.wtf(this::class.java.simpleName, ex)
                }
            }

            // Render a pre-formatted list at the bottom of the layout
            // Create a value set
            val rows = arrayOf(
                    LogsRowItem(context.getString(R.string.logs_item_process), dataValue.processName),
                    LogsRowItem(context.getString(R.string.logs_item_robot), dataValue.robotName),
                    LogsRowItem(context.getString(R.string.logs_item_user), dataValue.windowsIdentity)
            ).asList()

            // Holders are reused, so the rows from the previous bind are removed before new ones
            // are added.
            this@LogViewHolder.rowsView?.let { logsListContainer.removeView(it) }
            val newRowsView = LogsListLayout(context, rows)
            // Kept so that the next bind can remove it.
            this@LogViewHolder.rowsView = newRowsView
            logsListContainer.addView(newRowsView)
        }
    }
}
