/*
 * An AspectJ around-closure that rebuilds a view-creation call from its stored state and forwards
 * it to JudgeFragment_.createFragmentView.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JudgeFragmentCall extends AroundClosure{
    public JudgeFragmentCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments passed to run are ignored; the five state entries are cast in order and a
        // mismatch throws ClassCastException.
        return JudgeFragment_.createFragmentView((JudgeFragment_)this.state[0], (LayoutInflater)this.state[1], (ViewGroup)this.state[2], (Bundle)this.state[3], (JoinPoint)this.state[4]);
    }
}
