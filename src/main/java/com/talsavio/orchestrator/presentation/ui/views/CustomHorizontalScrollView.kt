/*
 * A horizontal scroll view that reports each change of scroll offset to one registered listener
 * before the platform handles it; setting a listener replaces the previous one.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class CustomHorizontalScrollView(context: Context, attrs: AttributeSet) :
    HorizontalScrollView(context, attrs) {

    private var listener: OnScrollViewListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // With no listener set, the change is passed on silently.
        listener?.onScrolled(this, l, t, oldl, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setOnScrollViewListener(onScrollViewListener: OnScrollViewListener) {
        this.listener = onScrollViewListener
    }

    interface OnScrollViewListener {
        fun onScrolled(
            scrollView: CustomHorizontalScrollView,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
        )
    }
}
