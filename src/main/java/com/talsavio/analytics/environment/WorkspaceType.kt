/*
 * Enumerates workspace kinds, each paired with a readable label string, including a NONE entry.
 */
package com.talsavio.analytics.environment

enum class WorkspaceType(val label: String) {
    MODERN("Modern"),
    CLASSIC("Classic"),
    PERSONAL_WORKSPACE("Personal Workspace"),
    ORGANIZATION_UNIT("Organization Unit"),
    NONE("None");
}
