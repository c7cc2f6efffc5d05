package com.talsavio.orchestrator.misc.extensions

import java.util.Locale

/**
 * The enum constant name of a server value: "QueueItem" gives "QUEUE_ITEM", "Pending" gives
 * "PENDING".
 */
fun String.toEnumName(): String = replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").uppercase(Locale.ROOT)

/**
 * The receiver form of isNotNullOrEmpty(value) in StringExt.
 */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
