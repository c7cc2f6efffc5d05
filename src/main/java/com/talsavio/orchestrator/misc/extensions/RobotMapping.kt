/*
 * Maps a robots response value to local forms: a robot type matched from its type string against
 * fixed lower-case names, and a stored robot model built from its id and a chosen name.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.realm.models.RobotModel

fun RobotsValue.getRobotType(): RobotType {
    // A null type, or any value not listed, maps to UNKNOWN.
    return when (type?.toLowerInvariant()) {
        "studiopro" -> RobotType.STUDIO_PRO
        "attended" -> RobotType.ATTENDED
        "unattended" -> RobotType.UNATTENDED
        "nonproduction" -> RobotType.NON_PRODUCTION
        "development" -> RobotType.DEVELOPMENT
        "studiox" -> RobotType.STUDIO_X
        else -> RobotType.UNKNOWN
    }
}

/**
 * preferDisplayName is only passed on to determineDisplayName; the model gets just the id and that
 * name.
 */
fun RobotsValue.toRobotModel(preferDisplayName: Boolean): RobotModel {
    return RobotModel(
        id = id,
        name = determineDisplayName(preferDisplayName)
    )
}
