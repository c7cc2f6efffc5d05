/*
 * Holds one user record from the JSON payload, with every field nullable and defaulting to null,
 * and computes display text from the name parts lazily on first access.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskUserValue(
    @Json(name = "Name")
    val name: String? = null,
    @Json(name = "Surname")
    val surname: String? = null,
    @Json(name = "UserName")
    val username: String? = null,
    @Json(name = "EmailAddress")
    val emailAddress: String? = null,
    @Json(name = "Id")
    val id: Int? = null,
) {
    /**
     * Two or more non-empty parts give their first letters, e.g. "Ann" and "Lee" give "AL"; a
     * single part or only a username gives its first two characters, so "Ann" gives "An"; with no
     * parts and no username the result is null.
     */
    val initials by lazy {
        val nameParts = listOfNotNull(name, surname).filter { it.isNotEmpty() }
        return@lazy when (nameParts.size) {
            0 -> username?.let {
                if (it.length > 1)
                    it.substring(0..1)
                else
                    it
            }

            1 -> nameParts.first().let {
                if (it.length > 1)
                    it.substring(0..1)
                else it
            }

            else -> nameParts.map { it.first() }.joinToString("")
        }
    }
    /**
     * Non-empty parts are joined with a space; with none, the username is used, which may be null.
     */
    val fullName by lazy {
        listOfNotNull(name, surname).filter { it.isNotEmpty() }
            .ifEmpty { return@lazy username }
            .joinToString(" ")
    }
}
