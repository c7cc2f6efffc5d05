/*
 * Draws one dot per ViewPager2 page and marks the dot of the current page as selected.
 * bindViewPager rebuilds the dots from the adapter's count and selects the current page. It then
 * registers a page callback that keeps the selection in step as pages change.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.talsavio.orchestrator.misc.extensions.setDrawable

class ViewPagerIndicatorLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Null until the first bind; selection updates do nothing before then.
     */
    private var dots: List<ImageView>? = null

    private fun createDots(count: Int, drawableRes: Int, margins: DotMargins) {
        val dots = ArrayList<ImageView>(count)

        for (i in 0 until count) {
            val dotImage = ImageView(context)
            dotImage.setDrawable(drawableRes)

            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)

            addView(dotImage, layoutParams)
            dots.add(dotImage)
        }
        this.dots = dots
    }

    private fun setSelectedImageIndex(selectedIndex: Int) {
        // An index outside the dots selects none, leaving every dot unselected.
        dots?.forEachIndexed { index, imageView -> imageView.isSelected = index == selectedIndex }
    }

    fun bindViewPager(viewPager: ViewPager2, drawableRes: Int, dotMargin: DotMargins) {
        // With no adapter the count is zero, so no dots are created.
        val itemCount = viewPager.adapter?.itemCount ?: 0
        val selectedIndex = viewPager.currentItem

        removeAllViews()
        createDots(itemCount, drawableRes, dotMargin)
        setSelectedImageIndex(selectedIndex)

        // The callback reads the dots field when it fires, so it updates the dots of the latest
        // bind.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setSelectedImageIndex(position)
            }
        })
    }

    /**
     * Values are in pixels and are passed straight to setMargins.
     */
    class DotMargins(val left: Int, val top: Int, val right: Int, val bottom: Int)
}
