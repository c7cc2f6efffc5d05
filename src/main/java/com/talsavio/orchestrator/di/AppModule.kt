/*
 * Builds the Koin module from AppModuleDefinition with createdAtStart off, and exposes it as a
 * static field for Java callers.
 */
package com.talsavio.orchestrator.di

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
    @JvmStatic
    val module: Module = module(
        moduleDeclaration = AppModuleDefinition,
        createdAtStart = false
        )
}
