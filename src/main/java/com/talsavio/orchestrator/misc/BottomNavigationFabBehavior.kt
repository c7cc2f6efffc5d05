/*
 * Keeps a FloatingActionButton lifted clear of a Snackbar inside a CoordinatorLayout.
 * layoutDependsOn marks any SnackbarLayout as a dependency. The coordinator then calls
 * onDependentViewChanged whenever that layout moves or resizes, and translateWithSnackbar shifts
 * the button up by the snackbar's visible height. onDependentViewRemoved puts the button back once
 * the snackbar leaves.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

/**
 * Moves [FloatingActionButton] above [Snackbar] when it is displayed.
 */
class BottomNavigationFabBehavior(
    context: Context?,
    attrs: AttributeSet?,
) : CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {
    private fun translateWithSnackbar(child: FloatingActionButton, dependency: View): Boolean {
        var translated = false
        if (dependency is Snackbar.SnackbarLayout) {
            val originalTranslation = child.translationY
            // A 48px-tall snackbar at translationY 0 gives the button -48, so it sits 48px higher.
            // As the snackbar slides down, its translationY grows and the button follows it.
            child.translationY =
                dependency.translationY - dependency.height.toFloat()
            // The result is true only when the position actually changed, which tells the
            // coordinator that the child view was altered.
            if (originalTranslation != child.translationY) {
                translated = true
            }
        }
        return translated
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View,
    ): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View,
    ): Boolean {
        return translateWithSnackbar(child, dependency)
    }

    override fun onDependentViewRemoved(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View,
    ) {
        // Without this reset the button would stay lifted after the snackbar is dismissed.
        child.translationY = 0f
    }
}
