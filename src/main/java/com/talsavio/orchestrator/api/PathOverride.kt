package com.talsavio.orchestrator.api

/**
 * Override the base path
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PathOverride(val value: String)
