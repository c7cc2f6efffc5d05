/*
 * Pairs a machines response with a favorite action type as its tag, by way of TaggedValue.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.data.model.response.MachinesResponse

class MachinesApiResult(responseData: MachinesResponse, apiType: FavoriteSyncStore.FavoriteActionType) :
    TaggedValue<MachinesResponse, FavoriteSyncStore.FavoriteActionType>(
        responseData,
        apiType
    )
