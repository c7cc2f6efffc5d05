/*
 * Base contract for typed parameter inputs: isValid checks raw text, getErrorMessage gives the
 * message for text that failed, and convert produces the value to submit. The helpers format
 * localized string resources with the type name and any bounds or length, and subclasses call them
 * from getErrorMessage.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.converter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString

abstract class ParameterInputType {
    fun getRequiredMessage(type: String) =
        localizedString(R.string.add_workflow_parameter_required_error, type)

    fun getInvalidMessage(type: String) =
        localizedString(R.string.add_workflow_parameter_invalid_error, type)

    fun getRangeMessage(type: String, min: String, max: String) =
        localizedString(R.string.add_workflow_parameter_range_error, type, min, max)

    fun getTypeErrorMessage(type: String) =
        localizedString(R.string.add_workflow_parameter_invalid_data_type_error, type)

    fun getLengthMessage(type: String, length: Int) =
        localizedString(R.string.add_workflow_parameter_length_error, type, length)

    abstract fun convert(value: Any?): Any?
    abstract fun getErrorMessage(type: String, value: String?): String
    abstract fun isValid(value: String?): Boolean
}
