/*
 * Copies properties into the receiver map itself and returns it; a null receiver returns null, and
 * on a duplicate key the argument's value wins.
 */
package com.talsavio.analytics.extensions

fun HashMap<String, String>?.mergeProperties(properties: HashMap<String, String>): HashMap<String, String>? {
    return this?.apply { putAll(properties) }
}
