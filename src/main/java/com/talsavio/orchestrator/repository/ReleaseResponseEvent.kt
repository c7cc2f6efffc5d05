/*
 * Wraps a ReleaseResponse together with its FavoriteProcessRepository.ResultKind tag by handing
 * both to TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.data.model.response.ReleaseResponse

class ReleaseResponseEvent(
    responseData: ReleaseResponse,
    apiType: FavoriteProcessRepository.ResultKind
) : TaggedValue<ReleaseResponse, FavoriteProcessRepository.ResultKind>(responseData, apiType)
