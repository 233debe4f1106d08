package com.fenterel.totoro.fragment.agent;

/**
 * Defers an uploadFile call with fixed arguments, for use where a Runnable is needed.
 */
final class AgentStepRunnable implements Runnable {
  private final AgentStepFragment fragment;
  private final String text;
  private final boolean flag1;
  private final boolean flag2;
  private final boolean flag3;

  private AgentStepRunnable(final AgentStepFragment fragment, final String text, final boolean flag1, final boolean flag2, final boolean flag3) {
    this.fragment = fragment;
    this.text = text;
    this.flag1 = flag1;
    this.flag2 = flag2;
    this.flag3 = flag3;
  }

  public static Runnable create(final AgentStepFragment fragment, final String text, final boolean flag1, final boolean flag2, final boolean flag3) {
    return new AgentStepRunnable(fragment, text, flag1, flag2, flag3);
  }

  @Override
  public void run() {
    // Flags are passed positionally; their order must match uploadFile's parameters.
    this.fragment.uploadFile(text, flag1, flag2, flag3);
  }
}
