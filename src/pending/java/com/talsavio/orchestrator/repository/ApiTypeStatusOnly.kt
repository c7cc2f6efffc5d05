package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ValueHolder

/** A status result tagged with an [OperationRepository.ApiType]. */
class ApiTypeStatusOnly(apiType: OperationRepository.ApiType) : ValueHolder<OperationRepository.ApiType>(apiType)
