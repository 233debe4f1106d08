package com.fenterel.totoro.activity.agent;

/**
 * Runnable that shows the delayed task's elapsed time (showElapsed) each time it is run.
 */
final class RecorderAudioRunnable
    implements Runnable
{

    private final RecorderAudioDelayedTask delayedTask;

    private RecorderAudioRunnable(RecorderAudioDelayedTask delayedTask) {
        this.delayedTask = delayedTask;
    }

    public static Runnable create(RecorderAudioDelayedTask delayedTask) {
        return new RecorderAudioRunnable(delayedTask);
    }

    public void run() {
        delayedTask.showElapsed();
    }

}
