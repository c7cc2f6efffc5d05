/*
 * Holds a permission key and whether it is granted; equality, hash and string form are all based
 * on both fields.
 */
package com.talsavio.orchestrator.misc

class PermissionValue(val permissionKey: String, var hasPermission: Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionValue) return false
        return permissionKey == other.permissionKey && hasPermission == other.hasPermission
    }

    override fun hashCode(): Int {
        var result = permissionKey.hashCode()
        // The hash combines the key's hash with 1 or 0 for the flag, keeping it consistent with
        // equals.
        result = 31 * result + (if (hasPermission) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PermissionValue(permissionKey=$permissionKey, hasPermission=$hasPermission)"
    }
}
