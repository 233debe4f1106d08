/*
 * An AspectJ around-closure that creates the view by passing its stored state to the static
 * AgentLocationFragment_.createFragmentView, ignoring the arguments given to run.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgentLocationFragmentCall extends AroundClosure {

    public AgentLocationFragmentCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must be fragment, inflater, container, saved state and join point, or a
        // cast here throws ClassCastException.
        return AgentLocationFragment_.createFragmentView((AgentLocationFragment_)this.state[0], (LayoutInflater)this.state[1], (ViewGroup)this.state[2], (Bundle)this.state[3], (JoinPoint)this.state[4]);
    }
}
