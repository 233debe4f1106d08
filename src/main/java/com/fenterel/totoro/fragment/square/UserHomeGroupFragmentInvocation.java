/*
 * Around-advice closure that replays a captured view-creation call: run passes its five stored
 * values to UserHomeGroupFragment_.createViewAdvice and returns the resulting view.
 */
package com.fenterel.totoro.fragment.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserHomeGroupFragmentInvocation extends AroundClosure
{


    /**
     * args is never read. state must hold fragment, inflater, container, bundle and join point at
     * indices 0–4; the target here is createViewAdvice rather than createView.
     */
    @Override
    public Object run(Object args[])
    {
        UserHomeGroupFragment_ fragment = (UserHomeGroupFragment_)state[0];
        LayoutInflater inflater = (LayoutInflater)state[1];
        ViewGroup container = (ViewGroup)state[2];
        Bundle savedInstanceState = (Bundle)state[3];
        JoinPoint joinPoint = (JoinPoint)state[4];
        return UserHomeGroupFragment_.createViewAdvice(fragment, inflater, container, savedInstanceState, joinPoint);
    }

    public UserHomeGroupFragmentInvocation(Object closureState[])
    {
        super(closureState);
    }
}
