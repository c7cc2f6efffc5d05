package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.repository.QueueViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds a QueueViewModel over ReleaseQueueApi, resolved unqualified from the scope.
 */
internal object FolderRepositoryFactory : Function2<Scope, n.b.b.i.a, QueueViewModel> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = QueueViewModel(
        api = scope.get<ReleaseQueueApi>(null, null)
    )
}
