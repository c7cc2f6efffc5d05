package com.talsavio.orchestrator.app

import android.app.Application
import android.content.Context
import org.koin.core.context.GlobalContext

/**
 * Holder for the application [Context] provided by the DI container (Koin).
 *
 * Resolved once through Koin's [org.koin.core.context.GlobalContext] when the holder is first loaded.
 */
object AppContextHolder {
    /** Application context, or null when Koin has not started. */
    val appContext: Context? = resolveContext()

    /**
     * Runs once when the object is first loaded; if Koin had not started by then, appContext stays
     * null for the rest of the process.
     */
    private fun resolveContext(): Context? = try {
        GlobalContext.get().get<Application>()
    } catch (e: IllegalStateException) {
        // Koin context was not started
        null
    }
}
