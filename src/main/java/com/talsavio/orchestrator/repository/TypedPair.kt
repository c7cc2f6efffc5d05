/*
 * Pairs a value of type D with a tag of type A through TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue

class TypedPair<D : Any?, A : Any?>(value: D, tag: A) : TaggedValue<D, A>(value, tag)
