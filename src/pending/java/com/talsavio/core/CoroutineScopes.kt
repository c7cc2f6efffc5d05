package com.talsavio.core

import kotlinx.coroutines.f2
import kotlinx.coroutines.h0
import kotlinx.coroutines.i0
import kotlinx.coroutines.x0

/**
 * Built on first read, and every later read returns the same scope instance.
 */
val mainScope: h0 by lazy { i0.a(x0.c().plus(f2.b(null, 1, null))) }

val defaultScope: h0 by lazy { i0.a(x0.a().plus(f2.b(null, 1, null))) }

val ioScope: h0 by lazy { i0.a(x0.b().plus(f2.b(null, 1, null))) }
