package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.orchestrator.api.PathOverride
import okhttp3.Request
import retrofit2.Invocation

// get tag associated with retrofit interface method or null if not found
fun Request.getTagFromAnnotation(): String? {
    return try {
        // Null when the request has no Retrofit Invocation tag or the method lacks PathOverride.
        tag(Invocation::class.java)?.method()?.getAnnotation(PathOverride::class.java)?.value
    } catch (e: ClassCastException) {
        // annotation could be for a different tag type
        null
    }
}
