/*
 * Three upload calls send one raw RequestBody to a URL the caller supplies and differ only in HTTP
 * verb. Each call adds every header map entry to the request and throws away any response body, so
 * only the status shows the result.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * File upload endpoints sending a raw body to a full URL with the given headers.
 */
interface FileUploadApi {

    @PathOverride("/uploadFileUsingPatch")
    @PATCH
    fun uploadFilePatch(
        @HeaderMap parts: Map<String, String>,
        @Url name: String,
        @Body file: RequestBody
    ): Call<Void>

    @PathOverride("/uploadFileUsingPost")
    @POST
    fun uploadFilePost(
        @HeaderMap parts: Map<String, String>,
        @Url name: String,
        @Body file: RequestBody
    ): Call<Void>

    @PathOverride("/uploadFileUsingPut")
    @PUT
    fun uploadFilePut(
        @HeaderMap parts: Map<String, String>,
        @Url name: String,
        @Body file: RequestBody
    ): Call<Void>
}
