/*
 * Holds the "Input" and "Output" strings of a decoded object and turns Input, itself JSON text for
 * an array of parameter objects, into a list of Parameter. Gson first parses the text into a
 * JsonArray; then each element is written back to a string and decoded by Moshi on its own. Both
 * steps run lazily on the first read of inputArguments, and defaultPackageArguments is built from
 * that list. Parse failures are logged and reported, then yield an empty array or a skipped
 * element instead of an exception.
 */
package com.talsavio.orchestrator.data.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport

@JsonClass(generateAdapter = true)
data class Arguments(
    @Json(name = "Input")
    val inputs: String?,
    @Json(name = "Output")
    val output: String?
) {

    /**
     * Computed once on first read; a null Input yields an empty list without any parsing.
     */
    val inputArguments: List<Parameter> by lazy {
        if (inputs != null) {
            parseInputJsonArray(parseInputIntoJsonArray(this.inputs))
        } else {
            emptyList()
        }
    }

    /**
     * Keeps only parameters whose hasDefault is exactly true, so false and null both exclude; any
     * null result is dropped by mapNotNull. Example: {hasDefault true, name "a"} and {hasDefault
     * null, name "b"} give ["a"].
     */
    val defaultPackageArguments: List<String> by lazy {
        inputArguments.mapNotNull {
            if (it.hasDefault == true) {
                it.name
            } else {
                null
            }
        }
    }

    private fun parseInputIntoJsonArray(input: String): JsonArray {
        return try {
            val json = JsonParser.parseString(input)
            // asJsonArray throws IllegalStateException when the text is valid JSON but not an
            // array, such as an object, and the first catch turns that into an empty array.
            json?.asJsonArray ?: JsonArray()
        } catch (e2: IllegalStateException) {
            Logger2.logMessageAndReport(
                tag = PARSE_EXCEPTION_TAG,
                methodName = "parseInputIntoJsonArray",
                message = "IllegalStateException while parsing input: $input",
                thr = e2
            )
            JsonArray()
        } catch (e3: JsonSyntaxException) {
            Logger2.logMessageAndReport(
                tag = PARSE_EXCEPTION_TAG,
                methodName = "parseInputIntoJsonArray",
                message = "JsonSyntaxException while parsing input: $input",
                thr = e3
            )
            JsonArray()
        }
    }

    private fun parseInputJsonArray(jsonArray: JsonArray): List<Parameter> {
        val parameters = mutableListOf<Parameter>()

        jsonArray.forEach { jsonElement: JsonElement ->
            val elementString = jsonElement.toString()
            // Decoding each element separately means one malformed entry is skipped while its
            // neighbours still load. A JSON null element decodes to null, which error() turns into
            // an IllegalStateException, so it also lands in the last catch and is skipped.
            val parameter = try {
                Moshi.Builder().build().adapter(Parameter::class.java).fromJson(elementString)
                    ?: error("Error parsing ${Parameter::class.java} value.")
            } catch (jde: com.squareup.moshi.JsonDataException) {
                Logger2.logMessageAndReport(
                    tag = "StringExt",
                    methodName = "parseJsonStringValueOrThrow",
                    message = "JsonDataException - Parameter Parse Exception with: $elementString",
                    thr = jde
                )
                null
            } catch (jee: com.squareup.moshi.JsonEncodingException) {
                Logger2.logMessageAndReport(
                    tag = "StringExt",
                    methodName = "parseJsonStringValueOrThrow",
                    message = "JsonEncodingException - Parameter Parse Exception with: $elementString",
                    thr = jee
                )
                null
            } catch (ise: IllegalStateException) {
                Logger2.logMessageAndReport(
                    tag = "StringExt",
                    methodName = "parseJsonStringValueOrThrow",
                    message = "IllegalStateException - Parameter Parse Exception with: $elementString",
                    thr = ise
                )
                null
            }

            // Only decoded parameters are added, in their original array order.
            parameter?.let {
                parameters.add(it)
            }
        }

        return parameters
    }

    companion object {
        private const val PARSE_EXCEPTION_TAG = "Parameter Parse Exception"
    }
}
