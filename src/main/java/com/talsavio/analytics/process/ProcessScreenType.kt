/*
 * Screens a process event can come from, sent under the "Screen" key.
 */
package com.talsavio.analytics.process

enum class ProcessScreenType(val label: String) {
    PROCESS_DETAIL("Process Detail"), PROCESSES("Processes")
}
