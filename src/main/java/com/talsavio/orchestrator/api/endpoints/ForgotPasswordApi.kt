/*
 * Posts a tenancy name and a username or email address, form-encoded, to account/forgotpassword;
 * the Void result leaves only the status to check.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Account endpoints.
 */
interface ForgotPasswordApi {

    @PathOverride("/account/forgotpassword")
    @FormUrlEncoded
    @POST("account/forgotpassword")
    fun forgotPassword(
        @Field("tenancyName") tenancyName: String,
        @Field("usernameOrEmailAddress") usernameOrEmailAddress: String
    ): Call<Void>
}
