/*
 * An AspectJ around-closure that QuickFragment_.onCreateView builds so the analytics aspect can
 * run the real view inflation.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuickFragmentViewCall extends AroundClosure{
    public QuickFragmentViewCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts match the array QuickFragment_.onCreateView builds: this, inflater, container,
        // saved state and join point.
        return QuickFragment_.inflateFragmentView((QuickFragment_)this.state[0], (LayoutInflater)this.state[1], (ViewGroup)this.state[2], (Bundle)this.state[3], (JoinPoint)this.state[4]);
    }
}
