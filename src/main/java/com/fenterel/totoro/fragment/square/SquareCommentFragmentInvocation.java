package com.fenterel.totoro.fragment.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that unpacks the state array built by SquareCommentFragment_ and runs the real
 * view creation; indexes 0 to 4 must match that array's order.
 */
public class SquareCommentFragmentInvocation extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object rawFragment = state[0];
        SquareCommentFragment_ fragment = (SquareCommentFragment_)rawFragment;
        Object rawInflater = state[1];
        LayoutInflater layoutinflater = (LayoutInflater)rawInflater;
        Object rawContainer = state[2];
        ViewGroup viewgroup = (ViewGroup)rawContainer;
        Object rawBundle = state[3];
        Bundle bundle = (Bundle)rawBundle;
        Object rawJoinPoint = state[4];
        JoinPoint joinPoint = (JoinPoint)rawJoinPoint;
        // The args parameter is ignored; only the captured state is used.
        return SquareCommentFragment_.createView(fragment, layoutinflater, viewgroup, bundle, joinPoint);
    }

    public SquareCommentFragmentInvocation(Object closureState[])
    {
        super(closureState);
    }
}
