/*
 * Maps ApiCallback.FailureType ordinals to case numbers: ACCESS_DENIED_FAILURE reads 1,
 * AUTHORIZATION_EXPIRED_FAILURE reads 2, and any other failure type reads the array default 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.license;

import com.talsavio.orchestrator.api.callback.ApiCallback;

public final class AuthFailureSwitchMap {
  public static final int[] AUTH_FAILURE_SWITCH_MAP = new int[ApiCallback.FailureType.values().length];

  static {
    AUTH_FAILURE_SWITCH_MAP[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
    AUTH_FAILURE_SWITCH_MAP[ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
  }
}
