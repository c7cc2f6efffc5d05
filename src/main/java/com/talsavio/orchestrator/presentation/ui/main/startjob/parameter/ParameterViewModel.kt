/*
 * Holds one job parameter row: its input type, default and entered values, and current error,
 * exposing converted values for submission and text for display.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.parameter

import com.talsavio.orchestrator.data.model.Parameter
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ParameterInputType

data class ParameterViewModel(
    val parameter: Parameter,
    val isInheritedFromPackage: Boolean = false,
    val parameterInputType: ParameterInputType?,
    val parameterTypeName: String,
    val defaultProcessParameterValue: Any? = null,
    var parameterValue: Any? = null,
    var error: String? = null
) {
    /**
     * Evaluated once at construction, which suffices because defaultProcessParameterValue cannot
     * change.
     */
    val hasDefaultValue = defaultProcessParameterValue != null
    val convertedDefaultValue: Any?
        get() = if (error == null) parameterInputType?.convert(defaultProcessParameterValue) else parameterValue
    /**
     * Recomputed on each read, since parameterValue and error are mutable; while error is set the
     * raw parameterValue is returned.
     */
    val convertedValue: Any?
        get() = if (error == null) parameterInputType?.convert(parameterValue) else parameterValue

    fun formatValue(value: Any?): String {
        return when (value) {
            is Double -> "%.2f".format(value)
            null -> ""
            else -> value.toString()
        }
    }

    /**
     * A null required flag counts as not required.
     */
    val isRequired: Boolean
        get() = parameter.required == true
}
