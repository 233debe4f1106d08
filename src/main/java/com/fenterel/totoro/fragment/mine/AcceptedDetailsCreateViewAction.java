/*
 * Holds the five values captured at an onCreateView join point so around advice can resume the
 * call; run unpacks them for AcceptedDetailsFragment_.inflateFragmentView.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original onCreateView body.
public class AcceptedDetailsCreateViewAction
  extends AroundClosure
{
  public AcceptedDetailsCreateViewAction(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The casts assume the slot order fragment, inflater, container, bundle, join point; any other
    // order fails with ClassCastException.
    return AcceptedDetailsFragment_.inflateFragmentView((AcceptedDetailsFragment_)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
