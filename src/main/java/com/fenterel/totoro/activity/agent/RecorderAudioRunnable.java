package com.fenterel.totoro.activity.agent;

/**
 * Runnable that runs the delayed task's step through access$3700 each time it is run.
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
        RecorderAudioDelayedTask.access$3700(delayedTask);
    }

}
