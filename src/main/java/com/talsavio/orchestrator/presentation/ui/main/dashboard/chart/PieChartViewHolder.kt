/*
 * Binds one DashboardPieChart into a dashboard card. bind sets the title and then picks one state
 * in a fixed order: initial loading first, then an error resource, then empty stats, then the
 * chart. Each state path sets the visibility of the views it uses itself instead of relying on
 * what the recycled holder showed before. In the stats state, renderChart builds the slices from
 * chart.stats and bindLegend links the custom legend view to the chart, so legend row i and slice
 * i always refer to chart.stats[i]. A tap on a legend row sends that stat's click event to the
 * DashboardItemClickListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.talsavio.orchestrator.binding.ItemPieChartBinding
import com.talsavio.orchestrator.data.model.dashboard.DashboardPieChart
import com.talsavio.orchestrator.misc.configureCurrentJobChartColorSet
import com.talsavio.orchestrator.misc.configureJobChartColorSet
import com.talsavio.orchestrator.misc.configureRobotChartColorSet
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.views.PieChartLegendView

/**
 * Shows one dashboard pie card in one of four states: initial (title and progress bar only),
 * error, empty, or stats with a chart and a legend.
 */
class PieChartViewHolder(
    private val binding: ItemPieChartBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder, so the chart never shows the library's default no-data message, even
     * before the first bind gives it data.
     */
    init {
        resetChart()
    }

    /**
     * Clears the chart's no-data text and redraws it.
     */
    private fun resetChart() {
        binding.pieChart.setNoDataText("")
        binding.pieChart.invalidate()
    }

    /**
     * Slices take their values, colors and theme from the same chart.stats list that the legend
     * uses, so their indices line up.
     */
    private fun renderChart(chart: DashboardPieChart) {
        binding.pieChart.let { pieChart ->
            val pieEntries = chart.stats.map {
                   // The entries carry no label, because slice text is not drawn and the custom
                   // legend shows the stat rows.
                   PieEntry(it.total.toFloat())
            }

            val dataSet = PieDataSet(pieEntries, "")
                .apply {
                    // A null theme skips color configuration, so the data set keeps the library's
                    // default colors.
                    when (chart.pieChartThemeColor) {
                        PieChartThemeColor.CURRENT_JOBS -> configureCurrentJobChartColorSet(pieChart.context)
                        PieChartThemeColor.ROBOTS -> configureRobotChartColorSet(pieChart.context)
                        PieChartThemeColor.JOBS -> configureJobChartColorSet(pieChart.context)
                        null -> Unit
                    }
                }

            // These settings are re-applied on every render; setting them again on a recycled
            // holder has no further effect.
            configureChart()

            pieChart.data = PieData(dataSet).apply {
                // Values are not drawn on the slices; the total and the legend rows carry the
                // numbers.
                setDrawValues(false)
            }

            pieChart.show()
        }
    }

    private fun bindLegend(chart: DashboardPieChart, listener: DashboardItemClickListener) {
        binding.statRowWrapper.let { legendView ->
            legendView.setLegendItems(
                legendRowItemList = chart.stats,
                pieChartThemeColor = chart.pieChartThemeColor!!,
                object : PieChartLegendView.LegendTouchListener {
                    override fun onRowSelected(legendItem: Int) {
                        legendView.apply {
                            // The row index is used directly as an index into chart.stats, which
                            // is the list the legend rows were built from.
                            val event = chart.stats[legendItem].dashboardClickEvent
                            listener.onSectionClick(event)
                        }
                    }

                    override fun onRowDeselected(legendItem: Int) {
                        binding.pieChart.let {
                            // Clearing the row also clears the slice highlight.
                            it.highlightValue(null)
                        }
                    }
                }
            )

            binding.pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    h?.let {
                        // The highlight's x is the slice index, which matches the legend row index
                        // because both come from chart.stats in the same order; tapping the third
                        // slice gives x = 2.0 and selects row 2.
                        val index = it.x.toInt()
                        legendView.selectRowWithoutCallback(index)
                    }
                }

                override fun onNothingSelected() {
                    legendView.clearSelection()
                }
            })

            // Tapping anywhere else on the card clears both the legend row and the slice
            // highlight, so the two selections stay in step.
            binding.root.setOnClickListener {
                legendView.clearSelection()
                binding.pieChart.highlightValue(null)
            }
        }
    }

    private fun showStats(
        chart: DashboardPieChart,
        listener: DashboardItemClickListener
    ) {
        binding.apply {
            chartErrorTextView.hide()
            emptyButton.hide()
            emptyImageView.hide()
            emptyStateLayout.show()
            statRowWrapper.show()
        }

        // This text view shows the total here, and the empty-state message with its own text size
        // in showEmptyState.
        binding.chartEmptyStateTextView.text = chart.total.toString()
        renderChart(chart)
        bindLegend(
            chart = chart,
            listener = listener
        )
    }

    private fun showEmptyState(
        chart: DashboardPieChart,
        listener: DashboardItemClickListener
    ) {
        with(binding.chartEmptyStateTextView) {
            text = context.getString(chart.emptyStateTextResId)

            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX; setting
            // it in sp would scale it a second time.
            val pieChartMinHeight = resources.getDimension(chart.emptyStateTextDimenResId)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, pieChartMinHeight)
        }

        // The empty state shows either an action button or an image, never both.
        if (chart.showEmptyStateButton) {
            showEmptyButton(chart.emptyStateButtonResId, chart.emptyStateButtonClickEvent, listener)
        } else {
            showEmptyImage(chart.emptyStateImageResource)
        }
    }

    private fun bindStats(
        chart: DashboardPieChart,
        listener: DashboardItemClickListener
    ) {
        if (chart.isStatsEmpty()) showEmptyState(chart, listener)
        else showStats(chart, listener)
    }

    private fun hideChartViews() {
        binding.statRowWrapper.hide()
        binding.pieChart.hide()
    }

    /**
     * Hides the chart, the legend and the whole empty-state layout, so only the error text remains
     * below the title.
     */
    private fun showError(@StringRes messageResId: Int) {
        hideChartViews()
        binding.emptyStateLayout.hide()
        binding.chartErrorTextView.text = binding.context.getString(messageResId)
        binding.chartErrorTextView.show()
    }

    private fun configureChart() {
        binding.pieChart.run {
            isRotationEnabled = false
            // MPAndroidChart reads holeRadius as a percentage of the chart radius, so 55 turns the
            // pie into a ring whose hole spans just over half of the radius.
            holeRadius = HOLE_RADIUS
            setUsePercentValues(true)
            setHoleColor(context.getColorResource(android.R.color.transparent))
            description?.isEnabled = false
            legend?.isEnabled = false
        }
    }

    private fun showEmptyButton(
        @StringRes textResId: Int?,
        clickEvent: DashboardClickEvent?,
        listener: DashboardItemClickListener
    ) {
        hideChartViews()
        binding.chartErrorTextView.hide()

        // When textResId is null the button's text is left as it is, and when clickEvent is null
        // no click listener is set here.
        textResId?.let { binding.emptyButton.text = binding.context.getString(it) }

        clickEvent?.let {
            binding.emptyButton.setOnClickListener {
                listener.onSectionClick(clickEvent)
            }
        }

        binding.emptyButton.show()
        binding.emptyImageView.hide()
        binding.emptyStateLayout.show()
    }

    private fun showEmptyImage(@DrawableRes imageResId: Int?) {
        hideChartViews()
        binding.chartErrorTextView.hide()
        binding.emptyButton.hide()

        imageResId?.let {
            binding.emptyImageView.setDrawable(it)
        }

        binding.emptyImageView.show()
        binding.emptyStateLayout.show()
    }

    fun bind(
        dashboardPieChart: DashboardPieChart,
        dashboardItemClickListener: DashboardItemClickListener
    ) {
        binding.run {
            titleTextView.text = dashboardPieChart.title
        }

        // The early return leaves only the title and the progress bar visible and skips both the
        // error branch and the stats branch.
        if (dashboardPieChart.isInitialState) {
            binding.progressBar.show()
            hideChartViews()
            binding.chartErrorTextView.hide()
            binding.emptyStateLayout.hide()
            return
        }

        binding.progressBar.hide()

        // showError returns Unit, which is non-null, so the run block executes only when
        // errorResId is null; an error therefore wins even when stats are present.
        dashboardPieChart.errorResId?.let {
            showError(it)
        } ?: run {
            bindStats(
                chart = dashboardPieChart,
                listener = dashboardItemClickListener
            )
        }
    }

    companion object {
        private const val HOLE_RADIUS = 55f

        /**
         * attachToRoot is false because RecyclerView attaches the item view to the parent itself.
         */
        fun create(parent: ViewGroup): PieChartViewHolder {
            val binding = ItemPieChartBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return PieChartViewHolder(binding)
        }
    }
}
