/*
 * Builds form errors whose message is "Form.IO - " plus the type, keeping any cause.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.form

class FormException(exceptionType: String, e: Throwable? = null) : Throwable("Form.IO - $exceptionType", e)
