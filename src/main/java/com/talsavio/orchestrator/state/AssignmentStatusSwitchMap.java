/*
 * Declares an empty final class in the state package; it cannot be subclassed.
 */
package com.talsavio.orchestrator.state;

public final class AssignmentStatusSwitchMap {}
