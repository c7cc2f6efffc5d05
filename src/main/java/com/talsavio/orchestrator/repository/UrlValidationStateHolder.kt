/*
 * Pairs a URL validation state with its validation step by passing both unchanged to TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.network.result.TaggedValue

class UrlValidationStateHolder(urlValidationState: UrlValidationState, apiType: UrlValidationRepository.ValidationStep)
        : TaggedValue<UrlValidationState, UrlValidationRepository.ValidationStep>(urlValidationState, apiType)
