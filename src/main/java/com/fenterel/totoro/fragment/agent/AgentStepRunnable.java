/*
 * Captures a fragment, an upload token and three flags, and passes them unchanged to the
 * fragment's uploadFile when run() is called. Constructing it does nothing by itself: the upload
 * starts only when whoever holds the returned Runnable runs it.
 */
package com.fenterel.totoro.fragment.agent;

final class AgentStepRunnable implements Runnable {
  private final AgentStepFragment fragment;
  private final String token;
  private final boolean isFirst;
  private final boolean isConfirm;
  private final boolean isAutoSave;

  private AgentStepRunnable(final AgentStepFragment fragment, final String token, final boolean isFirst, final boolean isConfirm, final boolean isAutoSave) {
    this.fragment = fragment;
    this.token = token;
    this.isFirst = isFirst;
    this.isConfirm = isConfirm;
    this.isAutoSave = isAutoSave;
  }

  public static Runnable create(final AgentStepFragment fragment, final String token, final boolean isFirst, final boolean isConfirm, final boolean isAutoSave) {
    return new AgentStepRunnable(fragment, token, isFirst, isConfirm, isAutoSave);
  }

  @Override
  public void run() {
    this.fragment.uploadFile(token, isFirst, isConfirm, isAutoSave);
  }
}
