/*
 * Keeps the ordered breadcrumb list for folder navigation. reset rebuilds it as a root entry, then
 * any ancestors, then the current folder, and flags the final entry as current. Callers read
 * items, parentFolderId and lastFolderName after a reset, and FolderItemFactory builds every
 * entry.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import com.talsavio.orchestrator.data.model.response.FolderAncestorItem
import com.talsavio.orchestrator.presentation.ui.main.folders.FoldersBreadcrumb

class BreadcrumbTrail {
    private val _items = ArrayList<FoldersBreadcrumb>()
    private val itemFactory = FolderItemFactory()

    val items: List<FoldersBreadcrumb> get() = _items
    /**
     * Second-to-last entry's id: [root(null), A(5), B(9)] gives 5, while root plus one folder
     * gives root's null id.
     */
    val parentFolderId: Long? get() = if (_items.size > 1) _items[_items.lastIndex - 1].id else null
    val lastFolderName: String? get() = _items.lastOrNull()?.title

    private fun addItem(title: String?, id: Long?) {
        if (title == null || id == null) return
        _items.add(itemFactory.createFolderItem(title, id))
    }

    private fun addAncestors(list: List<FolderAncestorItem>?) {
        if (list == null) return
        _items.addAll(itemFactory.createItems(list))
    }

    fun reset(
        title: String? = null,
        id: Long? = null,
        ancestors: List<FolderAncestorItem>? = null
    ) {
        _items.clear()
        _items.add(itemFactory.createRootItem())
        addAncestors(ancestors)
        addItem(title, id)
        // The root is always added first, so last() cannot fail here; if title or id was null, the
        // flag lands on the last ancestor or the root.
        _items.last().isCurrentFolder = true
    }
}
