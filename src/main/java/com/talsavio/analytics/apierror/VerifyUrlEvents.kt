/*
 * Reports a URL verification failure by tracking a VerifyUrlErrorEvent built from its type.
 */
package com.talsavio.analytics.apierror

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackVerifyUrlErrorEvent(verifyURLErrorType: VerifyUrlErrorType) =
    track(VerifyUrlErrorEvent(verifyURLErrorType))
