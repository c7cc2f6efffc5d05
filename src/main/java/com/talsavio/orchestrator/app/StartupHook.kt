package com.talsavio.orchestrator.app

/**
 * Hook run at the end of application initialization; it currently does nothing.
 */
object StartupHook {
    /**
     * JvmStatic lets Java callers use StartupHook.run() without INSTANCE.
     */
    @JvmStatic
    fun run() {
    }
}
