package com.talsavio.orchestrator.misc

import androidx.annotation.StringRes
import com.talsavio.orchestrator.app.AppContextHolder

/**
 * Localized string ID.
 *
 * @param id String ID.
 * @return Localized string Result.
 */
fun localizedString(@StringRes id: Int, vararg formatArgs: Any?): String {
    // When no context can be resolved, this returns an empty string instead of failing.
    val context = AppContextHolder.appContext
    return context?.getString(id, *formatArgs) ?: ""
}
