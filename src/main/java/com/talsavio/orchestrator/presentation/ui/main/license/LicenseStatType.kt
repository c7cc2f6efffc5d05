/*
 * Names each license stat kind, declared in the same order the stat list adds them.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

enum class LicenseStatType {
    UNATTENDED,
    NON_PRODUCTION,
    ATTENDED,
    DEVELOPMENT,
    STUDIO_X,
    STUDIO_PRO,
    TESTING,
    ABBY,
    DOCUMENT_UNDERSTANDING,
}
