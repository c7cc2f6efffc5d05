/*
 * Recycler view helpers: one adds a divider decoration when its drawable resolves, the other ties
 * a global layout callback to the view's attachment and removes it when the view leaves the
 * window.
 */
package com.talsavio.orchestrator.misc.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.ListDividerDecoration
import com.talsavio.orchestrator.misc.getDrawableResource

fun RecyclerView.addDividerItemDecoration() {
    // If the drawable cannot be loaded, no decoration is added.
    context.getDrawableResource(R.drawable.divider_recycler_view)?.let {
        addItemDecoration(ListDividerDecoration(it))
    }
}

/**
 * Registers a global layout listener that is removed from the view tree observer
 * once the view is detached from the window.
 */
fun RecyclerView.addRecyclerViewTreeObserver(onGlobalLayoutChangedListener: () -> Unit) {
    // Keeping the listener in a local lets the detach handler remove this same instance; a new
    // lambda there would not match it.
    val listener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayoutChangedListener.invoke()
    }
    this.viewTreeObserver?.addOnGlobalLayoutListener(listener)

    this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        // Reattaching does not register the listener again, so after one detach the callback stays
        // off.
        override fun onViewAttachedToWindow(v: View) {
            // no-op
        }

        override fun onViewDetachedFromWindow(view: View) {
            val recyclerView = view as? RecyclerView
            recyclerView?.viewTreeObserver?.let { viewTreeObserver ->
                viewTreeObserver.removeGlobalLayoutListenerIfAlive(listener)
            }
        }
    })
}
