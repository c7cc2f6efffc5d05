/*
 * Maps each LicenseStatType to a case number through arrays indexed by the type's ordinal(),
 * filled once when the class loads. Both tables number the same nine types 1 to 9, but in
 * different sequences, so one type gives a different number depending on which table is read.
 */
package com.talsavio.orchestrator.presentation.ui.main.license;

public final class LicenseTypeOrderSwitchMap {
  public static final int[] LICENSE_TYPE_SWITCH_MAP = new int[LicenseStatType.values().length];
  public static final int[] LICENSE_TYPE_SWITCH_MAP_2;

  static {
    // Constants are held in locals so the second table can index the same nine types without
    // fetching them again.
    LicenseStatType abby = LicenseStatType.ABBY;
    LICENSE_TYPE_SWITCH_MAP[abby.ordinal()] = 1;
    LicenseStatType documentUnderstanding = LicenseStatType.DOCUMENT_UNDERSTANDING;
    LICENSE_TYPE_SWITCH_MAP[documentUnderstanding.ordinal()] = 2;
    LicenseStatType attended = LicenseStatType.ATTENDED;
    LICENSE_TYPE_SWITCH_MAP[attended.ordinal()] = 3;
    LicenseStatType development = LicenseStatType.DEVELOPMENT;
    LICENSE_TYPE_SWITCH_MAP[development.ordinal()] = 4;
    LicenseStatType nonProduction = LicenseStatType.NON_PRODUCTION;
    LICENSE_TYPE_SWITCH_MAP[nonProduction.ordinal()] = 5;
    LicenseStatType unattended = LicenseStatType.UNATTENDED;
    LICENSE_TYPE_SWITCH_MAP[unattended.ordinal()] = 6;
    LicenseStatType studioX = LicenseStatType.STUDIO_X;
    LICENSE_TYPE_SWITCH_MAP[studioX.ordinal()] = 7;
    LicenseStatType studioPro = LicenseStatType.STUDIO_PRO;
    LICENSE_TYPE_SWITCH_MAP[studioPro.ordinal()] = 8;
    LicenseStatType testing = LicenseStatType.TESTING;
    LICENSE_TYPE_SWITCH_MAP[testing.ordinal()] = 9;
    // Keeps ABBY and DOCUMENT_UNDERSTANDING at 1 and 2 but reorders the rest: TESTING moves from 9
    // in the first table to 4 here, and ATTENDED from 3 to 6.
    LICENSE_TYPE_SWITCH_MAP_2 = new int[LicenseStatType.values().length];
    LICENSE_TYPE_SWITCH_MAP_2[abby.ordinal()] = 1;
    LICENSE_TYPE_SWITCH_MAP_2[documentUnderstanding.ordinal()] = 2;
    LICENSE_TYPE_SWITCH_MAP_2[nonProduction.ordinal()] = 3;
    LICENSE_TYPE_SWITCH_MAP_2[testing.ordinal()] = 4;
    LICENSE_TYPE_SWITCH_MAP_2[unattended.ordinal()] = 5;
    LICENSE_TYPE_SWITCH_MAP_2[attended.ordinal()] = 6;
    LICENSE_TYPE_SWITCH_MAP_2[development.ordinal()] = 7;
    LICENSE_TYPE_SWITCH_MAP_2[studioX.ordinal()] = 8;
    LICENSE_TYPE_SWITCH_MAP_2[studioPro.ordinal()] = 9;
  }
}
