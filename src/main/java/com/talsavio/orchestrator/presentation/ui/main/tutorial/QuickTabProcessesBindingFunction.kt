/*
 * Adapts the generated binding's bind call into a function value from View to binding, which the
 * processes tutorial dialog passes to its viewBinding delegate.
 */
package com.talsavio.orchestrator.presentation.ui.main.tutorial

import android.view.View
import com.talsavio.orchestrator.binding.FragmentQuickTabProcessesTutorialDialogBinding

internal object QuickTabProcessesBindingFunction :
        (View) -> FragmentQuickTabProcessesTutorialDialogBinding {
    override fun invoke(view: View): FragmentQuickTabProcessesTutorialDialogBinding =
        FragmentQuickTabProcessesTutorialDialogBinding.bind(view)
}
