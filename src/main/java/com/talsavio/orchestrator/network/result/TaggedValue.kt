/*
 * Adds a tag of any type to a value held by ValueHolder.
 */
package com.talsavio.orchestrator.network.result

open class TaggedValue<T, out A>(
    val tag: T,
    value: A
) : ValueHolder<A>(value)
