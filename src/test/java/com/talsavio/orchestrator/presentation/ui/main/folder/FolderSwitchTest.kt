package com.talsavio.orchestrator.presentation.ui.main.folder

import android.app.Application
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.repository.FolderNavigationRepositoryImpl
import com.talsavio.orchestrator.repository.FolderPagedDataSource
import com.talsavio.orchestrator.repository.FolderPagingSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The folder switch dialog: search the user's folders, tap a result, and the server's folder is the one selected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderSwitchTest {
    private val backend = JobsBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun searchingAndTappingAFolderSelectsIt() {
        val features = fake<FeatureSet2>()
        val viewModel = FolderNavigationViewModel(
            FolderPagedDataSource(backend.api()), FolderPagingSource(backend.api()),
            FolderNavigationRepositoryImpl(backend.api(), backend.api(), features, fake()), features, fake()
        )

        viewModel.search("inv")
        @Suppress("UNCHECKED_CAST")
        val found = (viewModel.searchPagingData.await()!! as TaggedValue<FoldersResponse, *>).tag.pagedItems!!
        assertEquals(listOf("Finance/Invoices"), found.map { it.fullyQualifiedName })

        viewModel.onSearchResultClicked(found.single())

        val selected = viewModel.selectedFolder.await()!!
        assertEquals(3L, selected.id?.toLong())
        assertEquals("Invoices", selected.displayName)
    }
}
