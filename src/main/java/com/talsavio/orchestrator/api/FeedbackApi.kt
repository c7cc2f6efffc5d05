/*
 * Declares a Retrofit POST to send_feedback that carries a ShareFeedbackRequest body and an
 * optional Authorization header, and returns a Call with no response body.
 */
package com.talsavio.orchestrator.api

import com.talsavio.orchestrator.data.model.ShareFeedbackRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface FeedbackApi {
    /**
     * Sends feedback
     *
     * @param feedback ShareFeedbackRequest containing the feedback details
     */
    @POST("send_feedback")
    fun sendFeedback(
        @Header("Authorization") authHeader: String?,
        @Body feedback: ShareFeedbackRequest
    ): Call<Void>
}
