/*
 * Reads a string extra, returning an empty string when it is absent.
 */
package com.talsavio.orchestrator.misc.extensions

import android.content.Intent

fun Intent.getStringExtraOrEmpty(name: String) = getStringExtra(name) ?: ""
