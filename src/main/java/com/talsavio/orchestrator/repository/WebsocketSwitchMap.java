/*
 * Declares a final class with no members; only its implicit public constructor exists.
 */
package com.talsavio.orchestrator.repository;

public final class WebsocketSwitchMap {}
