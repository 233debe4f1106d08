/*
 * AroundClosure that ignores its run arguments and calls onCreateView on the fragment in state[0].
 * It passes the inflater, container and bundle taken from indices 1 to 3, and returns the created
 * view.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Invokes the woven original body of the view creation
public class MyTaskSubListFragmentClosure
  extends AroundClosure
{
  public MyTaskSubListFragmentClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return ((MyTaskSubListFragment_) state[0]).onCreateView((LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3]);
  }
}
