/*
 * Builds six ordinal-indexed case-number tables, four for SortOrder and two for SortColumn. All
 * are filled in one static block that shares locals between them. A constant missing from a table
 * reads the array default 0. A null constant fails at its ordinal() call before any lookup.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines;

import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

public final class SortDirectionSwitchMaps {
  public static final int[] SORT_ORDER_SWITCH_MAP = new int[SortOrder.values().length];
  public static final int[] ROBOT_SORT_FIELD_SWITCH_MAP;
  public static final int[] SORT_ORDER_SWITCH_MAP_2;
  public static final int[] SORT_ORDER_SWITCH_MAP_3;
  public static final int[] SORT_ORDER_SWITCH_MAP_4;
  public static final int[] ROBOT_SORT_FIELD_SWITCH_MAP_2;

  static {
    SortOrder defaultOrder = SortOrder.DEFAULT;
    SORT_ORDER_SWITCH_MAP[defaultOrder.ordinal()] = 1;
    SortOrder ascending = SortOrder.ASCENDING;
    SORT_ORDER_SWITCH_MAP[ascending.ordinal()] = 2;
    SortOrder descending = SortOrder.DESCENDING;
    SORT_ORDER_SWITCH_MAP[descending.ordinal()] = 3;
    // Only TYPE is numbered, so NAME reads 0 here but 1 in ROBOT_SORT_FIELD_SWITCH_MAP_2.
    ROBOT_SORT_FIELD_SWITCH_MAP = new int[SortColumn.values().length];
    SortColumn type = SortColumn.TYPE;
    ROBOT_SORT_FIELD_SWITCH_MAP[type.ordinal()] = 1;
    // Same numbering as the first table, DEFAULT 1 through DESCENDING 3; SORT_ORDER_SWITCH_MAP_4
    // repeats it again.
    SORT_ORDER_SWITCH_MAP_2 = new int[SortOrder.values().length];
    SORT_ORDER_SWITCH_MAP_2[defaultOrder.ordinal()] = 1;
    SORT_ORDER_SWITCH_MAP_2[ascending.ordinal()] = 2;
    SORT_ORDER_SWITCH_MAP_2[descending.ordinal()] = 3;
    // Leaves DEFAULT out, so it reads 0 while ASCENDING drops to 1 and DESCENDING to 2.
    SORT_ORDER_SWITCH_MAP_3 = new int[SortOrder.values().length];
    SORT_ORDER_SWITCH_MAP_3[ascending.ordinal()] = 1;
    SORT_ORDER_SWITCH_MAP_3[descending.ordinal()] = 2;
    SORT_ORDER_SWITCH_MAP_4 = new int[SortOrder.values().length];
    SORT_ORDER_SWITCH_MAP_4[defaultOrder.ordinal()] = 1;
    SORT_ORDER_SWITCH_MAP_4[ascending.ordinal()] = 2;
    SORT_ORDER_SWITCH_MAP_4[descending.ordinal()] = 3;
    ROBOT_SORT_FIELD_SWITCH_MAP_2 = new int[SortColumn.values().length];
    ROBOT_SORT_FIELD_SWITCH_MAP_2[SortColumn.NAME.ordinal()] = 1;
    ROBOT_SORT_FIELD_SWITCH_MAP_2[type.ordinal()] = 2;
  }
}
