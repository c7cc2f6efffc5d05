// Stand-in for LaunchDarkly's client configuration: holds the mobile key.
package com.launchdarkly.android

class LDConfig private constructor(val mobileKey: String?) {
    class Builder {
        private var mobileKey: String? = null

        fun setMobileKey(mobileKey: String): Builder = apply { this.mobileKey = mobileKey }

        fun build(): LDConfig = LDConfig(mobileKey)
    }
}
