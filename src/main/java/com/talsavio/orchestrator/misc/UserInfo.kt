package com.talsavio.orchestrator.misc

/**
 * The signed-in user as [UserManager] holds it; made from the server's user by
 * [createUserInfoFromUserResponse]. The account is the tenant's display name.
 */
data class UserInfo(
    val tenantId: String?,
    val account: String?,
    val fullName: String?,
    val id: Int?,
    val email: String?,
    val surname: String?,
    val userName: String?
)
