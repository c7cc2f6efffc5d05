package com.talsavio.orchestrator.api

import com.talsavio.orchestrator.data.model.WebHookValue
import com.talsavio.orchestrator.data.model.WebHooksResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * updateWebhook and deleteWebhook also carry a PathOverride whose id is fixed at -1. That gives
 * one path string for every id, and it is kept at runtime so it can be read by reflection.
 */
interface WebhookApi {
    /** Get webhooks */
    @GET("odata/Webhooks")
    fun getWebhooks(): Call<WebHooksResponse>

    /**
     * Create a webhook
     *
     * @param webhook A webhook value.
     */
    @POST("odata/Webhooks")
    fun createWebhook(@Body webhook: WebHookValue): Call<WebHookValue>

    /**
     * Update a webhook
     *
     * @param id The id of the webhook to update
     * @param webhook The updated settings for the webhook.
     */
    @PathOverride("/odata/Webhooks(-1)")
    @PUT("odata/Webhooks({id})")
    fun updateWebhook(@Path("id") id: Int, @Body webhook: WebHookValue): Call<WebHookValue>

    /**
     * Delete a webhook
     *
     * @param id The id of the webhook to delete
     */
    @PathOverride("/odata/Webhooks(-1)")
    @DELETE("odata/Webhooks({id})")
    fun deleteWebhook(@Path("id") id: Int): Call<Void>
}
