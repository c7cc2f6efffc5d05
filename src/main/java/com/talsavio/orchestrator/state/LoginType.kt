/*
 * Maps each login type to an integer code; None counts as neither cloud nor on-premise.
 */
package com.talsavio.orchestrator.state

enum class LoginType(val code: Int) {
    None(0),
    OnPremiseBasic(1),
    CloudRpa(2),
    OnPremiseSso(3);

    val isCloud: Boolean get() = this == CloudRpa
    val isOnPremise: Boolean get() = this == OnPremiseBasic || this == OnPremiseSso
}
