package com.talsavio.orchestrator.presentation.ui.main.license;

import com.talsavio.orchestrator.domain.failure.api.auth.AuthFailure;

public final class AuthFailureSwitchMap {
  /**
   * Only the two listed failures get case numbers. Any other AuthFailure reads 0 and matches no
   * case.
   */
  public static final int[] AUTH_FAILURE_SWITCH_MAP = new int[AuthFailure.values().length];

  static {
    AUTH_FAILURE_SWITCH_MAP[AuthFailure.ACCESS_DENIED_FAILURE.ordinal()] = 1;
    AUTH_FAILURE_SWITCH_MAP[AuthFailure.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
  }
}
