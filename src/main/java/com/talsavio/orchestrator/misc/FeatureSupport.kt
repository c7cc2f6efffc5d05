package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.extensions.removeLettersToInt
import com.talsavio.orchestrator.misc.extensions.splitWithPeriod
import java.text.ParseException

private const val TAG = "OrchestratorFeatureSupportHelper"

/**
 * Determines whether the feature is supported by the current version of the Orchestrator build.
 *
 *  @param orchestratorBuildVersion Orchestrator build version.
 *  @param featureSupportVersion The version of the Orchestrator on which the feature is supported.
 */
fun isVersionSupported(featureSupportVersion: String, orchestratorBuildVersion: String): Boolean {
    // An empty build version counts as unsupported, and no parsing is attempted.
    if (orchestratorBuildVersion.isEmpty()) {
        return false
    }

    // Only a ParseException is caught here. It is logged and the feature is treated as
    // unsupported.
    try {
        val orchestratorVersion = parseVersion(orchestratorBuildVersion)
        val featureVersion = parseVersion(featureSupportVersion)

        // True when the build version is at or above the feature version, for example build 20.10
        // against feature 20.7.
        return orchestratorVersion.isAtLeast(featureVersion)
    } catch (exc: ParseException) {
        Logger2.wtf(TAG, exc)
    }

    return false
}

/**
 * Parses the given version format string and returns the OrchestratorVersion object.
 *
 * @param versionString Version string
 * @throws ParseException will be thrown if version string format is incorrect
 */
@Throws(ParseException::class)
fun parseVersion(versionString: String): OrchestratorVersion {
    // Fewer than two sections is rejected here. More than four sections is rejected by the else
    // branch below.
    val versionSection = versionString.splitWithPeriod()
    if (versionSection.size < 2) {
        throw ParseException("$versionString is the incorrect format", 0)
    }

    // Three sections keep the third field as preRelease, so "20.7.2" gives 20, 7, 2. Two or four
    // sections always give preRelease 0. Four sections therefore compare on major and minor only.
    return when (versionSection.size) {
        /*
         * Major, minor and build.
         * Example: 20.7.2
         */
        3 -> OrchestratorVersion(
            majorVersion = versionSection[0].removeLettersToInt(),
            minorVersion = versionSection[1].removeLettersToInt(),
            microVersion = versionSection[2].removeLettersToInt()
            /*
             * The third field is taken as microVersion.
             */
        )

        /*
         * Major 'and' minor version.
         * Example: 20.7
         */
        2 -> OrchestratorVersion(
            majorVersion = versionSection[0].removeLettersToInt(),
            minorVersion = versionSection[1].removeLettersToInt(),
            microVersion = 0
        )

        /*
         * Major, minor, releaseType 'and' releaseVersion.
         * Example: 20.7.1-beta.11
         * In this case, we do not consider releaseType for now
         */
        4 -> OrchestratorVersion(
            majorVersion = versionSection[0].removeLettersToInt(),
            minorVersion = versionSection[1].removeLettersToInt(),
            microVersion = 0
        )

        else -> throw ParseException("Number of version sections in list not supported", 0)
    }
}
