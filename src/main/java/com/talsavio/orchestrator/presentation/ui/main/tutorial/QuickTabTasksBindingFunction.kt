/*
 * Adapts the generated binding's bind call into a function value from View to binding, which the
 * tasks tutorial dialog passes to viewBinding.
 */
package com.talsavio.orchestrator.presentation.ui.main.tutorial

import android.view.View
import com.talsavio.orchestrator.binding.FragmentQuickTabTasksTutorialDialogBinding

internal object QuickTabTasksBindingFunction :
        (View) -> FragmentQuickTabTasksTutorialDialogBinding {
    override fun invoke(view: View): FragmentQuickTabTasksTutorialDialogBinding =
        FragmentQuickTabTasksTutorialDialogBinding.bind(view)
}
