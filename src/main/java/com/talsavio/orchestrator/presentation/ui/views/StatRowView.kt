/*
 * Stat row with a label, a progress bar, a percentage text and a total that switches between a
 * plain state and a highlighted one. setViewColors stores a color resource and tints the
 * percentage text and progress bar with it. activate paints the row dark magenta with a border and
 * an arrow. reset undoes that and reapplies the stored color, so setViewColors should come before
 * reset for the percentage color to return. isActive reports which of the two states the row is
 * in.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.StatRowLayoutBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.visible
import com.talsavio.orchestrator.misc.getColorResource
import java.text.DecimalFormat

class StatRowView(context: Context) : LinearLayout(context) {

    private val binding: StatRowLayoutBinding
    /**
     * Set by activate and cleared by reset; no other method changes it.
     */
    private var active = false
    /**
     * Null until setViewColors runs; it then holds a color resource id, not a resolved color.
     */
    private var colorRes: Int? = null

    init {

        val inflater = LayoutInflater.from(context)
        binding = StatRowLayoutBinding.inflate(inflater, this, true)
    }

    private fun resolveColor(colorResId: Int): Int {
        return context.getColorResource(colorResId)
    }


    /**
     * Before any color is set, the percentage text is left as it is; otherwise it takes the stored
     * color.
     */
    private fun applyTextColor() {

        // Silver percentage text is drawn in the darker silver
        when (colorRes) {

            R.color.silver -> binding.percentageTextView.setTextColor(resolveColor(R.color.dark_silver))
            null -> {
                // Do nothing
            }

            else -> binding.percentageTextView.setTextColor(resolveColor(colorRes!!))
        }
    }

    /**
     * Restores the plain look: transparent background, dark silver label and total, and the arrow
     * hidden.
     */
    fun reset() {

        applyTextColor()
        binding.rowContainer.setBackgroundResource(android.R.color.transparent)
        binding.totalTextView.setTextColor(resolveColor(R.color.dark_silver))
        binding.labelTextView.setTextColor(resolveColor(R.color.dark_silver))
        binding.arrowImageView.hide()

        active = false
    }

    fun isActive(): Boolean = active

    /**
     * Overrides the percentage color with dark magenta until reset reapplies the stored one.
     */
    fun activate() {
        val darkMagenta = resolveColor(R.color.dark_magenta)
        binding.rowContainer.setBackgroundResource(R.drawable.stat_row_right_hand_border)
        binding.percentageTextView.setTextColor(darkMagenta)
        binding.labelTextView.setTextColor(darkMagenta)
        binding.totalTextView.setTextColor(darkMagenta)
        binding.arrowImageView.visible()
        active = true
    }

    fun setLabel(text: String) {
        binding.labelTextView.text = text
    }

    /**
     * Progress is truncated and the text keeps at most one decimal, for example 42.5 gives
     * progress 42 and text "42.5", while 50.0 gives "50".
     */
    fun setPercentage(percentage: Float) {
        binding.progressBar.progress = percentage.toInt()
        val df = DecimalFormat("0.#")
        val percentageStr = df.format(percentage)
        binding.percentageTextView.text = context.getString(R.string.progress_string, percentageStr.toString())
    }

    fun setTotal(total: Int) {
        binding.totalTextView.text = total.toString()
    }

    fun setViewColors(color: StatColor) {

        colorRes = resolveColorRes(color)

        applyTextColor()

        val progressDrawable = binding.progressBar.progressDrawable
        progressDrawable?.let {
            val progressTextColor = resolveColor(colorRes ?: R.color.dark_silver)
            // BlendModeColorFilter exists from API 29; older devices use the PorterDuff form.
            // SRC_IN recolors the bar while keeping its shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                it.colorFilter = BlendModeColorFilter(progressTextColor, BlendMode.SRC_IN)
            else it.setColorFilter(progressTextColor, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun resolveColorRes(color: StatColor): Int {
        // The when is exhaustive over StatColor, so a new constant will not compile until it gets
        // a branch here.
        return when (color) {
            StatColor.GREEN -> R.color.green
            StatColor.RED -> R.color.red
            StatColor.DARK_RED -> R.color.dark_red
            StatColor.ORANGE -> R.color.orange
            StatColor.SILVER -> R.color.silver
            StatColor.BLUE -> R.color.blue
        }
    }

    enum class StatColor {
        GREEN,
        RED,
        DARK_RED,
        ORANGE,
        SILVER,
        BLUE
    }
}
