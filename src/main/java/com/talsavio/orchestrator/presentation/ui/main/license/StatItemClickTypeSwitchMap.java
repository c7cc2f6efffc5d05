/*
 * Maps LicenseStatDetailItem.StatItemClickType ordinals to case numbers: UNATTENDED reads 1,
 * NON_PRODUCTION reads 2, and any other click type reads the array default 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.license;

import com.talsavio.orchestrator.data.model.license.LicenseDetailItem;

public final class StatItemClickTypeSwitchMap {
  public static final int[] STAT_ITEM_CLICK_TYPE_SWITCH_MAP = new int[LicenseDetailItem.LicenseStatDetailItem.StatItemClickType.values().length];

  static {
    STAT_ITEM_CLICK_TYPE_SWITCH_MAP[LicenseDetailItem.LicenseStatDetailItem.StatItemClickType.UNATTENDED.ordinal()] = 1;
    STAT_ITEM_CLICK_TYPE_SWITCH_MAP[LicenseDetailItem.LicenseStatDetailItem.StatItemClickType.NON_PRODUCTION.ordinal()] = 2;
  }
}
