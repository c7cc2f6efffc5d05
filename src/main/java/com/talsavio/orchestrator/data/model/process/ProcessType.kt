/*
 * Maps type strings to process kinds. Matching is exact and case-sensitive, and null or unmatched
 * input yields UNKNOWN.
 */
package com.talsavio.orchestrator.data.model.process

enum class ProcessType(val value: String?) {
    PROCESS("Process"),
    TESTING("TestAutomationProcess"),
    UNKNOWN(null);

    companion object {
        fun getProcessTypeFromString(type: String?) = values().firstOrNull {
            it.value == type
        } ?: UNKNOWN
    }
}
