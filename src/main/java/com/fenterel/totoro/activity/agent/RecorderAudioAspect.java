package com.fenterel.totoro.activity.agent;

import org.aspectj.lang.JoinPoint;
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
     * Always returns null, since beginRecording gives no value back.
     */
    @Override
    public Object run(Object[] args) {
        Object _this = state[0];
        JoinPoint jp = ((JoinPoint) state[1]);
        RecorderAudioActivity.beginRecording(((RecorderAudioActivity) _this), jp);
        return null;
    }

}
