package com.talsavio.orchestrator.misc

import android.annotation.SuppressLint
import com.talsavio.orchestrator.data.model.response.UserResponse

/**
 * Builds initials such as "JD" from the first letters of the first and last name.
 * When both are empty/null, the first letter of the user name is used; when that is
 * empty/null too, "UI" is returned.
 */
@SuppressLint("DefaultLocale")
fun getInitials(firstName: String?, lastName: String?, userName: String?): String {
    val initialsList = ArrayList<String>(2)
    //use first name
    firstName?.trim()?.let {
        if (it.isNotBlank()) {
            // Only the first character after trimming is used.
            initialsList.add(it.substring(0, 1))
        }
    }

    lastName?.trim()?.let {
        if (it.isNotBlank()) {
            initialsList.add(it.substring(0, 1))
        }
    }

    // The user name is only a fallback when neither first nor last name gives a letter, so the
    // result has at most two letters.
    if (initialsList.isEmpty()) {
        userName?.trim()?.let {
            if (it.isNotBlank()) {
                initialsList.add(it.substring(0, 1))
            }
        }
    }

    return if (initialsList.isEmpty()) {
        "UI"
    } else {
        // Uppercased with the default locale; "jane" and "doe" give "JD".
        initialsList.joinToString("").toUpperCase()
    }
}

/**
 * The display name falls back to the tenancy name when null. The full name falls back to the user
 * name when null or empty.
 */
fun UserResponse.createUserInfoFromUserResponse(): UserInfo {
    return UserInfo(
        tenantId,
        tenantDisplayName ?: tenancyName,
        fullName.takeUnless { it.isNullOrEmpty() } ?: userName,
        id,
        emailAddress,
        surname,
        userName
    )
}
