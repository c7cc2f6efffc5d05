/*
 * Fills a LineChart with a week of robot stat counts, one filled line per robot type. populate
 * styles both axes and the chart, then hands the stats to buildLineData. That function buckets
 * each stat by robot type and by its day's index in the last-week ISO date list, summing counts
 * per day. The left axis range is then sized from the resulting maximum, and the chart is redrawn.
 * Display dates and ISO dates from DateTimeUtils must share day indexes, because x values index
 * into both lists.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.RobotStatModel

object RobotStatsChart {

    fun populate(
        context: Context,
        lineChart: LineChart,
        robotStatsList: List<RobotStatModel>,
        hasAttendedRobots: Boolean,
        showAllPlungerStates: Boolean
    ) {
        val isoDates = DateTimeUtils.getLastWeekIsoDates()
        val dates = DateTimeUtils.getLastWeekDisplayDates()
        // The formatter turns each x value, a day index, into the display date at that position.
        val dateFormatter = ListValueFormatter(dates)

        // disables the right axis
        lineChart.axisRight.isEnabled = false

        val xAxis = lineChart.xAxis
        // Labels and vertical grid lines are shown only when at least one stat exists before
        // filtering.
        styleXAxis(context, xAxis, dateFormatter, isDrawLabelsEnabled = robotStatsList.isNotEmpty())

        val leftAxis = lineChart.axisLeft
        styleLeftAxis(context, leftAxis)

        styleChart(lineChart)

        lineChart.data = buildLineData(context, hasAttendedRobots, showAllPlungerStates, isoDates, robotStatsList)

        val lineData = lineChart.data
        // dataSetCount is zero when buildLineData skips every robot type it finds, so yMax is not
        // read in that case.
        val minAxisValue = if (lineData.dataSetCount == 0) 0f else lineData.yMax

        // Example: a highest daily sum of 4 gives 4 labels and an axis maximum of 5, which leaves
        // headroom above the top line.
        leftAxis.setLabelCount(minAxisValue.toInt())
        leftAxis.setAxisMaximum(minAxisValue + 1f)

        lineChart.invalidate()
    }

    private fun buildLineData(
        context: Context,
        hasAttendedRobots: Boolean,
        showAllPlungerStates: Boolean,
        isoDates: List<String>,
        robotStatsList: List<RobotStatModel>
    ): LineData {
        // Maps each robot type to one entry per day (x = day index)
        val datapointsByType = mutableMapOf<Int, List<Entry>>()
        // Stats missing a timestamp, count or robotType are dropped first, and the !! assertions
        // below rely on that.
        robotStatsList
            .filter { isValidStat(it) }
            .forEach {
                // Timestamps without a trailing 'Z' get one appended
                var timestampWithZ = it.timestamp!!
                // The check ignores case, so a timestamp already ending in z or Z is left as it is
                // and never gets a second one.
                if (!timestampWithZ.endsWith('z', ignoreCase = true)) {
                    timestampWithZ += 'Z'
                }

                val date = DateTimeUtils.convertTimestampToInstanceFormat(timestampWithZ)
                // indexOf gives -1 when the converted date falls outside the last-week list, which
                // is handled just below.
                val dateIndex = isoDates.indexOf(date)

                if(dateIndex == -1) {
                    // Skipping stat on data index mismatch
                    Logger2.error(
                        this::class.java.simpleName,
                        "Skipping stat due to invalid date index."
                    )
                    return@forEach
                }

                val stat = it.count!!

                val score = Entry(dateIndex.toFloat(), stat.toFloat())
                // The first stat of a type creates a zero-filled list with one entry per day, so
                // every line spans the full week even on days without stats.
                val list = datapointsByType.getOrPut(it.robotType!!) { createZeroEntries(isoDates.size) }
                // Counts add into the existing entry for that day: two type 2 stats on day index 3
                // with counts 2 and 5 leave y = 7 there.
                accumulateEntry(list, score)
            }

        val dataSets = mutableListOf<LineDataSet>()
        // With nothing to plot, a transparent zero line keeps the x range at a full week and the y
        // maximum at 0.
        if (datapointsByType.isEmpty()) {
            // Zero-valued data set used when there is nothing to plot
            val emptyDataset = LineDataSet(createZeroEntries(isoDates.size), "")
            emptyDataset.setColor(Color.TRANSPARENT)
            emptyDataset.axisDependency = YAxis.AxisDependency.LEFT
            emptyDataset.setDrawCircles(false)
            emptyDataset.setDrawValues(false)
            emptyDataset.lineWidth = 1.5f
            dataSets.add(emptyDataset)

        } else {
            // mutableMapOf keeps insertion order, so lines are added in the order in which each
            // type first appears among the stats.
            for ((graphType, entries) in datapointsByType.entries) {
                // Types without a branch add no data set, and neither do types 8 and 7 when
                // showAllPlungerStates is false.
                when(graphType) {
                    5 -> {
                        val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_warnings).toString())
                        styleDataSet(context, dataSet, R.color.darkorange)
                        dataSets.add(dataSet)

                    }
                    // Types 4 and 3 each still get their own data set, but with the same color and
                    // a label chosen by hasAttendedRobots.
                    4, 3 -> {
                        val dataSet = LineDataSet(entries,
                            context.getText(
                                if (hasAttendedRobots) R.string.chart_label_not_responding
                                else R.string.chart_label_queued
                            ).toString())
                        styleDataSet(context, dataSet, R.color.orange)
                        dataSets.add(dataSet)

                    }
                    2 -> {
                        val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_successful).toString())
                        styleDataSet(context, dataSet, R.color.robotgreen)
                        dataSets.add(dataSet)

                    }
                    1 -> {
                        val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_running).toString())
                        styleDataSet(context, dataSet, R.color.robotblue)
                        dataSets.add(dataSet)

                    }
                    8 -> {
                        if (showAllPlungerStates) {
                            val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_suspended).toString())
                            styleDataSet(context, dataSet, R.color.goldenrod)
                            dataSets.add(dataSet)
                        }
                    }

                    0 -> {
                        val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_faulted).toString())
                        styleDataSet(context, dataSet, R.color.chart_faulted)
                        dataSets.add(dataSet)
                    }

                    7 -> {
                        if (showAllPlungerStates) {
                            val dataSet = LineDataSet(entries, context.getText(R.string.chart_label_business_exception).toString())
                            styleDataSet(context, dataSet, R.color.chart_business_exception)
                            dataSets.add(dataSet)
                        }
                    }
                }
            }
        }

        return LineData(dataSets)
    }

    private fun isValidStat(stat: RobotStatModel): Boolean {
        return stat.timestamp != null &&
                stat.count != null &&
                stat.robotType != null
    }

    /**
     * Mutates the matching Entry in place; the list is read-only, but its Entry objects are not.
     * An x with no match changes nothing.
     */
    private fun accumulateEntry(entries: List<Entry>, entry: Entry) {
        entries.forEach {
            if(it.x == entry.x) {
                it.y += entry.y
            }
        }
    }

    /**
     * Entries run from x = 0 to size - 1, each with y = 0; for example, size 7 gives x values 0
     * through 6.
     */
    private fun createZeroEntries(size: Int): List<Entry> {
        return (0 until size).map { Entry(it.toFloat(), 0f) }
    }

    /**
     * color is a color resource id, resolved here for both the line and its fill; a fillAlpha of
     * 40 out of 255 keeps the fill faint.
     */
    private fun styleDataSet(context: Context, dataSet: LineDataSet, color: Int) {
        dataSet.setColor(context.getColorResource(color))
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSet.setDrawCircles(false)
        dataSet.lineWidth = 1.5f
        dataSet.setDrawFilled(true)
        dataSet.fillAlpha = 40
        dataSet.setDrawValues(false)
        dataSet.fillColor = context.getColorResource(color)
    }

    /**
     * The axis starts at 0 and labels through IntegerValueFormatter, so only whole counts appear
     * as labels.
     */
    private fun styleLeftAxis(context: Context, leftAxis: YAxis) {
        leftAxis.isEnabled = true
        leftAxis.valueFormatter = IntegerValueFormatter()
        leftAxis.setDrawGridLines(false)
        leftAxis.axisLineColor = context.getColorResource(android.R.color.transparent)
        leftAxis.textColor = context.getColorResource(R.color.gray66)
        leftAxis.setAxisMinimum(0f)
        leftAxis.textColor = context.getColorResource(R.color.gray66)
    }

    private fun styleXAxis(context: Context, xAxis: XAxis, dateFormatter: ValueFormatter, isDrawLabelsEnabled: Boolean) {
        xAxis.valueFormatter = dateFormatter
        xAxis.setDrawGridLines(isDrawLabelsEnabled)
        xAxis.setDrawLabels(isDrawLabelsEnabled)
        xAxis.gridColor = context.getColorResource(R.color.white)
        xAxis.axisLineColor = context.getColorResource(R.color.white)
        xAxis.setAxisMinimum(0f)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context.getColorResource(R.color.gray66)
    }

    /**
     * Turns off the legend, description, dragging and pinch zoom, so the chart stays static.
     */
    private fun styleChart(chart: LineChart) {
        val legend = chart.legend
        legend.isEnabled = false

        val description = chart.description
        description.isEnabled = false

        chart.isDragEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawBorders(false)
        chart.setDrawGridBackground(false)
    }
}
