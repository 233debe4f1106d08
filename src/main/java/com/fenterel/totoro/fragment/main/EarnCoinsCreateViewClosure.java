/*
 * An AspectJ around-closure whose run reads a five-slot state array (fragment, inflater,
 * container, bundle, join point), hands it to the static EarnCoinsFragment_.onCreateViewBody and
 * returns the result.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EarnCoinsCreateViewClosure extends AroundClosure {
    public EarnCoinsCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored; a state array built in another order fails here with
        // ClassCastException.
        return EarnCoinsFragment_.onCreateViewBody(
                (EarnCoinsFragment_) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]
        );
    }
}
