package com.talsavio.orchestrator.misc.extensions

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument
import java.io.StringReader
import java.lang.reflect.Type

/**
 * Builds a display label for the argument value.
 * A value that parses into a non-empty dictionary is shown as its formatted arguments,
 * an empty dictionary as a localized label, and anything else as the value itself.
 *
 * @return value as a string, or the formatted dictionary
 */
fun JobDetailArgument.determineDisplayLabelFromValue(
    context: Context
): String
{
    // A nested value from Gson is a Map, and its toString has the form "{b=1.0}". The lenient
    // reader below accepts '=' as a name separator, so this text still parses as an object.
    val jsonElement = createJsonElementFromString(this.value.toString())
    // Unparseable text and primitives are shown as they are. An array, or a JSON null, yields no
    // argument list and falls through to the raw value.
    return if(jsonElement == null || jsonElement.isJsonPrimitive)
    {
        valueToDisplayString(this.value)
    }
    else
    {
        val argument = createArgumentsFromJson(jsonElement)
        when
        {
            // Matches "{}".
            argument?.isEmpty() == true ->
            {
                context.getString(R.string.job_detail_empty_dictionary_arguments)
            }
            argument != null ->
            {
                argument.toFormattedArgumentsString()
            }
            else ->
            {
                valueToDisplayString(this.value)
            }
        }
    }
}

/**
 * Formats the value for display. Doubles that are whole numbers are displayed without decimals (e.g. 10.0 → "10").
 */
private fun valueToDisplayString(value: Any?): String
{
    if (value is Double)
    {
        // 10.0 becomes "10", and 2.5 stays "2.5".
        return if (value == kotlin.math.floor(value))
        {
            value.toInt().toString()
        }
        else
        {
            value.toString()
        }
    }

    return value.toString()
}

private fun createArgumentsFromJson(jsonElement: JsonElement) : List<JobDetailArgument>?
{
    return try
    {
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        val expressionMap = Gson().fromJson<Map<String, Any>>(jsonElement, type)
        expressionMap?.map {
            JobDetailArgument(key = it.key, value = it.value)
        }
    }
    catch (exception: Exception)
    {
        Logger2.instance.logMessageAndReport("JobDetailArgumentExt", "createArgumentsFromJson", "Exception parsing $jsonElement", exception)
        null
    }
}

private fun createJsonElementFromString(value: String): JsonElement?
{
    return try
    {
        val reader = JsonReader(StringReader(value))
        // Lenient mode is needed for unquoted names and the '=' separator produced by
        // Map.toString.
        reader.isLenient = true
        JsonParser.parseReader(reader)
    }
    catch(exception: Exception)
    {
        Logger2.instance.logMessageAndReport("JobDetailArgumentExt", "createJsonElementFromString", "Exception using $value", exception)
        null
    }
}
