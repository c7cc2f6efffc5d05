/*
 * Holds six ordinal-indexed case-number tables for four enums: failure type, paging load type,
 * sort order and robot sort column. Every table but the first is a final field allocated inside
 * the static block, so each must be created there, once, before its entries are written. Constants
 * a table does not list read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.misc.SortOrder;
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn;

public final class ListSwitchMaps {
  /**
   * Only ACCESS_DENIED_FAILURE is numbered here, so AUTHORIZATION_EXPIRED_FAILURE reads 0, unlike
   * in AuthFailureSwitchMap.
   */
  public static final int[] AUTH_FAILURE_SWITCH_MAP = new int[ApiCallback.FailureType.values().length];
  public static final int[] LOAD_TYPE_SWITCH_MAP;
  public static final int[] LOAD_TYPE_SWITCH_MAP_2;
  public static final int[] SORT_ORDER_SWITCH_MAP;
  public static final int[] SORT_ORDER_SWITCH_MAP_2;
  public static final int[] ROBOT_SORT_FIELD_SWITCH_MAP;

  static {
    AUTH_FAILURE_SWITCH_MAP[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
    LOAD_TYPE_SWITCH_MAP = new int[PagedDataSource.LoadType.values().length];
    PagedDataSource.LoadType loadInitial = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
    LOAD_TYPE_SWITCH_MAP[loadInitial.ordinal()] = 1;
    PagedDataSource.LoadType loadMore = PagedDataSource.LoadType.LOAD_MORE_TYPE;
    LOAD_TYPE_SWITCH_MAP[loadMore.ordinal()] = 2;
    LOAD_TYPE_SWITCH_MAP_2 = new int[PagedDataSource.LoadType.values().length];
    LOAD_TYPE_SWITCH_MAP_2[loadInitial.ordinal()] = 1;
    LOAD_TYPE_SWITCH_MAP_2[loadMore.ordinal()] = 2;
    // Numbers only ASCENDING, so DEFAULT and DESCENDING both read 0 in this table.
    SORT_ORDER_SWITCH_MAP = new int[SortOrder.values().length];
    SortOrder ascending = SortOrder.ASCENDING;
    SORT_ORDER_SWITCH_MAP[ascending.ordinal()] = 1;
    // Here DEFAULT takes 1 and ASCENDING shifts to 2, while DESCENDING still reads 0.
    SORT_ORDER_SWITCH_MAP_2 = new int[SortOrder.values().length];
    SORT_ORDER_SWITCH_MAP_2[SortOrder.DEFAULT.ordinal()] = 1;
    SORT_ORDER_SWITCH_MAP_2[ascending.ordinal()] = 2;
    ROBOT_SORT_FIELD_SWITCH_MAP = new int[SortColumn.values().length];
    ROBOT_SORT_FIELD_SWITCH_MAP[SortColumn.NAME.ordinal()] = 1;
    ROBOT_SORT_FIELD_SWITCH_MAP[SortColumn.TYPE.ordinal()] = 2;
  }
}
