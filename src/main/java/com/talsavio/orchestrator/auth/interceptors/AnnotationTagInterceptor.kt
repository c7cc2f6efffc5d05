/*
 * Copies the PathOverride value from getTagFromAnnotation onto the outgoing request as its tag.
 * Requests without that annotation pass through unchanged.
 */
package com.talsavio.orchestrator.auth.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class AnnotationTagInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        request.getTagFromAnnotation()?.also {
            requestBuilder.tag(it)
        }

        return chain.proceed(requestBuilder.build())
    }
}
