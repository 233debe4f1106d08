/*
 * An AspectJ around-closure whose run unpacks its captured state as fragment, inflater, container
 * and bundle and calls onCreateView on the DiscoveryFragment_ in slot 0.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscoveryCreateViewClosure extends AroundClosure {
    public DiscoveryCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are not read; only the state captured at construction is used.
        return ((DiscoveryFragment_) state[0]).onCreateView((LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3]);
    }
}
