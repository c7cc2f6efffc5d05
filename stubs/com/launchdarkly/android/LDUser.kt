// Stand-in for LaunchDarkly's user: a key and its custom attributes.
package com.launchdarkly.android

class LDUser private constructor(val key: String, val custom: Map<String, String>) {
    class Builder(private val key: String) {
        private val custom = LinkedHashMap<String, String>()

        fun custom(name: String, value: String): Builder = apply { custom[name] = value }

        fun build(): LDUser = LDUser(key, custom.toMap())
    }
}
