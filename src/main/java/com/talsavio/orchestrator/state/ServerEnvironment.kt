package com.talsavio.orchestrator.state

/**
 * EnvironmentStore matches the stored label, so renaming a label sends saved choices back to
 * PRODUCTION.
 */
enum class ServerEnvironment(val label: String, val apiUrl: String, val identityUrl: String) {
    DEVELOPMENT("DEV", "https://api-dev.example", "https://api-dev.example/identity_"),
    ALPHA("ALPHA", "https://alpha.example", "https://alpha.example/identity_"),
    STAGING("STAGING", "https://staging.example", "https://staging.example/identity_"),
    PRODUCTION("PROD", "https://platform.example", "https://platform.example/identity_");
}
