/*
 * Pairs "Keys" with "Values" by index; the shorter array sets the size, and later duplicate keys
 * win.
 */
package com.talsavio.orchestrator.misc.extensions

fun buildKeyValueMap(map: Map<String, Array<String>>?): Map<String, String> {

    val keysArray = map?.get("Keys") ?: arrayOf()
    val valuesArray = map?.get("Values") ?: arrayOf()

    return keysArray.zip(valuesArray).toMap()
}
