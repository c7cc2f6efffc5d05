/*
 * Provides two case-number tables for LicenseStatType. The first covers nine types, with ATTENDED
 * through TESTING at 1 to 7 and ABBY and DOCUMENT_UNDERSTANDING last at 8 and 9. The second covers
 * only the seven types held in locals.
 */
package com.talsavio.orchestrator.presentation.ui.main.license;

/**
 * Entries are indexed by LicenseStatType.ordinal() at class load, so the tables follow any reordering
 * of the enum. A case number only has to agree with the switch that reads it, and unlisted types
 * read 0.
 */
public final class LicenseTypeSwitchMap {
  public static final int[] LICENSE_TYPE_SWITCH_MAP = new int[LicenseStatType.values().length];
  public static final int[] LICENSE_TYPE_SWITCH_MAP_2;

  static {
    LicenseStatType attended = LicenseStatType.ATTENDED;
    LICENSE_TYPE_SWITCH_MAP[attended.ordinal()] = 1;
    LicenseStatType development = LicenseStatType.DEVELOPMENT;
    LICENSE_TYPE_SWITCH_MAP[development.ordinal()] = 2;
    LicenseStatType nonProduction = LicenseStatType.NON_PRODUCTION;
    LICENSE_TYPE_SWITCH_MAP[nonProduction.ordinal()] = 3;
    LicenseStatType unattended = LicenseStatType.UNATTENDED;
    LICENSE_TYPE_SWITCH_MAP[unattended.ordinal()] = 4;
    LicenseStatType studioX = LicenseStatType.STUDIO_X;
    LICENSE_TYPE_SWITCH_MAP[studioX.ordinal()] = 5;
    LicenseStatType studioPro = LicenseStatType.STUDIO_PRO;
    LICENSE_TYPE_SWITCH_MAP[studioPro.ordinal()] = 6;
    LicenseStatType testing = LicenseStatType.TESTING;
    LICENSE_TYPE_SWITCH_MAP[testing.ordinal()] = 7;
    // These two are read inline rather than kept in locals, and neither appears in the second
    // table, so both read 0 there.
    LICENSE_TYPE_SWITCH_MAP[LicenseStatType.ABBY.ordinal()] = 8;
    LICENSE_TYPE_SWITCH_MAP[LicenseStatType.DOCUMENT_UNDERSTANDING.ordinal()] = 9;
    LICENSE_TYPE_SWITCH_MAP_2 = new int[LicenseStatType.values().length];
    // Starts from UNATTENDED and NON_PRODUCTION, so UNATTENDED reads 4 in the first table but 1
    // here, and ATTENDED moves from 1 to 3.
    LICENSE_TYPE_SWITCH_MAP_2[unattended.ordinal()] = 1;
    LICENSE_TYPE_SWITCH_MAP_2[nonProduction.ordinal()] = 2;
    LICENSE_TYPE_SWITCH_MAP_2[attended.ordinal()] = 3;
    LICENSE_TYPE_SWITCH_MAP_2[development.ordinal()] = 4;
    LICENSE_TYPE_SWITCH_MAP_2[studioX.ordinal()] = 5;
    LICENSE_TYPE_SWITCH_MAP_2[studioPro.ordinal()] = 6;
    LICENSE_TYPE_SWITCH_MAP_2[testing.ordinal()] = 7;
  }
}
