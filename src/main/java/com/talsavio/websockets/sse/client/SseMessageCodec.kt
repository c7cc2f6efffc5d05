/*
 * Converts protocol messages to and from JSON with one shared Gson instance. Outgoing handshakes
 * and invocations become text ending in the record separator, and handshake and negotiate response
 * bodies become model objects. The parsers log the offending text and return null instead of
 * throwing when the JSON is malformed.
 */
@file:JvmName("SseMessageCodec")

package com.talsavio.websockets.sse.client

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.core.sse.models.HandshakeRequestMessage
import com.talsavio.websockets.connection.core.sse.models.HandshakeResponseMessage
import com.talsavio.websockets.connection.core.sse.models.InvocationMessage
import com.talsavio.websockets.connection.core.sse.models.NegotiateResponse

private val gson = Gson()

// Every serialized message is terminated by the record separator character.
internal fun createHandshakeRequest() = gson.toJson(HandshakeRequestMessage("json", 1)) + "\u001e"

internal fun serializeInvocation(invocationMessage: InvocationMessage): String = gson.toJson(invocationMessage) + "\u001e"

/**
 * Gson also returns null for a null or empty message, so callers get null in that case too; only
 * JsonSyntaxException is caught, and other Gson exceptions propagate.
 */
internal fun parseHandshakeResponse(message: String?): HandshakeResponseMessage? =
    try {
        val handshakeResponse = gson.fromJson(message, HandshakeResponseMessage::class.java)
        handshakeResponse
    } catch (e: JsonSyntaxException) {
        Logger2.instance.error("parseHandshakeResponse", "Error parsing handshake message: $message with ${e.localizedMessage}")
        null
    }

internal fun parseNegotiateResponse(message: String?): NegotiateResponse? =
    try {
        val negotiateResponse = gson.fromJson(message, NegotiateResponse::class.java)
        negotiateResponse
    } catch (e: JsonSyntaxException) {
        Logger2.instance.error("parseNegotiateResponse", "Error parsing negotiate response: $message with ${e.localizedMessage}")
        null
    }
