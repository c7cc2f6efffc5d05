/*
 * Binds the usage row: a title chosen by license type, a legend list and a line chart of robot
 * statistics. The chart's touch handling and default empty text are set once in init. Each bind
 * then sets the title, rebuilds the legend and repopulates the chart, showing chartTextView when
 * there is no data.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemLicenseUsageBinding
import com.talsavio.orchestrator.data.model.license.LicenseDetailItem.UsageDetail
import com.talsavio.orchestrator.misc.RobotStatsChart
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.clearDefaultChartNoDataText
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class UsageViewHolder(
    private val binding: ItemLicenseUsageBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private fun bindChart(detail: UsageDetail) {
        RobotStatsChart.populate(
            binding.context, binding.usageLineChart, detail.robotStatModels, detail.hasStudioRobotsSupport, detail.isTestingEnabled
        )
        // The chart's own no-data text is cleared in init, so chartTextView shows the empty state
        // in its place.
        if (detail.robotStatModels.isEmpty()) {
            binding.chartTextView.show()
        } else {
            binding.chartTextView.hide()
        }
    }

    init {
        // Runs once per holder, not once per bind, so these chart settings persist when the holder
        // is recycled for another item.
        val chart = this.binding.usageLineChart
        chart.clearDefaultChartNoDataText()
        chart.setTouchEnabled(false)
    }

    private fun bindLegend(detail: UsageDetail) {
        with(binding.list) {
            // A new layout manager and legend adapter are created on every bind, so the legend
            // always reflects the current UsageDetail.
            val manager = FlexboxLayoutManager(this.context, FlexDirection.ROW).apply {
                justifyContent = 2
                alignItems = 2
            }
            layoutManager = manager
            adapter = UsageLegendAdapter(detail)
        }
    }

    fun bind(licenseDetailItem: UsageDetail) {
        // hasLicenseNPMSupport selects the processes title; otherwise the robots title is used.
        val titleString = if (licenseDetailItem.hasLicenseNPMSupport) R.string.license_processes else R.string.license_robots
        binding.transactionsTitleTextView.text = binding.context.getString(titleString)

        bindLegend(licenseDetailItem)
        bindChart(licenseDetailItem)
    }

    companion object {
        fun create(parent: ViewGroup): UsageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLicenseUsageBinding.inflate(inflater, parent, false)
            return UsageViewHolder(binding)
        }
    }
}
