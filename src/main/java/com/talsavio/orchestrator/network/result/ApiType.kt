package com.talsavio.orchestrator.network.result

/**
 * Subclasses identify which API call produced an ApiResult.
 */
abstract class ApiType
