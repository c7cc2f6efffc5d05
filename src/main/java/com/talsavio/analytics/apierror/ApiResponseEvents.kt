/*
 * Extension functions on AnalyticsGateway that build the internal API event classes and pass each
 * one to track.
 */
package com.talsavio.analytics.apierror

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.ScreenEvent

fun AnalyticsGateway.trackApiErrorResponseEvent(
    url: String?,
    endpoint: String,
    errorType: String,
    throwable: Throwable
) = track(ApiErrorResponseEvent(url, endpoint, errorType, throwable))

fun AnalyticsGateway.trackApiFailureResponseEvent(
    url: String?,
    endpoint: String,
    failureType: String,
    message: String?
) = track(ApiFailureResponseEvent(url, endpoint, failureType, message))

/**
 * Sent as a screen event with type NO_INTERNET and not as an API event; only the screen type is
 * passed.
 */
fun AnalyticsGateway.trackNoInternet() =
    track(ScreenEvent(AnalyticsScreenType.NO_INTERNET))
