/*
 * Adapts an AspectJ around-closure so that proceeding calls AlipayQAFragment_.createContentView
 * with the five values captured when the closure was built.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlipayQAFragmentViewInvoker
  extends AroundClosure
{

  public AlipayQAFragmentViewInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // The args passed to run are ignored; the state array must hold the fragment, inflater,
    // container, saved Bundle and join point, in that order.
    return AlipayQAFragment_.createContentView((AlipayQAFragment_) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
  }

}
