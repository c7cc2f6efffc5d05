/*
 * Draws queue-processing records on an MPAndroidChart LineChart as four line series: successful
 * transactions, application exceptions, business exceptions and their total. Each record's
 * processing time is mapped to an x index. The distinct non-null times, in first-seen order, give
 * both the index positions and, once formatted for the chosen interval, the axis labels, so label
 * i and index i always refer to the same time. updateChart configures the axes, swaps in new
 * LineData and redraws; hasAnyTransactions lets callers check whether any record has a positive
 * count.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueProcessingRecord
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse

object QueueProcessingChart {
    /**
     * Shared selection state; updateChart takes its interval as an argument and does not read this
     * field.
     */
    var selectedInterval: TimeInterval = TimeInterval.LAST_DAY

    fun hasAnyTransactions(queueProcessingResponse: QueueProcessingResponse?): Boolean {
        // A null response or a null value list counts as no transactions.
        return queueProcessingResponse?.value?.let { hasTransactions(it) } ?: false
    }

    fun updateChart(
        queueProcessingResponse: QueueProcessingResponse?,
        context: Context,
        lineChart: LineChart,
        timeInterval: TimeInterval
    ) {
        updateChartData(queueProcessingResponse?.value ?: emptyList(), context, lineChart, timeInterval)
    }

    private fun hasTransactions(records: List<QueueProcessingRecord>): Boolean {
        // Null counts are taken as zero, and a record counts only if one of its three counts is
        // above zero, so all-zero records give false.
        return records.any {
            val numberOfSuccessfulTransactions: Int =  it.numberOfSuccessfulTransactions ?: 0
            val numberOfApplicationExceptions: Int =  it.numberOfApplicationExceptions ?: 0
            val numberOfBusinessExceptions: Int =  it.numberOfBusinessExceptions ?: 0
            numberOfSuccessfulTransactions > 0 || numberOfApplicationExceptions > 0 || numberOfBusinessExceptions > 0
        }
    }

    private fun updateChartData(
        queueProcessingRecords: List<QueueProcessingRecord>,
        context: Context,
        chart: LineChart,
        timeInterval: TimeInterval
    ) {
        val xProcessingTimes = extractProcessingTimes(queueProcessingRecords)
        val formattedDates = formatDates(xProcessingTimes, timeInterval)
        val valueFormatter = createXAxisValueFormatter(formattedDates)
        // X axis labels come from the formatted processing times
        chart.xAxis.apply {
            setValueFormatter(valueFormatter)
            // Granularity 1 keeps labels on whole indices, so the formatter is not asked for
            // fractional positions that would truncate to a repeated label.
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = context.getColorResource(R.color.colorGrey)
            setDrawLabels(true)
            setDrawGridLines(false)
        }
        chart.axisRight.apply {
            setDrawLabels(false)
            setDrawAxisLine(false)
            setDrawGridLines(false)
        }
        chart.axisLeft.apply {
            // Pins the y axis to start at zero regardless of the data range.
            setAxisMinimum(0f)
            textColor = context.getColorResource(R.color.colorGrey)
        }
        // The data is built from xProcessingTimes, the same list the labels came from, so indexes
        // and labels line up.
        chart.setData(buildLineData(context, queueProcessingRecords, xProcessingTimes))

        chart.legend.isEnabled = false
        chart.description.isEnabled = false

        // Triggers a redraw with the new data and settings.
        chart.invalidate()
    }

    private fun extractProcessingTimes(records: List<QueueProcessingRecord>): List<String> {
        // Null times are dropped and duplicates collapse; for example, times a, b, a give [a, b],
        // so the first and third records share x index 0.
        return records.mapNotNull { it.processingTime }.distinct()
    }

    private fun formatDates(dates: List<String>, timeInterval: TimeInterval): List<String> {
        return dates.map { DateTimeUtils.instance.formatTransactionsDate(it, timeInterval) }
    }

    // Maps an x value to the formatted date at that index, or an empty label if there is none
    private fun createXAxisValueFormatter(formattedDates: List<String>): ValueFormatter {
        return object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return try {
                    // toInt truncates, so 1.9 reads label 1; indexes outside the list throw and
                    // are caught below, which yields a blank label.
                    val position: Int = value.toInt()
                    formattedDates[position]
                } catch (exception: IndexOutOfBoundsException) {
                    Logger2.logMessageAndReport(
                        "TransactionsGraphDataPlotter",
                        "createXAxisValueFormatter",
                        "IndexOutOfBoundsException was thrown when setting XAxis label for value $value",
                        exception)
                    ""
                }
            }
        }
    }

    private fun buildLineData(
        context: Context,
        queueProcessingRecords: List<QueueProcessingRecord>,
        xValues: List<String>
    ): LineData {
        val successfulTransactions = mutableListOf<Entry>()
        val applicationExceptions = mutableListOf<Entry>()
        val businessExceptions = mutableListOf<Entry>()
        val totalTransactions = mutableListOf<Entry>()

        queueProcessingRecords.forEach { entry ->
            val xIndex: Float = xValues.indexOf(entry.processingTime).toFloat()
            if (xIndex != -1f) {
                val numberOfSuccessfulTransactions: Int =  entry.numberOfSuccessfulTransactions ?: 0
                val numberOfApplicationExceptions: Int =  entry.numberOfApplicationExceptions ?: 0
                val numberOfBusinessExceptions: Int =  entry.numberOfBusinessExceptions ?: 0

                // Duplicate processing times add several points at the same x in each series.
                successfulTransactions.add(Entry(xIndex, numberOfSuccessfulTransactions.toFloat()))
                applicationExceptions.add(Entry(xIndex, numberOfApplicationExceptions.toFloat()))
                businessExceptions.add(Entry(xIndex, numberOfBusinessExceptions.toFloat()))

                // The total is the sum of the three counts with nulls as zero; for example, 5
                // successes, 2 application and 1 business exception give 8.
                val totalCount = numberOfSuccessfulTransactions +
                    numberOfApplicationExceptions +
                    numberOfBusinessExceptions

                totalTransactions.add(Entry(xIndex, totalCount.toFloat()))
            } else {
                Logger2.instance.error(
                    this::class.java.simpleName,
                    "Skipping record due to invalid date index."
                )
            }
        }

        val numSuccessfullTransactionsLineDataSet = createLineDataSet(
            context,
            successfulTransactions,
            R.string.graph_label_successful_transactions,
            R.color.colorGreyBlue
        )

        val numBusinessExceptionLineDataSet = createLineDataSet(
            context,
            businessExceptions,
            R.string.graph_label_business_exceptions,
            R.color.colorYellow
        )

        val colorApplicationExceptionDraw = createLineDataSet(
            context,
            applicationExceptions,
            R.string.graph_label_application_exceptions,
            R.color.colorOrange
        )

        val totalTxLineDataSet = createLineDataSet(
            context,
            totalTransactions,
            R.string.txs_counter,
            R.color.colorBlack
        )

        return LineData(
            listOf(
                numSuccessfullTransactionsLineDataSet,
                colorApplicationExceptionDraw,
                numBusinessExceptionLineDataSet,
                totalTxLineDataSet
            )
        )
    }

    /**
     * Configure a line plot for a given data set
     *
     * @param dataValues is the list of data points
     * @param label is the string resource used as the data set label
     * @param color is the color resource used for the line
     */
    private fun createLineDataSet(context: Context, dataValues: List<Entry>, label: Int, color: Int): LineDataSet {
        return LineDataSet(dataValues, context.getText(label).toString()).apply {
            setColor(context.getColorResource(color))
            // All four series are plotted against the left axis, the only one that draws labels.
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawCircles(false)
            lineWidth = 1.5f
            setDrawFilled(true)
            // The fill uses the line's color at alpha 40 of 255, so the area under each line stays
            // faint.
            fillAlpha = 40
            setDrawValues(false)
            fillColor = context.getColorResource(color)
        }
    }
}
