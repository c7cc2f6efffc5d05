/*
 * Lists the robot kinds as enum constants, ending with UNKNOWN.
 */
package com.talsavio.orchestrator.misc.extensions

enum class RobotType {
    NON_PRODUCTION,
    UNATTENDED,
    ATTENDED,
    DEVELOPMENT,
    STUDIO_PRO,
    STUDIO_X,
    UNKNOWN
}
