/*
 * Checks how BreadcrumbTrail.reset builds its items from a folder's name, its id and its
 * ancestors: root first with a null id, then each ancestor, then the folder, marked as current.
 * JUnit creates a new test instance for each test method, so the trail field starts fresh in each
 * test.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import com.talsavio.orchestrator.data.model.response.FolderAncestorItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The folder browser's breadcrumb trail: root, the folder's ancestors, then the folder itself. */
class BreadcrumbTrailTest {

    private val trail = BreadcrumbTrail()

    @Test
    fun `the opened folder is current and its parent is the last ancestor`() {
        // For folder 7 under ancestor 3, the ids become null, 3, 7. Only the last item is current,
        // and parentFolderId is the last ancestor, 3.
        trail.reset("Finance", 7L, listOf(FolderAncestorItem(displayName = "Shared", id = 3L)))

        assertEquals(listOf(null, 3L, 7L), trail.items.map { it.id })
        assertEquals(listOf(false, false, true), trail.items.map { it.isCurrentFolder })
        assertEquals(3L, trail.parentFolderId)
        assertEquals("Finance", trail.lastFolderName)
    }

    @Test
    fun `a folder without an id leaves the root current`() {
        // With a null id and no ancestors, only the root item is built and it becomes current.
        // There is no parent.
        trail.reset("Broken", null)

        assertEquals(1, trail.items.size)
        assertEquals(true, trail.items.single().isCurrentFolder)
        assertNull(trail.parentFolderId)
    }
}
