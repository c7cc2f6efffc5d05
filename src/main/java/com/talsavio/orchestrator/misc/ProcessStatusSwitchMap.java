/*
 * Final class with no fields or methods; its private constructor stops other classes from creating
 * instances.
 */
package com.talsavio.orchestrator.misc;

public final class ProcessStatusSwitchMap {

    private ProcessStatusSwitchMap() {
    }
}
