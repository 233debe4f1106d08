/*
 * An AspectJ around-closure for view creation. Its run method ignores the array passed to it and
 * rebuilds the call from the state array given to the constructor.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgentFragmentCall extends AroundClosure{
    public AgentFragmentCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state must be ordered as fragment, inflater, container, saved state and join point,
        // matching these casts and inflateRootView's parameters.
        return AgentFragment_.inflateRootView((AgentFragment_) this.state[0], (LayoutInflater) this.state[1], (ViewGroup) this.state[2], (Bundle) this.state[3], (JoinPoint) this.state[4]);
    }
}
