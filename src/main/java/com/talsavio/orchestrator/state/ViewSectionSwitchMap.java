/*
 * Declares a final class with no fields or methods and no explicit constructor.
 */
package com.talsavio.orchestrator.state;

public final class ViewSectionSwitchMap {}
