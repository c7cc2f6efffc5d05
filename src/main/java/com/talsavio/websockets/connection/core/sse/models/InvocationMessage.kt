package com.talsavio.websockets.connection.core.sse.models

/**
 * Represents an object sent on hub methods invocation.
 */
internal class InvocationMessage(
    val invocationId: String,
    val target: String,
    val arguments: Array<Any?>,
    val streamIds: List<Int> = emptyList(),
    val type: Int = 1
)
