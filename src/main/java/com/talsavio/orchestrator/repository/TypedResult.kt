/*
 * Gives TaggedValue an open subclass pairing a value with a type tag.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

open class TypedResult<D, A>(value: D, type: A) : TaggedValue<D, A>(value, type)
