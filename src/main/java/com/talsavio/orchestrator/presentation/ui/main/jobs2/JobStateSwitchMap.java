/*
 * Turns each JobStateViewModel.JobState into a small case number by indexing an int array with the
 * state's ordinal(), so a caller can branch on the number. The two tables are filled once in the
 * static block and number the states independently, so a number only means something against its
 * own table.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs2;

public final class JobStateSwitchMap {
  /**
   * Numbers only six states; PENDING, TERMINATING, RESUMED and UNKNOWN stay at the array default 0
   * here.
   */
  public static final int[] STATE_SWITCH_MAP = new int[JobStateViewModel.JobState.values().length];
  public static final int[] STATE_SWITCH_MAP_2;

  static {
    JobStateViewModel.JobState successful = JobStateViewModel.JobState.SUCCESSFUL;
    STATE_SWITCH_MAP[successful.ordinal()] = 1;
    JobStateViewModel.JobState faulted = JobStateViewModel.JobState.FAULTED;
    STATE_SWITCH_MAP[faulted.ordinal()] = 2;
    JobStateViewModel.JobState stopped = JobStateViewModel.JobState.STOPPED;
    STATE_SWITCH_MAP[stopped.ordinal()] = 3;
    JobStateViewModel.JobState suspended = JobStateViewModel.JobState.SUSPENDED;
    STATE_SWITCH_MAP[suspended.ordinal()] = 4;
    JobStateViewModel.JobState running = JobStateViewModel.JobState.RUNNING;
    STATE_SWITCH_MAP[running.ordinal()] = 5;
    JobStateViewModel.JobState stopping = JobStateViewModel.JobState.STOPPING;
    STATE_SWITCH_MAP[stopping.ordinal()] = 6;
    // Reuses the locals from above and adds four more states, giving ten numbers; SUSPENDED reads
    // 4 in the first table but 8 here.
    STATE_SWITCH_MAP_2 = new int[JobStateViewModel.JobState.values().length];
    STATE_SWITCH_MAP_2[successful.ordinal()] = 1;
    STATE_SWITCH_MAP_2[faulted.ordinal()] = 2;
    STATE_SWITCH_MAP_2[stopped.ordinal()] = 3;
    STATE_SWITCH_MAP_2[JobStateViewModel.JobState.PENDING.ordinal()] = 4;
    STATE_SWITCH_MAP_2[running.ordinal()] = 5;
    STATE_SWITCH_MAP_2[stopping.ordinal()] = 6;
    STATE_SWITCH_MAP_2[JobStateViewModel.JobState.TERMINATING.ordinal()] = 7;
    STATE_SWITCH_MAP_2[suspended.ordinal()] = 8;
    STATE_SWITCH_MAP_2[JobStateViewModel.JobState.RESUMED.ordinal()] = 9;
    STATE_SWITCH_MAP_2[JobStateViewModel.JobState.UNKNOWN.ordinal()] = 10;
  }
}
