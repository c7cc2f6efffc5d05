/*
 * Lists three kinds of account: robot, user and machine.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

enum class AccountType {
    ROBOT,
    USER,
    MACHINE
}
