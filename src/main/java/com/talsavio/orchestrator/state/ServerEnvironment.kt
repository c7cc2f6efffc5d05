package com.talsavio.orchestrator.state

/**
 * EnvironmentStore matches the stored label, so renaming a label sends saved choices back to
 * PRODUCTION.
 */
enum class ServerEnvironment(val label: String, apiUrl: String, identityUrl: String) {
    DEVELOPMENT("DEV", "https://api-dev.example", "https://api-dev.example/identity_"),
    ALPHA("ALPHA", "https://alpha.example", "https://alpha.example/identity_"),
    STAGING("STAGING", "https://staging.example", "https://staging.example/identity_"),
    PRODUCTION("PROD", "https://platform.example", "https://platform.example/identity_");

    /**
     * The system property `orchestrator.cloud` ("<address>" or "<address>,<identity server address>") stands for
     * every environment's addresses when set; the identity server answers under its address + "/identity_".
     */
    val apiUrl: String = apiUrl
        get() = System.getProperty("orchestrator.cloud")?.substringBefore(',') ?: field
    val identityUrl: String = identityUrl
        get() = System.getProperty("orchestrator.cloud")?.substringAfterLast(',')?.plus("/identity_") ?: field
}
