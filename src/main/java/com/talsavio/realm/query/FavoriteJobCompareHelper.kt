/*
 * Decides whether JSON argument strings hold the same content. Each null string is replaced by
 * orEmptyObject before parsing. Both functions compare by running hasMatchingKeysAndValues in both
 * directions, and any JSONException is logged and counts as no match.
 */
package com.talsavio.realm.query

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import org.json.JSONException
import org.json.JSONObject

fun areInputArgsEqual(inputArgs: String?, otherInputArgs: String?): Boolean =
    try {
        val inputArgsObj = JSONObject(inputArgs.orEmptyObject())
        val otherInputArgsObj = JSONObject(otherInputArgs.orEmptyObject())

        // One direction alone only proves a subset. For example, {"a":1} passes against
        // {"a":1,"b":2} but fails the reverse check, so both are needed.
        val contentEquals =
            inputArgsObj.hasMatchingKeysAndValues(otherInputArgsObj) &&
                otherInputArgsObj.hasMatchingKeysAndValues(inputArgsObj)
        contentEquals
    } catch (e: JSONException) {
        Logger2.instance.error("FavoriteJobCompareHelper", e.localizedMessage ?: "JSONException while comparing input args: $e")
        false
    }

fun doInputArgumentsMatchJobArguments(
    inputArgs: String?,
    favoriteInputArgs: String?,
    jobArgs: String?,
    packageDefaultArgs: List<String>,
): Boolean =
    try {
        val inputArgsObj = JSONObject(inputArgs.orEmptyObject())
        val jobArgsObj = JSONObject(jobArgs.orEmptyObject())

        // A package default the input lacks is dropped from the job args so it doesn't count as a
        // difference. For example, defaults ["t"], input {} and job {"t":5} leave the job as {}.
        for (key in packageDefaultArgs) {
            if (!inputArgsObj.has(key)) {
                jobArgsObj.remove(key)
            }
        }

        val favoriteInputArgsObj = JSONObject(favoriteInputArgs.orEmptyObject())
        val favIt = favoriteInputArgsObj.keys()
        // Favorite values are written over the job values, so for a shared key the favorite's
        // value is the one compared.
        while (favIt.hasNext()) {
            val key = favIt.next()
            val newValue = favoriteInputArgsObj.get(key)
            jobArgsObj.put(key, newValue)
        }

        inputArgsObj.hasMatchingKeysAndValues(jobArgsObj) &&
            jobArgsObj.hasMatchingKeysAndValues(inputArgsObj)
    } catch (e: JSONException) {
        Logger2.instance.logMessageAndReport(
            "FavoriteJobCompareHelper",
            "doInputArgumentsMatchJobArguments",
            "JSONException with params $inputArgs - $favoriteInputArgs - $jobArgs - $packageDefaultArgs",
            e,
        )
        false
    }
