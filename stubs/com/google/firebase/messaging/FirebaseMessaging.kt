// Stand-in for Firebase Cloud Messaging (a hosted push service, not on Maven Central): the token task
// answers one fixed push token, as a device's push service would; no message is ever pushed.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = Tasks.forResult("stand-in-push-token")

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
