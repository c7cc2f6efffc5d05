/*
 * Builds the parameter view models for a release by matching its declared asset parameters against
 * its process argument string and an input argument string. buildParameters takes both parameter
 * sources from the ReleaseValue and delegates to parseParameters. parseParameters emits one model
 * per declared parameter, with its process value and any differing input value.
 */
package com.talsavio.orchestrator.misc

import com.google.gson.JsonSyntaxException
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.data.model.Parameter
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.extensions.toArgumentList
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterInputTypeFactory
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Parses a JSON string into a list of ParameterViewModel objects.
 */
fun buildParameters(
    process: ReleaseValue,
    inputArguments: String
): ArrayList<ParameterViewModel> {
    val assetParams = process.arguments?.inputArguments

    val processParams = process.inputArguments
    return parseParameters(assetParams, processParams, inputArguments)
}

fun parseParameters(
    assetParameters: List<Parameter>?,
    processParameters: String?,
    inputArguments: String
): ArrayList<ParameterViewModel> {
    try {
        val parameters = ArrayList<ParameterViewModel>()
        // A null parse result becomes an empty list, so the lookups below simply find nothing.
        val args = inputArguments.toArgumentList().orEmpty()
        val params = processParameters.toArgumentList().orEmpty()
        assetParameters?.forEach { parameter ->
            val defaultValue = parameter.hasDefault == true
            val value = params.find { it.key == parameter.name }?.value
            val inputType = ParameterInputTypeFactory.createInputType(parameter.type)
            val typeName = getTypeName(parameter)
            val argument = findMatchingArgument(parameter, args, params)
            parameters.add(ParameterViewModel(parameter, defaultValue, inputType, typeName, value, argument?.value))
        }
        return parameters
    } catch (e: IllegalStateException) {
        Logger2.logMessageAndReport("ParameterJsonParser", "parseParameterJson", "IllegalStateException with params: $assetParameters - $processParameters - $inputArguments", e)
    } catch (e: JsonSyntaxException) {
        Logger2.logMessageAndReport("ParameterJsonParser", "parseParameterJson", "JsonSyntaxException with params: $assetParameters - $processParameters - $inputArguments", e)
    }

    return arrayListOf()
}

fun areArgumentsSupported(process: ReleaseValue, arguments: String?): Boolean {
    val args = arguments.toArgumentList().orEmpty()
    val params = process.arguments?.inputArguments?.map { it.name }.orEmpty()
    // Returns true when some argument key matches no declared parameter name; with no arguments it
    // returns false.
    return args.any { it.key !in params }
}

private fun getTypeName(parameter: Parameter?): String {
    // Takes the text before the first comma, then its second dot segment, so "System.String,
    // mscorlib" gives "String"; a type with no dot, or a null type, gives an empty string.
    return parameter?.type?.split(",")?.getOrNull(0)?.split(".")?.getOrNull(1) ?: ""
}

private fun findMatchingArgument(
    parameter: Parameter,
    arguments: List<JobDetailArgument>,
    parameters: List<JobDetailArgument>
): JobDetailArgument? {
    // Returns the first input argument for this name whose key and value pair is absent from the
    // process arguments, so an input equal to the process value gives null.
    return arguments.filter { it.key == parameter.name }.firstOrNull { arg ->
        parameters.none { param ->
            arg.key == param.key && arg.value == param.value
        }
    }
}
