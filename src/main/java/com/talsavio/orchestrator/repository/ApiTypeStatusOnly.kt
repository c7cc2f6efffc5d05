package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ValueHolder

/** A status result tagged with an [FavoriteSyncStore.FavoriteActionType]. */
class ApiTypeStatusOnly(apiType: FavoriteSyncStore.FavoriteActionType) : ValueHolder<FavoriteSyncStore.FavoriteActionType>(apiType)
