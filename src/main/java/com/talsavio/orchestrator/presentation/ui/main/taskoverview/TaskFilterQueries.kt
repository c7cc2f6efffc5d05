/*
 * Builds filter expression strings for task lists by status, optionally by assigned user. When
 * isHideDeletedTasksEnabled is true, each result is wrapped with an extra (IsDeleted eq false)
 * clause; otherwise only the status and user conditions remain. userId goes into the text through
 * a string template, so a null id appears as the literal text null.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

/**
 * For example, false with userId 7 gives ((Status eq 'Completed') and (AssignedToUser/Id eq 7)).
 */
fun getCompletedAssignedQuery(isHideDeletedTasksEnabled: Boolean, userId: Int?): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and (Status eq 'Completed') and (AssignedToUser/Id eq $userId))"
    else
        "((Status eq 'Completed') and (AssignedToUser/Id eq $userId))"

fun getPendingAssignedQuery(isHideDeletedTasksEnabled: Boolean, userId: Int?): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and (Status eq 'Pending') and (AssignedToUser/Id eq $userId))"
    else
        "((Status eq 'Pending') and (AssignedToUser/Id eq $userId))"

fun getPendingAssignedQueryCopy(isHideDeletedTasksEnabled: Boolean, userId: Int?): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and (Status eq 'Pending') and (AssignedToUser/Id eq $userId))"
    else
        "((Status eq 'Pending') and (AssignedToUser/Id eq $userId))"

/**
 * The user condition binds only to Pending, so every unassigned task matches regardless of userId.
 */
fun getUnassignedOrPendingAssignedQuery(isHideDeletedTasksEnabled: Boolean, userId: Int?): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and ((Status eq 'Unassigned') or ((Status eq 'Pending') and (AssignedToUser/Id eq $userId))))"
    else
        "((Status eq 'Unassigned') or ((Status eq 'Pending') and (AssignedToUser/Id eq $userId)))"

/**
 * Unlike the assigned variants, these status-only queries take no user id and match tasks of any
 * owner.
 */
fun getCompletedQuery(isHideDeletedTasksEnabled: Boolean): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and Status eq 'Completed')"
    else
        "(Status eq 'Completed')"

fun getPendingQuery(isHideDeletedTasksEnabled: Boolean): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and Status eq 'Pending')"
    else
        "(Status eq 'Pending')"

/**
 * Matches both statuses, with the optional deleted filter applied to the whole or-group.
 */
fun getUnassignedOrPendingQuery(isHideDeletedTasksEnabled: Boolean): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and ((Status eq 'Unassigned') or (Status eq 'Pending')))"
    else
        "((Status eq 'Unassigned') or (Status eq 'Pending'))"

fun getUnassignedQuery(isHideDeletedTasksEnabled: Boolean): String =
    if (isHideDeletedTasksEnabled)
        "((IsDeleted eq false) and Status eq 'Unassigned')"
    else
        "(Status eq 'Unassigned')"
