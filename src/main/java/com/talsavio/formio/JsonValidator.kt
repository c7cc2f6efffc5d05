/*
 * Checks whether text parses as a JSON object; isNonEmptyJson also requires at least one key, so
 * "{}" passes only isValidJson.
 */
package com.talsavio.formio

import org.json.JSONException
import org.json.JSONObject

object JsonValidator {
    @JvmStatic
    fun isValidJson(json: String): Boolean {
        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            false
        }
    }

    @JvmStatic
    fun isNonEmptyJson(json: String): Boolean {
        return try {
            // Arrays and malformed text throw JSONException and return false.
            JSONObject(json).length() > 0
        } catch (e: JSONException) {
            false
        }
    }
}
