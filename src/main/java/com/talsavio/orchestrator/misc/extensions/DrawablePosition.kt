/*
 * Four positions, TOP, BOTTOM, LEFT and RIGHT, as a closed enum set.
 */
package com.talsavio.orchestrator.misc.extensions

enum class DrawablePosition {
    TOP, BOTTOM, LEFT, RIGHT
}
