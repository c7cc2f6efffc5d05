package com.talsavio.orchestrator.presentation.ui.main.jobs2;

/**
 * Each array maps an enum ordinal to a small case number used by a switch. Constants that are
 * never assigned keep 0, which matches no case label.
 */
public final class JobStateSwitchMap {
  public static final int[] STATE_SWITCH_MAP = new int[JobStatus.State.values().length];
  public static final int[] STATE_SWITCH_MAP_2;

  static {
    JobStatus.State successful = JobStatus.State.SUCCESSFUL;
    STATE_SWITCH_MAP[successful.ordinal()] = 1;
    JobStatus.State faulted = JobStatus.State.FAULTED;
    STATE_SWITCH_MAP[faulted.ordinal()] = 2;
    JobStatus.State stopped = JobStatus.State.STOPPED;
    STATE_SWITCH_MAP[stopped.ordinal()] = 3;
    JobStatus.State suspended = JobStatus.State.SUSPENDED;
    STATE_SWITCH_MAP[suspended.ordinal()] = 4;
    JobStatus.State running = JobStatus.State.RUNNING;
    STATE_SWITCH_MAP[running.ordinal()] = 5;
    JobStatus.State stopping = JobStatus.State.STOPPING;
    STATE_SWITCH_MAP[stopping.ordinal()] = 6;
    // The second table also covers PENDING, TERMINATING, RESUMED and UNKNOWN, and moves SUSPENDED
    // to 8. Its numbers are independent of the first table's.
    STATE_SWITCH_MAP_2 = new int[JobStatus.State.values().length];
    STATE_SWITCH_MAP_2[successful.ordinal()] = 1;
    STATE_SWITCH_MAP_2[faulted.ordinal()] = 2;
    STATE_SWITCH_MAP_2[stopped.ordinal()] = 3;
    STATE_SWITCH_MAP_2[JobStatus.State.PENDING.ordinal()] = 4;
    STATE_SWITCH_MAP_2[running.ordinal()] = 5;
    STATE_SWITCH_MAP_2[stopping.ordinal()] = 6;
    STATE_SWITCH_MAP_2[JobStatus.State.TERMINATING.ordinal()] = 7;
    STATE_SWITCH_MAP_2[suspended.ordinal()] = 8;
    STATE_SWITCH_MAP_2[JobStatus.State.RESUMED.ordinal()] = 9;
    STATE_SWITCH_MAP_2[JobStatus.State.UNKNOWN.ordinal()] = 10;
  }
}
