/*
 * Declares an empty final class that holds no state and defines no behavior.
 */
package com.talsavio.orchestrator.repository;

public final class JobStateSwitchMap {}
