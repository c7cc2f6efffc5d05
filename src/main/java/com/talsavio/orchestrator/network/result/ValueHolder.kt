/*
 * Base wrapper that holds one read-only value, covariant in its type.
 */
package com.talsavio.orchestrator.network.result

open class ValueHolder<out A>(val value: A)
