/*
 * Adapts an AspectJ around-closure so that proceeding calls
 * ShareAndGetFragment_.inflateFragmentView with the five values captured when the closure was
 * built.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareAndGetFragmentViewInvoker
  extends AroundClosure
{

  public ShareAndGetFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // The args passed to run are ignored; state must hold fragment, inflater, container, saved
    // Bundle and join point in order.
    return ShareAndGetFragment_.inflateFragmentView((ShareAndGetFragment_) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
  }

}
