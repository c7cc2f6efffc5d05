/*
 * Singleton function object that binds an already inflated view to FragmentResetPasswordBinding,
 * usable wherever a (View) -> binding function is expected.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import android.view.View
import com.talsavio.orchestrator.databinding.FragmentResetPasswordBinding

internal object ResetPasswordBindingFactory : (View) -> FragmentResetPasswordBinding {
    override fun invoke(view: View): FragmentResetPasswordBinding {
        return FragmentResetPasswordBinding.bind(view)
    }
}
