/*
 * Two helpers for ApiCallback: a connectivity check that separates an offline device from an
 * unreachable host, and a parser that pulls an error code and message out of a JSON error body.
 */
package com.talsavio.orchestrator.api.callback

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.AppContextHolder
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Returns false when there is no context or no active network. Only wifi and cellular transports
 * count, so a device on another transport alone is reported as offline.
 */
fun isOnline(context: Context? = AppContextHolder.appContext): Boolean {
    context ?: return false
    // True if there is a physical wifi or cellular connection.
    return with(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
        activeNetwork?.let { getNetworkCapabilities(it) }?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            )
        } ?: false
    }
}

/**
 * string() consumes the body, so it can be read only once. "errorCode" is used unless it is
 * missing or 0, then "statusCode"; if both are absent the code is 0. A body that is not JSON
 * yields null.
 */
fun parseErrorBody(errorBody: ResponseBody?): ErrorInfo? {
    return errorBody?.string()?.let {
        try {
            val jsonObject = JSONObject(it)
            val errorCode =
                jsonObject.optInt("errorCode").takeIf { value -> value != 0 }
                    ?: jsonObject.optInt("statusCode")
            // For this code the server's message is replaced with a localized string, which is
            // null when no app context is held.
            if (errorCode == 1403) {
                val message = AppContextHolder.appContext?.getString(R.string.login_no_license_message)
                ErrorInfo(
                    failureMessage = message,
                    errorCode = errorCode
                )
            } else {
                ErrorInfo(
                    failureMessage = if (jsonObject.has("message")) jsonObject.getString("message") else null,
                    errorCode = errorCode
                )
            }
        } catch (e: JSONException) {
            // The body is not a JSON error object
            null
        }
    }
}
