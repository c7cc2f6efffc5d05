/*
 * Deep-compares JSON values. hasMatchingKeysAndValues checks only that each of the receiver's keys
 * exists in the other object with a matching value, so callers run it both ways. valuesMatch
 * recurses into nested objects, checking both directions, and into arrays.
 */
package com.talsavio.realm.query

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.hasMatchingKeysAndValues(otherObject: JSONObject): Boolean {
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = get(key)
        // Keys present only in otherObject are not seen here.
        if (!otherObject.has(key)) return false

        val otherValue = otherObject.get(key)
        if (!valuesMatch(value, otherValue)) return false
    }
    return true
}

private fun valuesMatch(value: Any, otherValue: Any): Boolean =
    when {
        value is JSONObject && otherValue is JSONObject ->
            value.hasMatchingKeysAndValues(otherValue) && otherValue.hasMatchingKeysAndValues(value)
        value is JSONArray && otherValue is JSONArray ->
            arraysMatch(value, otherValue)
        else -> value == otherValue
    }

// Arrays of equal length match when each element pairs with its own equal element in the other array.
private fun arraysMatch(array: JSONArray, otherArray: JSONArray): Boolean {
    if (array.length() != otherArray.length()) return false
    // Marking taken elements pairs them one to one. For example, [1,1] against [1,2] fails,
    // because the second 1 finds only the already used slot.
    val used = BooleanArray(otherArray.length())
    for (i in 0 until array.length()) {
        val item = array.get(i)
        var found = false
        for (j in 0 until otherArray.length()) {
            if (!used[j] && valuesMatch(item, otherArray.get(j))) {
                used[j] = true
                found = true
                break
            }
        }
        if (!found) return false
    }
    return true
}
