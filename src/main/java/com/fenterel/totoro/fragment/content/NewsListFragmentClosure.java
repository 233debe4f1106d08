/*
 * AspectJ around-advice closure that resumes an intercepted view creation by calling the static
 * NewsListFragment_.createRootView.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.runtime.internal.AroundClosure;

public class NewsListFragmentClosure extends AroundClosure {
    public NewsListFragmentClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored, and slot 4 of the state array must hold the JoinPoint
        // passed through to createRootView.
        return NewsListFragment_.createRootView((NewsListFragment_) this.state[0], (LayoutInflater) this.state[1], (ViewGroup) this.state[2], (Bundle) this.state[3], (org.aspectj.lang.JoinPoint) this.state[4]);
    }
}
