package com.talsavio.orchestrator.data.network.trust

import java.security.SecureRandom

/**
 * Provides helper methods to create random passwords of variable length.
 */
object RandomPasswords {

    private const val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#\$%^&*_=+-/"

    private val random = SecureRandom()

    /**
     * Generates a String of the length specified. The characters used in the generated String will only be [ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#\$%^&*_=+-/]
     * @param length number of random characters to include in the returned String
     * @return randomized String.
     */
    fun randomString(length : Int) : String {
        var str = ""
        for (i in 0 until length){
            // Each character is drawn uniformly by SecureRandom from the 75 allowed characters. A
            // length of zero or less returns an empty string.
            str += allowedChars[random.nextInt(allowedChars.length)]
        }
        return str
    }
}
