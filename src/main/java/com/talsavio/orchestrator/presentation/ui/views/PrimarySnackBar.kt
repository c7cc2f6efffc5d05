package com.talsavio.orchestrator.presentation.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.show

class PrimarySnackBar private constructor(parent: ViewGroup, content: View, contentViewCallback: FadeContentAnimator) :
    BaseTransientBottomBar<PrimarySnackBar>(findSuitableParent(parent), content, contentViewCallback) {


    /**
     * Returns this so the call can be chained after create().
     */
    fun setActionButton(text: CharSequence, listener: View.OnClickListener): PrimarySnackBar {
        val actionButton = ViewCompat.requireViewById<Button>(view, R.id.snackButton)
        actionButton.text = text
        actionButton.show()
        // The snackbar dismisses itself after the caller's listener runs, so listeners need not
        // dismiss it.
        actionButton.setOnClickListener {
            listener.onClick(it)
            dismiss()
        }

        return this

    }

    fun setMessage(description: CharSequence): PrimarySnackBar {
        val descriptionView = ViewCompat.requireViewById<TextView>(view, R.id.snackDescription)
        descriptionView.text = description

        return this
    }

    companion object Factory {

        /**
         * Walks up toward the root. The first CoordinatorLayout found wins, then the window's
         * content FrameLayout. Otherwise the fallback is the last other FrameLayout passed, which
         * is the outermost one.
         */
        private fun findSuitableParent(view: View): ViewGroup {
            var textView: View? = view
            var fallback: ViewGroup? = null
            do {
                if (textView is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    return textView
                }

                if (textView is FrameLayout) {
                    if (textView.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a
                        // CoordinatorLayout, so use it
                        return textView
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        fallback = textView
                    }
                }

                if (textView != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = textView.parent
                    // A parent that is not a View, such as the view root, ends the walk.
                    textView = if (parent is View) parent else null
                }
            } while (textView != null)

            // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
            return fallback ?: textView as ViewGroup
        }

        fun create(parent: ViewGroup, length: Int): PrimarySnackBar {
            // Inflated with attachToRoot false: parent only supplies the layout params for the XML
            // root, and the content is added to the bar by BaseTransientBottomBar.
            val content = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_primary_snak_bar, parent, false)
            val viewCallback = FadeContentAnimator(content)
            val primarySnackBar = PrimarySnackBar(parent, content, viewCallback)
            // length takes the BaseTransientBottomBar LENGTH_ constants or a time in milliseconds.
            primarySnackBar.setDuration(length)
            primarySnackBar.view.setPadding(0, 0, 0, 0)

            // The bar view carries CoordinatorLayout or FrameLayout params, both margin params. The
            // padding and margins are zeroed so the custom layout reaches the bar's edges.
            val params = primarySnackBar.view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)

            primarySnackBar.view.layoutParams = params
            return primarySnackBar
        }
    }
}
