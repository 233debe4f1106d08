package com.fenterel.totoro.activity.agent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure; state holds the activity at index 0 and the join point at index 1.
 */
public class RecorderAudioAspect
    extends AroundClosure
{

    public RecorderAudioAspect(Object[] args) {
        super(args);
    }

    /**
     * Runs the permission-guarded startRecorder body; always returns null, since it gives no
     * value back.
     */
    @Override
    public Object run(Object[] args) {
        Object _this = state[0];
        ((RecorderAudioActivity) _this).startRecorder();
        return null;
    }

}
