/*
 * Builds the "Switch Folder" analytics event by turning a FolderSource and a FolderType into a
 * two-entry string map; for example SEARCH with CLASSIC gives {"Source": "Search", "Folder Type":
 * "Classic"}.
 */
package com.talsavio.analytics.switchfolder

import com.talsavio.analytics.AnalyticsEvent

class SwitchFolderEvent(
    switchFolderSource: FolderSource,
    switchFolderType: FolderType
) : AnalyticsEvent(
    eventName = "Switch Folder",
    properties = buildProperties(switchFolderSource, switchFolderType)
) {

    companion object {
        private fun buildProperties(
            switchFolderSource: FolderSource,
            switchFolderType: FolderType
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                "Source" to switchFolderSource.label,
                "Folder Type" to switchFolderType.label,
            )
    }
}
