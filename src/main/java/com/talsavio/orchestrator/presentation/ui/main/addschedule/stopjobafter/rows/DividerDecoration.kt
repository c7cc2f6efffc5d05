package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A line between the stop-job-after rows.
 */
class DividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
