/*
 * Declares a final class with no fields or methods, so it cannot be extended.
 */
package com.talsavio.orchestrator.repository;

public final class AuthModeSwitchMap {}
